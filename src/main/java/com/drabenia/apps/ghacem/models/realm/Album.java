/*
 * A Realm object for an album: numeric id, name and description in public fields, each with a
 * getter.
 */
package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;

public class Album extends RealmObject {
    public int id;
    public String name;
    public String description;

    public Album() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
