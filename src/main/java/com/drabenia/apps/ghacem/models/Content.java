package com.drabenia.apps.ghacem.models;

/**
 * A tile of the home grid: MainGridAdapter routes a tap by its id.
 */
public class Content {
    private int id;
    private String name;
    private int drawable;

    public Content(int id, String name, int drawable) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }
}
