package app.home;

import android.content.DialogInterface;

import app.base.config.LocalizedStrings;

import f.g.b.k_2;
import f.g.b.l;

final class PermissionDialogBuilder extends l implements f.g.a.b_2 {
    final String $message;
    final HomeFragment owner;

    PermissionDialogBuilder(HomeFragment homeFragment, String str) {
        super(1);
        this.owner = homeFragment;
        this.$message = str;
    }

    @Override
    public Object a(Object arg) {
        a((i.b.a.a_2) arg);
        return f.s.a;
    }

    /**
     * Adds the allow and don't-allow buttons; both handlers reach owner and $message through this
     * builder.
     */
    public final void a(i.b.a.a_2<? extends DialogInterface> builder) {
        k_2.b(builder, "$receiver");
        builder.b(LocalizedStrings.Companion.getText("tx_merciapps_allow"), new PermissionAllowHandler(this));
        builder.a(LocalizedStrings.Companion.getText("tx_merciapps_dont_allow"), new PermissionDenyHandler(this));
        builder.a(false);
    }
}
