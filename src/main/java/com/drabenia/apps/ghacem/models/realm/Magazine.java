/*
 * A Realm object for one magazine: id, title, subtitle, edition, description, an image string and
 * a download link. All are public fields with matching getters, and nothing here computes or
 * checks them.
 */
package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;

public class Magazine extends RealmObject {
    public int id;
    public String title;
    public String sub_title;
    public String edition;
    public String description;
    public String image;
    /**
     * A plain string; nothing here checks that it is a usable address.
     */
    public String download_link;

    public Magazine() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getEdition() {
        return edition;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getDownload_link() {
        return download_link;
    }
}
