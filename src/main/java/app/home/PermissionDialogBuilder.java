/*
 * When invoked with an alert builder, this configures the location permission alert. It attaches
 * the allow and deny handlers and turns off cancelling, so the dialog closes only through one of
 * its two buttons.
 */
package app.home;

import android.content.DialogInterface;

import app.base.config.LocalizedStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;

final class PermissionDialogBuilder extends Lambda implements Function1 {
    /**
     * Passed on to the deny handler for reloading the background; the allow path does not read it.
     */
    final String backgroundUrl;
    final HomeFragment owner;

    PermissionDialogBuilder(HomeFragment homeFragment, String str) {
        super(1);
        this.owner = homeFragment;
        this.backgroundUrl = str;
    }

    @Override
    public Object invoke(Object arg) {
        addButtons((AlertBuilder) arg);
        return Unit.INSTANCE;
    }

    /**
     * Adds the allow and don't-allow buttons; both handlers reach owner and backgroundUrl through this
     * builder.
     */
    public final void addButtons(AlertBuilder<? extends DialogInterface> builder) {
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        builder.positiveButton(LocalizedStrings.Companion.getText("tx_merciapps_allow"), new PermissionAllowHandler(this));
        builder.negativeButton(LocalizedStrings.Companion.getText("tx_merciapps_dont_allow"), new PermissionDenyHandler(this));
        builder.setCancelable(false);
    }
}
