/*
 * Queries the media store's external audio for rows whose music flag is non-zero, ordered by title
 * in the query itself, and wraps each row's title and file path in an AudioTrack, keeping the
 * cursor's order.
 */
package com.renrezo.glitch_special_filters.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads the device's songs from the media store.
 */
public class AudioTrackLoader {

    /**
     * One AudioTrack per song, sorted by title.
     */
    public ArrayList<AudioTrack> getCustomMusic(Context context) {
        ArrayList<AudioTrack> tracks = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves the list empty, so callers get an empty list rather than null.
        if (cursor != null) {
            // Both indexes are looked up once, before the loop, for the two columns named in the
            // projection.
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            while (cursor.moveToNext()) {
                tracks.add(new AudioTrack(cursor.getString(titleColumn), cursor.getString(pathColumn)));
            }
            cursor.close();
        }
        return tracks;
    }
}
