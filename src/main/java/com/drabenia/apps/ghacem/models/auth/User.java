/*
 * Holds credentials and profile data, and can carry a nested Auth under data. The two-argument
 * constructor stores the username in email, since there is no username field, and any field not
 * passed stays null or 0.
 */
package com.drabenia.apps.ghacem.models.auth;

public class User {
    public String email;

    public String client;

    public User() {
    }

    public User(String username, String password) {
        this.email = username;
        this.password = password;
    }

    public Auth data;

    public String password;

    public String code;

    public String phone_number;
    public int id;
    public String name;
    public String phone;
    public String gender;
    public String account_type;
    public String image;
    public String photo1;
}
