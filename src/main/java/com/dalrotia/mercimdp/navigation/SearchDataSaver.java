package com.dalrotia.mercimdp.navigation;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.travel.app.base.storage.DatabaseStore;
import com.example.app.reduxAppStore.models.search.SearchData;

final class SearchDataSaver extends Lambda implements Function1 {
   final Function0 onDone;

   @Override
   public Object invoke(Object value) {
      saveSearchData((String) value);
      return Unit.INSTANCE;
   }

   /**
    * Null or empty input skips storage and calls onDone at once. Otherwise the search is marked
    * saved and stored under "search_data_key", and onDone runs from the save callback.
    */
   public final void saveSearchData(String savedSearchString) {
      if (savedSearchString != null && savedSearchString.length() != 0) {
         SearchData searchStoreData = (SearchData) JsonUtils.getGson().fromJson(savedSearchString, SearchData.class);
         searchStoreData.setSaved(true);
         DatabaseStore.Companion.save("search_data_key", JsonUtils.getGson().toJson(searchStoreData), new SearchDataSavedCallback(this));
      } else {
         this.onDone.invoke();
      }

   }

   SearchDataSaver(Function0 onDone) {
      super(1);
      this.onDone = onDone;
   }
}
