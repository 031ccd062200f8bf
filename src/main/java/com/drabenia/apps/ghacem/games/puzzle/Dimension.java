package com.drabenia.apps.ghacem.games.puzzle;

import java.io.Serializable;

/**
 * A board size (x columns by y rows) or a place on the board (column x, row y, counted from the
 * top left).
 */
public class Dimension implements Serializable {
    public int x;
    public int y;

    public Dimension(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
