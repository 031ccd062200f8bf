package com.drabenia.apps.ghacem.models;

/**
 * Request body of authUser. No caller reads or sets any field yet.
 */
public class LoginUser {
    public LoginUser() {
    }
}
