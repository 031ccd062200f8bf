package com.drabenia.apps.ghacem.models.realm;

import java.io.Serializable;
import java.util.List;

import io.realm.RealmObject;

/**
 * Item of getNews: a news post with its base64 image (or null) and its readers' comments.
 */
public class News extends RealmObject {
    public String title;
    public String content;
    public String image;
    public String created_at;
    public List<Comment> comments;

    public News() {
    }

    /** Serializable because CommentsDialog gets an item's comments in a Bundle. */
    public static class Comment implements Serializable {
        public String name;
        public String body;
    }
}
