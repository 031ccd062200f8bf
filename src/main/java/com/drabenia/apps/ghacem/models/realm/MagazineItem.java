/*
 * A Realm object for one article inside a magazine: title, heading, caption, body content and a
 * banner image string. All five are public String fields, each with a getter and none with a
 * setter.
 */
package com.drabenia.apps.ghacem.models.realm;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * Serializable because it is passed to MagazineItemDetailActivity in a Bundle.
 */
public class MagazineItem extends RealmObject implements Serializable {
    public String title;
    public String heading;
    public String caption;
    public String content;
    public String banner_image;

    public MagazineItem() {
    }

    public String getTitle() {
        return title;
    }

    public String getHeading() {
        return heading;
    }

    public String getCaption() {
        return caption;
    }

    public String getContent() {
        return content;
    }

    public String getBanner_image() {
        return banner_image;
    }
}
