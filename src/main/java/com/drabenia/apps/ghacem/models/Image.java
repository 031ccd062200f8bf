package com.drabenia.apps.ghacem.models;

import android.net.Uri;

import java.io.Serializable;

/**
 * One gallery photo as the gallery screens show it: the slide's texts and the local file its
 * image was saved to. Serializable because the slideshow gets the whole list in a Bundle; the
 * file is kept as text since Uri is not Serializable.
 */
public class Image implements Serializable {
    private int id;
    private String name;
    private String timestamp;
    private String image;
    private String title;
    private String description;
    private String imageUri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The saved image file, or null while it is still being fetched. */
    public Uri getImageUri() {
        return imageUri == null ? null : Uri.parse(imageUri);
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri == null ? null : imageUri.toString();
    }
}
