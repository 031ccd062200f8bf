/*
 * Wraps one device_id string; getToken and setToken read and write that same field.
 */
package com.drabenia.apps.ghacem.models;

public class Token {
    private String device_id;

    public Token(String device_id) {
        this.device_id = device_id;
    }

    public String getToken() {
        return device_id;
    }

    public void setToken(String token) {
        this.device_id = token;
    }
}
