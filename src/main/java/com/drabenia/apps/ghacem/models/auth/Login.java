/*
 * Exposes an Auth payload as data, the same shape as NLogin.
 */
package com.drabenia.apps.ghacem.models.auth;

public class Login {
    public Auth data;
}
