package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;

/**
 * Item of getNews. No caller reads any field yet.
 */
public class News extends RealmObject {
    public News() {
    }
}
