/*
 * Stand-in for the country-picker library (com.mukesh.countrypicker), which no registry here
 * serves: the callback of CountryPicker.
 */
package com.mukesh.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
