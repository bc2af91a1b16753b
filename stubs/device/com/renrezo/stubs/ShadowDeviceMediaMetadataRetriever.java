package com.renrezo.stubs;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's MediaMetadataRetriever (see Device): a source is the real file it names, and its
 * duration, tracks, video size and rotation are what ffprobe reads; a source that is no media
 * file fails as on a phone.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowDeviceMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Override
    public void setDataSource(DataSource dataSource) {
        String path = Device.pathOf(dataSource);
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
}
