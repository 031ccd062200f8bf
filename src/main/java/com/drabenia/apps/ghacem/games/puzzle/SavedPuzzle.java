package com.drabenia.apps.ghacem.games.puzzle;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable, so Dimension must be serializable too for a SavedPuzzle to be written.
 */
public class SavedPuzzle implements Serializable
{
    //save the order of the each tile as its current location in the board, save the board size as well
    Dimension boardSize;
    int[][] order;

    public static void savePuzzle(File destination, GameBoard gameboard)
    {

    }

    public static SavedPuzzle loadPuzzle(File source)
    {
        return null;
    }
}
