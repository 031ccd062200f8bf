/*
 * A Realm object for a picture puzzle, keyed by id. It holds the picture and two int settings,
 * timer and moves, each with a getter.
 */
package com.drabenia.apps.ghacem.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PicturePuzzle extends RealmObject {
    /**
     * As a Realm primary key, id must be unique within stored PicturePuzzle objects.
     */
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

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getTimer() {
        return timer;
    }

    public int getMoves() {
        return moves;
    }
}
