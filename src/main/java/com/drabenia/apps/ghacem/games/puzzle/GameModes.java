package com.drabenia.apps.ghacem.games.puzzle;

/**
 * The puzzle game modes by the names the server gives them (api/v1/game_modes).
 */
public class GameModes {
    public static final String MODE_TRIAL = "Trial";
    public static final String MODE_REWARD = "Reward";
}
