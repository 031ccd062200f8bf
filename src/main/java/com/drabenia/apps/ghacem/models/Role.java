/*
 * Role record with id, name, status and timestamp strings; auth.Role has the same fields.
 */
package com.drabenia.apps.ghacem.models;

public class Role {
    public int id;
    public String name;
    public String status;
    public String created_at;
    public String updated_at;
}
