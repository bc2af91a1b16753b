package com.renrezo.stubs;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The device's MediaPlayer (see Device): a source is the real file it names, with the duration and
 * video size that ffprobe reads, the size upright as a phone's player gives it; a source that is
 * no media file fails as on a phone. Like a phone's, it takes its time to prepare a file:
 * prepareAsync ends PREPARATION_MS later, after the screen's first layout.
 */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {

    private static final int PREPARATION_MS = 100;

    private Device.Media media;

    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        String path = Device.pathOf(dataSource);
        media = Device.probe(path);
        if (media == null) {
            throw new FileNotFoundException("no media file at " + path);
        }
        addMediaInfo(dataSource, new MediaInfo((int) media.durationMs, PREPARATION_MS));
        super.setDataSource(dataSource);
    }

    @Implementation
    @Override
    protected int getVideoWidth() {
        return media == null ? 0 : media.rotation % 180 == 0 ? media.width : media.height;
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        return media == null ? 0 : media.rotation % 180 == 0 ? media.height : media.width;
    }
}
