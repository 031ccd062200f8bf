/*
 * Animates one tile sliding a full tile size toward the board's empty slot, then tells the board
 * to move that tile in its model when the animation ends. run picks the direction by comparing the
 * tile's grid position with the empty position. The board changes its model only after the slide.
 */
package com.drabenia.apps.ghacem.games.puzzle;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TileAnimation implements Runnable, Animation.AnimationListener
{

    private GameTile tileToMove;
    Dimension destination;
    GameBoard gameBoard;

    public TileAnimation(GameTile toMove, Dimension dest, GameBoard board)
    {
        this.tileToMove = toMove;
        this.destination = dest;
        gameBoard = board;
    }

    public TileAnimation(GameTile tile, GameBoard board)
    {
        this.tileToMove = tile;
        this.gameBoard = board;
    }

    @Override
    public void run()
    {
        Dimension emptySpotPos = gameBoard.getEmptyPosition();
        gameBoard.getOnScreenCoord(emptySpotPos);
        //slide the tile one tile size towards the empty spot
        int toX=0, toY =0;
        // This expects the tile to be next to the empty slot. Example: a tile at (2,1) with the
        // empty slot at (2,0) gets toY = -tileSize. Any case matching none of the first three
        // tests slides right.
        if(tileToMove.pos.x == emptySpotPos.x && emptySpotPos.y ==  tileToMove.pos.y - 1)
            toY = -gameBoard.getTileSize();
        else if(tileToMove.pos.x == emptySpotPos.x  && emptySpotPos.y == tileToMove.pos.y+ 1)
            toY = gameBoard.getTileSize();
        else if(tileToMove.pos.y == emptySpotPos.y  && emptySpotPos.x == tileToMove.pos.x -1)
            toX = -gameBoard.getTileSize();
        else
            toX = gameBoard.getTileSize();

        // The offsets are relative to the tile's current place, and the slide lasts 300 ms.
        TranslateAnimation anim = new TranslateAnimation(0, toX, 0, toY);
        anim.setDuration(300);

        anim.setAnimationListener(this);
        tileToMove.startAnimation(anim);

    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gameBoard.moveTileToEmpty(tileToMove);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
