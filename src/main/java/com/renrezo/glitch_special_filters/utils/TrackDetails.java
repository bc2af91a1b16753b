package com.renrezo.glitch_special_filters.utils;

/**
 * One device video in the VIDEOS grid: title holds the file path, artist the path the thumbnail is
 * loaded from, path the duration label, index the row height and count the thumbnail width.
 */
public class TrackDetails {

    private String title;
    private String artist;
    private String path;
    private int index;
    private int count;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
