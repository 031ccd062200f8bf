package com.drabenia.apps.ghacem.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images that the server sends as base64 text.
 */
public class ImageHelper {

    /** Decodes the base64 image; a string that is not base64 throws IllegalArgumentException. */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Writes the decoded image to the app's private file of that name (Context.getFileStreamPath). */
    public static void saveBase64toImageFile(String base64, Context context, String filename) {
        try (FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            Log.e("ImageHelper", "could not save " + filename + ": " + e.getMessage());
        }
    }
}
