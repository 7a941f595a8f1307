/*
 * Holds one city's state, city, petrol price and diesel price as strings. It is Serializable so a
 * list of them can travel as an intent extra.
 */
package com.dalvinor.fuel;

import java.io.Serializable;

/**
 * Petrol and diesel prices of one city.
 */
public class FuelPrice implements Serializable {
    private final String stateName;
    private final String cityName;
    /**
     * Prices stay as the text they were read from, unparsed.
     */
    private final String petrolPrice;
    private final String dieselPrice;

    public FuelPrice(String stateName, String cityName, String petrolPrice, String dieselPrice) {
        this.stateName = stateName;
        this.cityName = cityName;
        this.petrolPrice = petrolPrice;
        this.dieselPrice = dieselPrice;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPetrolPrice() {
        return petrolPrice;
    }

    public String getDieselPrice() {
        return dieselPrice;
    }
}
