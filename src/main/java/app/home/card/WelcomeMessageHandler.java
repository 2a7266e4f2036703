/*
 * Parses a JSON list of passengers and, if it has at least one entry, dispatches a welcome event
 * for the first passenger with two localized welcome texts. A single shared instance handles every
 * call.
 */
package app.home.card;

import app.base.config.LocalizedStrings;
import app.bus.EventBus;
import app.model.data.passenger.Passenger;
import app.mobile.android.home.redux.actions.WelcomeEvent;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class WelcomeMessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
  public static final WelcomeMessageHandler INSTANCE = new WelcomeMessageHandler();

  WelcomeMessageHandler() {
    super(1);
  }

  /**
   * The argument is the stored profile list; the return value is always Unit.INSTANCE.
   */
  @Override
  public Unit invoke(String arg) {
    showWelcomeCard((String) arg);
    return Unit.INSTANCE;
  }

  public final void showWelcomeCard(String str) {
    // String.valueOf turns a null argument into the text "null", which Gson parses as null. The
    // following non-null check then fails, rather than the parse itself.
    Object parsed = JsonUtils.getGson().fromJson(String.valueOf(str), new WelcomeListType().getType());
    Intrinsics.checkExpressionValueIsNotNull(parsed, "GSON.fromJson(\n         \u2026ype\n                    )");
    ArrayList arrayList = (ArrayList)parsed;
    // An empty list dispatches nothing, and only the first passenger is used when there are
    // several.
    if (arrayList.size() > 0) {
      Passenger passenger = (Passenger)arrayList.get(0);
      EventBus.getStore().dispatch(new WelcomeEvent(passenger, LocalizedStrings.Companion.getText("tx_merci_text_booking_home_welcome"), LocalizedStrings.Companion.getText("tx_merciapps_welcome_text_1")));
    }
  }
}
