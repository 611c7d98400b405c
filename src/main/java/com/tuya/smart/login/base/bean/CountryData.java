/*
 * Immutable value of a country's name, phone code and flag image URL, each set once by the
 * constructor; CountryUtils.getCountryData builds it with an empty flag URL.
 */
package com.tuya.smart.login.base.bean;

/**
 * A country: its name, its phone code and its flag image.
 */
public class CountryData {
    private final String countryName;
    private final String countryCode;
    private final String countryFlagUrl;

    public CountryData(String countryName, String countryCode, String countryFlagUrl) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }
}
