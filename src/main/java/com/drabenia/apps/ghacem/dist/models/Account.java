/*
 * Holds one account's identity, linked package and outlet ids, discount, balance and contact
 * details as plain public fields with no logic.
 */
package com.drabenia.apps.ghacem.dist.models;

public class Account {
    public int id;
    public String account_name;
    public String account_code;
    public int product_package_id;
    public float product_discount;
    public int outlet_id;
    public float balance;
    public String phone;
    public String email;

}
