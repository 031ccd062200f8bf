/*
 * Keeps one SecureRandom in a static field, made once when the class loads and shared across the
 * app.
 */
package com.drabenia.apps.ghacem;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Application extends android.app.Application{
    public static SecureRandom prng = createSecureRandom();
    public void onCreate() {
        super.onCreate();
    }
    /**
     * Yields null when the platform lacks this algorithm; the error is only printed.
     */
    private static SecureRandom createSecureRandom(){
        try {
            return SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
