/*
 * Holds a name together with either a description or a drawableImg. Each of the three constructors
 * sets the name and at most one of the other two, so the fields it skips stay null or 0.
 */
package com.drabenia.apps.ghacem.models;

public class Calculator {
    private String name;
    private String description;
    private int drawableImg;

    public Calculator(String name, String desc) {
        this.name = name;
        this.description = desc;
    }

    public String getDescription() {
        return description;
    }

    public Calculator(String name, int drawableImg) {
        this.name = name;
        this.drawableImg = drawableImg;
    }

    public int getDrawableImg() {
        return drawableImg;
    }

    /**
     * Leaves description null and drawableImg 0, so callers of those getters must handle both
     * defaults.
     */
    public Calculator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
