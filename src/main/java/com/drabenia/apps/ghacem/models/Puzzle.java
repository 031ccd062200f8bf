/*
 * Serializable puzzle entry with an id, image, move count, timer and status, plus an attached
 * PicturePuzzle. Only the id and the attached puzzle have setters.
 */
package com.drabenia.apps.ghacem.models;

import com.drabenia.apps.ghacem.models.realm.PicturePuzzle;

import java.io.Serializable;

public class Puzzle implements Serializable {
    private int puzzle_id;
    private String image;
    private int moves;
    private int timer;
    private String status;
    /**
     * image, moves, timer and status have no setter in this class, so only the getters below
     * expose them.
     */
    private PicturePuzzle puzzle;

    public PicturePuzzle getPuzzle() {
        return puzzle;
    }

    public int getPuzzle_id() {
        return puzzle_id;
    }

    public void setPuzzle_id(int puzzle_id) {
        this.puzzle_id = puzzle_id;
    }

    public void setPuzzle(PicturePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    /**
     * Returns the same puzzle_id as getPuzzle_id, so the two getters can be used in place of each
     * other.
     */
    public int getId() {
        return puzzle_id;
    }

    public String getImage() {
        return image;
    }

    public int getMoves() {
        return moves;
    }

    public int getTimer() {
        return timer;
    }

    public String getStatus() {
        return status;
    }
}
