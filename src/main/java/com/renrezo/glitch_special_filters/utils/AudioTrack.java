package com.renrezo.glitch_special_filters.utils;

/**
 * A song on the device: its title and the path of its file.
 */
public class AudioTrack {

    private String title;
    private String songPath;

    public AudioTrack(String title, String songPath) {
        this.title = title;
        this.songPath = songPath;
    }

    public String getTitle() {
        return title;
    }

    public String getSongPath() {
        return songPath;
    }
}
