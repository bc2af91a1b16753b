package com.renrezo.stubs;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;

/**
 * The device's microphone (see Device): on stop, MediaRecorder's output file holds a real AAC
 * recording (a tone, made by ffmpeg) as long as the recording ran on the device's clock, at least
 * 0.1 s, in the container the app chose.
 */
@Implements(MediaRecorder.class)
public class ShadowDeviceMediaRecorder extends ShadowMediaRecorder {

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        double seconds = Math.max(SystemClock.uptimeMillis() - startedAt, 100) / 1000.0;
        String container = getOutputFormat() == MediaRecorder.OutputFormat.MPEG_4 ? "mp4"
                : getOutputFormat() == MediaRecorder.OutputFormat.AAC_ADTS ? "adts" : "3gp";
        try {
            Device.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac", "-f", container, getOutputPath());
        } catch (IOException e) {
            throw new RuntimeException("stop failed.", e);
        }
    }
}
