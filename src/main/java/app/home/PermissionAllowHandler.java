package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dalrotia.mdp.common.storage.preferences.AppPreferences;

import f.g.b.k_2;
import f.g.b.l;

final class PermissionAllowHandler extends l implements f.g.a.b_2 {
    final PermissionDialogBuilder builder;

    PermissionAllowHandler(PermissionDialogBuilder permissionDialogBuilder) {
        super(1);
        this.builder = permissionDialogBuilder;
    }

    @Override
    public Object a(Object arg) {
        onAllowLocation((DialogInterface) arg);
        return f.s.a;
    }

    public final void onAllowLocation(DialogInterface dialogInterface) {
        k_2.b(dialogInterface, "it");
        // The prompt is dismissed first; a missing dialog is skipped.
        AlertDialog locationDialog = HomeFragment.getLocationDialog(this.builder.owner);
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        // Asks for fine location with request code 5; the permission result must be matched
        // against that same code.
        this.builder.owner.a(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 5);
        SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
        k_2.a((Object) edit, "editor");
        // Clears the refusal flag that PermissionDenyHandler sets under the same key.
        edit.putBoolean("LOCATION_PERMISSION_DENIED", false);
        edit.apply();
    }
}
