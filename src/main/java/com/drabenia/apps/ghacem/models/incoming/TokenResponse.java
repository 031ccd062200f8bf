package com.drabenia.apps.ghacem.models.incoming;

/**
 * Reply of registerDevice and unregisterDevice. No caller reads any field yet.
 */
public class TokenResponse {
    public TokenResponse() {
    }
}
