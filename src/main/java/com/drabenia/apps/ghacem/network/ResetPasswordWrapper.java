/*
 * Body for the PUT password reset, carrying the new password and its confirmation.
 */
package com.drabenia.apps.ghacem.network;

public class ResetPasswordWrapper {
    public String password;
    public String password_confirmation;
}
