/*
 * A no-argument callback tied to one FragmentNavigator. Invoking it starts the delete of the
 * stored profile response and then returns Unit. A new MainActivityCallback, built around this
 * remover, is handed to the delete.
 */
package com.dalrotia.mercimdp.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.travel.app.base.storage.DatabaseStore;

final class ProfileResponseRemover extends Lambda implements Function0 {
   final FragmentNavigator owner;

   @Override
   public Object invoke() {
      removeProfileResponse();
      return Unit.INSTANCE;
   }

   /**
    * Removes the stored "DB_USERPROFILES_RESPONSE" entry; MainActivityCallback, which receives this
    * remover, runs after it.
    */
   public final void removeProfileResponse() {
      DatabaseStore.Companion.delete("DB_USERPROFILES_RESPONSE", new MainActivityCallback(this));
   }

   ProfileResponseRemover(FragmentNavigator owner) {
      // Arity 0, matching Function0: invoke takes no arguments.
      super(0);
      this.owner = owner;
   }
}
