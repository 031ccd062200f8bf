/*
 * Declares private fields for a photo's id, status, album id and URL, with no constructor or
 * accessors in this class.
 */
package com.drabenia.apps.ghacem.models;

public class Photo {
    private int id;
    private String status;
    private int album_id;
    private String photo_url;
}
