/*
 * Role record matching the models package Role field for field; auth.User_Token_Validation refers
 * to this one.
 */
package com.drabenia.apps.ghacem.models.auth;

public class Role {
    public int id;
    public String name;
    public String status;
    public String created_at;
    public String updated_at;
}
