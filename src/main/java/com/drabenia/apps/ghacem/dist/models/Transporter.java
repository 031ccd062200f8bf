/*
 * Transporter's account code, name and contact details, keyed by an int id.
 */
package com.drabenia.apps.ghacem.dist.models;

public class Transporter {
    public int id;
    public String account_code;
    public String account_name;
    public String phone;
    public String email;
}
