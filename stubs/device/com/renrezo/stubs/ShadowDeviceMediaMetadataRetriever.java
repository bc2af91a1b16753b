package com.renrezo.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The device's MediaMetadataRetriever (see Device): a source is the real file it names, and its
 * duration, tracks, video size and rotation are what ffprobe reads, its frames what ffmpeg decodes
 * at a time (a negative time: the first frame); a source that is no media file fails as on a phone.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowDeviceMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    @Override
    public void setDataSource(DataSource dataSource) {
        path = Device.pathOf(dataSource);
        Device.Media media = Device.probe(path);
        if (media == null) {
            throw new IllegalArgumentException("setDataSource failed: no media file at " + path);
        }
        addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(media.durationMs));
        if (media.hasAudio) {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        if (media.hasVideo) {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(media.width));
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(media.height));
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(media.rotation));
        }
        super.setDataSource(dataSource);
    }

    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        File frame = null;
        try {
            frame = File.createTempFile("frame", ".png");
            Device.ffmpeg("-ss", String.format(Locale.ROOT, "%.6f", Math.max(timeUs, 0) / 1e6), "-i", path, "-frames:v", "1", frame.getPath());
            return BitmapFactory.decodeFile(frame.getPath());
        } catch (IOException e) {
            return null;
        } finally {
            if (frame != null) {
                frame.delete();
            }
        }
    }
}
