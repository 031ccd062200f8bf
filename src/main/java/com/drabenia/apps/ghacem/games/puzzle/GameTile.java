package com.drabenia.apps.ghacem.games.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One piece of the picture: home is its place in the whole picture, pos its place on the board
 * now.
 */
public class GameTile extends ImageView {
    final Dimension home;
    Dimension pos;

    public GameTile(Context context, Bitmap piece, Dimension home) {
        super(context);
        setImageBitmap(piece);
        this.home = home;
        pos = new Dimension(home.x, home.y);
    }
}
