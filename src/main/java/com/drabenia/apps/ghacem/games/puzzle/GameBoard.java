package com.drabenia.apps.ghacem.games.puzzle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The sliding-tile board: size.x columns by size.y rows of square tiles laid out in the given
 * layout, one place empty. A tap on a tile beside the empty place slides it there (TileAnimation,
 * which calls moveTileToEmpty when done); the listener hears of each move and of the solved
 * picture.
 */
public class GameBoard implements View.OnClickListener {

    public interface GameStateListener {
        void onPuzzleSolved();

        void onMove();
    }

    final Dimension size;
    final Context context;
    private final RelativeLayout layout;
    private final int tileSize;
    private GameTile[][] tiles;
    private Dimension emptyPosition;
    private GameStateListener listener;
    private boolean sliding;

    /**
     * The tiles take the whole screen width (orientation 0: portrait, otherwise landscape) and at
     * most three quarters of its height, which leaves room for the moves, time and preview.
     */
    public GameBoard(Dimension size, RelativeLayout layout, int orientation, Context context) {
        this.size = size;
        this.layout = layout;
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int width = orientation == 0 ? shortSide : longSide;
        int height = orientation == 0 ? longSide : shortSide;
        tileSize = Math.min(width / size.x, height * 3 / 4 / size.y);
    }

    /** tiles: by place on the board, [x][y], with null at the empty place. */
    public void loadTiles(GameTile[][] tiles) {
        this.tiles = tiles;
        for (int x = 0; x < size.x; x++) {
            for (int y = 0; y < size.y; y++) {
                if (tiles[x][y] == null) emptyPosition = new Dimension(x, y);
            }
        }
    }

    public void drawBoard() {
        layout.removeAllViews();
        for (GameTile[] column : tiles) {
            for (GameTile tile : column) {
                if (tile == null) continue;
                tile.setOnClickListener(this);
                layout.addView(tile, layoutParams(tile.pos));
            }
        }
    }

    /** The top left corner of the place, in pixels within the board layout. */
    public Dimension getOnScreenCoord(Dimension position) {
        return new Dimension(position.x * tileSize, position.y * tileSize);
    }

    private RelativeLayout.LayoutParams layoutParams(Dimension position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tileSize, tileSize);
        Dimension corner = getOnScreenCoord(position);
        params.leftMargin = corner.x;
        params.topMargin = corner.y;
        return params;
    }

    @Override
    public void onClick(View view) {
        GameTile tile = (GameTile) view;
        // one slide at a time, and only from beside the empty place
        if (!sliding && Math.abs(tile.pos.x - emptyPosition.x) + Math.abs(tile.pos.y - emptyPosition.y) == 1) {
            sliding = true;
            new TileAnimation(tile, this).run();
        }
    }

    /**
     * Puts the tile in the empty place. The listener hears of the solved picture, or else of the
     * move, so a picture solved on the last allowed move counts as solved.
     */
    public void moveTileToEmpty(GameTile tile) {
        Dimension from = tile.pos;
        tiles[emptyPosition.x][emptyPosition.y] = tile;
        tiles[from.x][from.y] = null;
        tile.pos = emptyPosition;
        emptyPosition = from;
        tile.setLayoutParams(layoutParams(tile.pos));
        sliding = false;
        if (listener == null) return;
        if (isSolved(tiles)) {
            listener.onPuzzleSolved();
        } else {
            listener.onMove();
        }
    }

    static boolean isSolved(GameTile[][] tiles) {
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                GameTile tile = tiles[x][y];
                if (tile != null && (tile.home.x != x || tile.home.y != y)) return false;
            }
        }
        return true;
    }

    public Dimension getEmptyPosition() {
        return emptyPosition;
    }

    public int getTileSize() {
        return tileSize;
    }

    public GameTile[][] getTiles() {
        return tiles;
    }

    public void setGameStateListener(GameStateListener listener) {
        this.listener = listener;
    }
}
