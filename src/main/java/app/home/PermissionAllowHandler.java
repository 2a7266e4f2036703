/*
 * Runs when the allow button of the location dialog is pressed. It dismisses the dialog if the
 * fragment still holds one, requests fine location permission with request code 5, and clears the
 * stored denial flag.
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

final class PermissionAllowHandler extends Lambda implements Function1 {
    final PermissionDialogBuilder builder;

    PermissionAllowHandler(PermissionDialogBuilder permissionDialogBuilder) {
        super(1);
        this.builder = permissionDialogBuilder;
    }

    @Override
    public Object invoke(Object arg) {
        onAllowLocation((DialogInterface) arg);
        return Unit.INSTANCE;
    }

    public final void onAllowLocation(DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "it");
        // The dialog may be null; in that case only the dismissal is skipped, and the permission
        // request still goes ahead.
        AlertDialog locationDialog = HomeFragment.getLocationDialog(this.builder.owner);
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        this.builder.owner.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 5);
        SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        // Writing false undoes a true stored by the deny path. apply saves the change
        // asynchronously.
        edit.putBoolean("LOCATION_PERMISSION_DENIED", false);
        edit.apply();
    }
}
