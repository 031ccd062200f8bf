/*
 * Holds a game mode's name, set by the constructor or left null.
 */
package com.drabenia.apps.ghacem.models;

public class GameMode {
    private String name;

    public GameMode() {
    }

    public GameMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
