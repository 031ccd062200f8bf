package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * title, description and image are read and written by name through reflection in
 * BaseItem.valueOf, so they must stay declared here as Strings.
 */
public class Partnership extends RealmObject {
    @PrimaryKey
    public int id;
    public String title;
    public String description;
    public String image;

    public Partnership() {
    }
}
