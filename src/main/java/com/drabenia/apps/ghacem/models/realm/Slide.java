/*
 * Realm-stored slide record: id is the primary key, so each stored slide needs a distinct id, and
 * the public string fields are read through plain getters.
 */
package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Slide extends RealmObject {
    @PrimaryKey
    public int id;
    public String title;
    public String description;
    public String image;

    public String timestamp;
    public String name;
    public String url;


    /**
     * Realm needs a public no-argument constructor to create instances it manages.
     */
    public Slide() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
