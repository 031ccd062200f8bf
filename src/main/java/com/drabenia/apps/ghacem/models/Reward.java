/*
 * A reward's title, description and image, in public fields. The two-argument constructor leaves
 * image null, as does the empty one for all three.
 */
package com.drabenia.apps.ghacem.models;

public class Reward {
    public String title;
    public String description;
    public String image;

    public Reward() {
    }

    public Reward(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public Reward(String title, String description, String image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }
}
