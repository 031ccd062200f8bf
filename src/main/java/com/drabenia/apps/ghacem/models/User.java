/*
 * Registration fields, writable only through setters. Phone is the only field with a getter. The
 * password and its confirmation are set separately, so the caller must fill both.
 */
package com.drabenia.apps.ghacem.models;

/**
 * Registration body of registerUser.
 */
public class User {
    private String name;
    private String email;
    private String password;
    private String password_confirmation;
    private String phone;

    public User() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
