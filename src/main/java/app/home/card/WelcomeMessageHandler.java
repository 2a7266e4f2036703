package app.home.card;

import app.base.config.LocalizedStrings;
import app.bus.EventBus;
import app.model.data.passenger.Passenger;
import app.mobile.android.home.redux.actions.WelcomeEvent;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import f.g.b.k_2;
import f.g.b.l;
import f.s;

import java.util.ArrayList;

final class WelcomeMessageHandler extends l implements f.g.a.b_2 {
  public static final WelcomeMessageHandler INSTANCE = new WelcomeMessageHandler();

  WelcomeMessageHandler() {
    super(1);
  }

  /**
   * The argument must be a String or the cast fails; the return value is always s.a.
   */
  @Override
  public Object a(Object arg) {
    showWelcomeCard((String) arg);
    return s.a;
  }

  public final void showWelcomeCard(String str) {
    // String.valueOf turns a null argument into the text "null" before it is parsed.
    Object parsed = JsonUtils.getGson().a(String.valueOf(str), new WelcomeListType().b());
    k_2.a(parsed, "GSON.fromJson(\n         \u2026ype\n                    )");
    ArrayList arrayList = (ArrayList)parsed;
    // Only the first passenger is greeted; an empty list posts no event.
    if (arrayList.size() > 0) {
      Passenger passenger = (Passenger)arrayList.get(0);
      EventBus.getStore().dispatch(new WelcomeEvent(passenger, LocalizedStrings.Companion.getText("tx_merci_text_booking_home_welcome"), LocalizedStrings.Companion.getText("tx_merciapps_welcome_text_1")));
    }
  }
}
