/*
 * Smaller validated-user record with id, name, email, image, account type, an auth Role and a
 * store id.
 */
package com.drabenia.apps.ghacem.models.auth;

public class User_Token_Validation {
    public int id;
    public String name;
    public String email;
    public String image;
    public String account_type;
    public Role role;
    public int store_id;
}
