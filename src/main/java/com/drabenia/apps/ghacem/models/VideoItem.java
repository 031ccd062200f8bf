/*
 * Display item for a video that cannot change once built, holding a title and a drawable id plus
 * an optional path, subtitle and short title. The constructor used decides which of these stay
 * null.
 */
package com.drabenia.apps.ghacem.models;

public class VideoItem {
    private String title;
    private String sub_title;
    private int drawable;
    private String video_path;
    private String short_title;

    /**
     * Leaves sub_title and short_title null.
     */
    public VideoItem(String title, int drawable, String video_path) {
        this.title = title;
        this.drawable = drawable;
        this.video_path = video_path;
    }

    /**
     * Works like the three-argument form but also sets sub_title; short_title stays null.
     */
    public VideoItem(String title, int drawable, String video_path, String sub_title) {
        this.title = title;
        this.drawable = drawable;
        this.video_path = video_path;
        this.sub_title = sub_title;
    }

    /**
     * Sets short_title, title and drawable only, so video_path and sub_title stay null and
     * getVideo_path returns null for items built this way.
     */
    public VideoItem(String short_title, String title, int drawable) {
        this.short_title = short_title;
        this.title = title;
        this.drawable = drawable;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getVideo_path() {
        return video_path;
    }
}
