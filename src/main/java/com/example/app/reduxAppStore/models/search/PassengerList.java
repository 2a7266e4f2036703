/*
 * Keeps a label, the passenger entries and their total. The total is recomputed whenever entries
 * go through setPassengers, the constructor included, but setCount can overwrite it independently.
 */
package com.example.app.reduxAppStore.models.search;

import java.util.ArrayList;

import com.mobile.app.data.model.booking.Passenger;

/**
 * The travellers of a search: one entry per passenger type, their total and the text the
 * passenger field shows.
 */
public class PassengerList {
    private String countLabel;
    private ArrayList<Passenger> passengers;
    private int count;

    public PassengerList(String countLabel, ArrayList<Passenger> passengers) {
        this.countLabel = countLabel;
        setPassengers(passengers);
    }

    public ArrayList<Passenger> getPassengers() { return passengers; }

    /** Takes the new entries and their total. */
    public void setPassengers(ArrayList<Passenger> passengers) {
        this.passengers = passengers;
        int total = 0;
        // A null list is kept as null and gives a total of 0.
        if (passengers != null) {
            for (Passenger passenger : passengers) {
                // Adds up each entry's getCount, so entries of 2 and 1 give 3. Later changes
                // inside the shared list are not counted until setPassengers runs again.
                total += passenger.getCount();
            }
        }
        this.count = total;
    }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getCountLabel() { return countLabel; }
    public void setCountLabel(String countLabel) { this.countLabel = countLabel; }
    public String getTitle() { return countLabel; }
    public void setTitle(String title) { this.countLabel = title; }
}
