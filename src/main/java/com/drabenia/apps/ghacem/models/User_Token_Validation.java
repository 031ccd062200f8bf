/*
 * Validated user profile with contact details, a role, a store id, and Account and Transporter
 * objects from the dist models package. Compared with the auth class of the same name, it adds
 * phone, account and transporter.
 */
package com.drabenia.apps.ghacem.models;

import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.Transporter;

public class User_Token_Validation {
    public int id;
    public String name;
    public String email;
    public String phone;
    public String image;
    public String account_type;
    public Role role;
    public int store_id;
    public Account account;
    public Transporter transporter;
}
