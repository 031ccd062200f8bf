/*
 * A user's numeric id and uid, readable only; there are no setters.
 */
package com.drabenia.apps.ghacem.models.incoming;

public class UserResponse {
    private int id;
    private String uid;

    public UserResponse() {
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }
}
