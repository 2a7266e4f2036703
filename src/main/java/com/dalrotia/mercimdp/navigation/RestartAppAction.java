/*
 * A zero-argument callback that restarts the app from a StateEvent. It reruns the application
 * controller's onCreate and then, if the event's weak reference still holds a live activity,
 * starts LaunchActivity in a new task that clears the old one. If the reference is null or its
 * activity has been collected, only the onCreate step runs.
 */
package com.dalrotia.mercimdp.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrotia.mercimdp.AppController;
import com.dalrotia.mercimdp.activities.LaunchActivity;

import java.lang.ref.WeakReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import mdp.core.common.shared.event.model.StateEvent;

final class RestartAppAction extends Lambda implements Function0 {
   final StateEvent target;

   @Override
   public Object invoke() {
      restartApp();
      return Unit.INSTANCE;
   }

   public final void restartApp() {
      // This runs before the activity checks, so the controller is re-initialised even when no
      // activity is left to start from.
      AppController.Companion.getInstance().onCreate();
      WeakReference<AppCompatActivity> reference = this.target.getActivityReference();
      if (reference != null) {
         Activity activity = reference.get();
         if (activity != null) {
            Intent intent = org.jetbrains.anko.internals.AnkoInternals.createIntent(activity, LaunchActivity.class, new Pair[0]);
            // Start over in a fresh task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
         }

      }
   }

   RestartAppAction(StateEvent target) {
      super(0);
      this.target = target;
   }
}
