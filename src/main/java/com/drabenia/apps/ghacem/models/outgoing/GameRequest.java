/*
 * Holds the game mode text; the empty constructor leaves mode null.
 */
package com.drabenia.apps.ghacem.models.outgoing;

public class GameRequest {
    private String mode;

    public GameRequest() {
    }

    public GameRequest(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
