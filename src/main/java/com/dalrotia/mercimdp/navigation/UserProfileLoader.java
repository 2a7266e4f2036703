package com.dalrotia.mercimdp.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.travel.app.base.storage.DatabaseStore;

final class UserProfileLoader extends Lambda implements Function0 {
   final FragmentNavigator owner;

   @Override
   public Object invoke() {
      loadUserProfile();
      return Unit.INSTANCE;
   }

   /**
    * Reads the "DB_USERPROFILES_RESPONSE" entry. The result goes to MainActivityCallback, which
    * receives this loader.
    */
   public final void loadUserProfile() {
      DatabaseStore.Companion.delete("DB_USERPROFILES_RESPONSE", new MainActivityCallback(this));
   }

   UserProfileLoader(FragmentNavigator owner) {
      super(0);
      this.owner = owner;
   }
}
