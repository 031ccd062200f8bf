/*
 * A Realm object naming a quiz by numeric id and name, both read through getters.
 */
package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;

public class Quiz extends RealmObject {
    public int id;
    public String name;

    public Quiz() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
