package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dalrotia.mdp.common.storage.preferences.AppPreferences;

import f.g.b.k_2;
import f.g.b.l;

final class PermissionDenyHandler extends l implements f.g.a.b_2 {
    final PermissionDialogBuilder builder;

    PermissionDenyHandler(PermissionDialogBuilder permissionDialogBuilder) {
        super(1);
        this.builder = permissionDialogBuilder;
    }

    @Override
    public Object a(Object arg) {
        onDenyLocation((DialogInterface) arg);
        return f.s.a;
    }

    public final void onDenyLocation(DialogInterface dialogInterface) {
        k_2.b(dialogInterface, "it");
        AlertDialog locationDialog = HomeFragment.getLocationDialog(this.builder.owner);
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
        k_2.a((Object) edit, "editor");
        // Records the refusal under LOCATION_PERMISSION_DENIED, the key PermissionAllowHandler
        // resets to false.
        edit.putBoolean("LOCATION_PERMISSION_DENIED", true);
        edit.apply();
        PermissionDialogBuilder permissionDialogBuilder = this.builder;
        // Reloads the background with the message this builder was created with, because no
        // location is requested on this path.
        HomeFragment.reloadBackgroundUrl(permissionDialogBuilder.owner, permissionDialogBuilder.$message);
    }
}
