/*
 * Holds a lifting discount record with public fields linking it to an outlet, an account and a
 * user by id.
 */
package com.drabenia.apps.ghacem.models;

public class AccountLiftingDiscount {
    public int id;
    public String name;
    public String lifting_discount;
    public int outlet_id;
    public String status;
    public int account_id;
    public int user_id;
}
