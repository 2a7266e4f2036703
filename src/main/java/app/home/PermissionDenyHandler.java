/*
 * Runs when the don't-allow button is pressed. It dismisses the location dialog if present, stores
 * the denial flag as true, and reloads the background using the URL held by the shared dialog
 * builder.
 */
package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dalrotia.mdp.common.storage.preferences.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PermissionDenyHandler extends Lambda implements Function1 {
    final PermissionDialogBuilder builder;

    PermissionDenyHandler(PermissionDialogBuilder permissionDialogBuilder) {
        super(1);
        this.builder = permissionDialogBuilder;
    }

    @Override
    public Object invoke(Object arg) {
        onDenyLocation((DialogInterface) arg);
        return Unit.INSTANCE;
    }

    public final void onDenyLocation(DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "it");
        // Null is handled as on the allow path: a missing dialog only skips the dismissal, and the
        // remaining steps still run.
        AlertDialog locationDialog = HomeFragment.getLocationDialog(this.builder.owner);
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        // apply writes the flag asynchronously, so the reload below does not wait for it to reach
        // storage.
        edit.putBoolean("LOCATION_PERMISSION_DENIED", true);
        edit.apply();
        PermissionDialogBuilder permissionDialogBuilder = this.builder;
        // Reloads the background with the URL this builder was created with, because no
        // location is requested on this path.
        HomeFragment.reloadBackgroundUrl(permissionDialogBuilder.owner, permissionDialogBuilder.backgroundUrl);
    }
}
