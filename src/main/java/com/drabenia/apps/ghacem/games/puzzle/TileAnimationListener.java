/*
 * Listens to a tile's slide animation and, when it ends, has the board move that tile into the
 * empty slot, then clears the tile's animation.
 */
package com.drabenia.apps.ghacem.games.puzzle;

import android.util.Log;
import android.view.animation.Animation;

public class TileAnimationListener implements Animation.AnimationListener
{

    GameTile currentTile;
    GameBoard board;
    public TileAnimationListener(GameTile tile, GameBoard gameBoard)
    {
    this.currentTile = tile;
        this.board = gameBoard;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        Log.d("TILEFX", "Animation finished.");
        board.moveTileToEmpty(currentTile);
        // Runs after the board has already moved the tile.
        currentTile.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
