package com.drabenia.apps.ghacem.models;

/**
 * One entry of the games list.
 */
public class GameItem {
    private String name;

    public GameItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
