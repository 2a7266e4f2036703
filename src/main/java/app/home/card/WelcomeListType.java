package app.home.card;

import app.model.data.passenger.Passenger;

import java.util.ArrayList;

/**
 * An instance's getType() supplies the target type for the welcome-list Gson parse in
 * WelcomeMessageHandler.
 */
public final class WelcomeListType extends com.google.gson.reflect.TypeToken<ArrayList<Passenger>> {
    WelcomeListType() {
    }
}
