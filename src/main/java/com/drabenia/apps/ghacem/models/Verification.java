/*
 * A code and a phone number, fixed by the constructor; neither has a getter.
 */
package com.drabenia.apps.ghacem.models;

public class Verification {
    private String code;
    private String phone;

    public Verification() {
    }

    public Verification(String code, String phone) {
        this.code = code;
        this.phone = phone;
    }
}
