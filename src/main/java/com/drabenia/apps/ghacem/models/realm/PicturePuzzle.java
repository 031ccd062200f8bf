package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PicturePuzzle extends RealmObject {
    @PrimaryKey
    public int id;
    /**
     * Base64-encoded picture.
     */
    public String image;
    public int timer;
    public int moves;

    public PicturePuzzle() {
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$image() {
        return image;
    }

    public int realmGet$timer() {
        return timer;
    }

    public int realmGet$moves() {
        return moves;
    }
}
