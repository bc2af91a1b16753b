package com.renrezo.glitch_special_filters;

/**
 * A plain holder of a path and a height. Neither value is checked.
 */
public class ThumbnailItem {

    public String path;
    public int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
