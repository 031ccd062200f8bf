package com.drabenia.apps.ghacem.games.puzzle;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Cuts the picture into the board's tiles and shuffles them by random slides from the solved
 * board, so that every shuffled board can be solved.
 */
public class PuzzleCreator {
    private final Bitmap image;
    private final GameBoard board;

    public PuzzleCreator(Bitmap image, GameBoard board) {
        this.image = image;
        this.board = board;
    }

    /**
     * The tiles by their place on the board, [x][y]. The bottom right piece is left out, so its
     * place starts empty (null); the board never comes out solved.
     */
    public GameTile[][] createPuzzle() {
        Dimension size = board.size;
        int side = board.getTileSize();
        Bitmap scaled = Bitmap.createScaledBitmap(image, size.x * side, size.y * side, true);
        GameTile[][] tiles = new GameTile[size.x][size.y];
        for (int x = 0; x < size.x; x++) {
            for (int y = 0; y < size.y; y++) {
                if (x != size.x - 1 || y != size.y - 1) {
                    tiles[x][y] = new GameTile(board.context,
                            Bitmap.createBitmap(scaled, x * side, y * side, side, side), new Dimension(x, y));
                }
            }
        }

        Random random = new Random();
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        int emptyX = size.x - 1, emptyY = size.y - 1;
        do {
            for (int i = 0; i < size.x * size.y * 20; i++) {
                int[] step = steps[random.nextInt(4)];
                int x = emptyX + step[0], y = emptyY + step[1];
                if (x < 0 || y < 0 || x >= size.x || y >= size.y) continue;
                // the tile beside the empty place slides into it
                tiles[emptyX][emptyY] = tiles[x][y];
                tiles[x][y] = null;
                tiles[emptyX][emptyY].pos = new Dimension(emptyX, emptyY);
                emptyX = x;
                emptyY = y;
            }
        } while (GameBoard.isSolved(tiles));
        return tiles;
    }
}
