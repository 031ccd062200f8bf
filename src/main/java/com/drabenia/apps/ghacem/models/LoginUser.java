/*
 * Email and password to sign in with; both fields are public and can be set directly or through
 * the constructor.
 */
package com.drabenia.apps.ghacem.models;

/**
 * Request body of authUser.
 */
public class LoginUser {
    public String email;
    public String password;

    public LoginUser() {
    }

    public LoginUser(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
