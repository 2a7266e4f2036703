package app.home.card;

import app.model.data.passenger.Passenger;

import java.util.ArrayList;

/**
 * An instance's b() supplies the target type for the welcome-list Gson parse in
 * WelcomeMessageHandler.
 */
public final class WelcomeListType extends c.e.c.c.a_2<ArrayList<Passenger>> {
    WelcomeListType() {
    }
}
