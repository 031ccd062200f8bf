package com.drabenia.apps.ghacem.games.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapOperator {

    /** A copy of the bitmap turned clockwise by the degrees. */
    public static Bitmap rotateBitmap(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
