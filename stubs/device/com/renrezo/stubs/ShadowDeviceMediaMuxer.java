/*
 * Collects each track's raw samples and times in temporary files, then runs ffmpeg to encode them
 * into the muxer's path when stop is called.
 */
package com.renrezo.stubs;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the phone's codecs and GL renderer, which draws nothing (see ShadowDeviceMediaExtractor).
 * The device's MediaMuxer: it keeps the samples written to each track, RGBA pictures for a video track
 * and 16-bit PCM for an audio track, and at stop has the machine's ffmpeg encode them, in order and at
 * their times, into a real mp4 (H.264 and AAC) at its path.
 */
@Implements(MediaMuxer.class)
public class ShadowDeviceMediaMuxer {

    private String path;
    private final List<Track> tracks = new ArrayList<>();

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        // The format argument is ignored and stop always writes mp4, whereas Android's MediaMuxer
        // also accepts formats such as WebM and 3GP and rejects unknown ones.
        this.path = path;
        new FileOutputStream(path).close();
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        Track track = new Track();
        track.format = format;
        try {
            track.file = File.createTempFile("muxer", ".raw");
            track.file.deleteOnExit();
            track.data = new FileOutputStream(track.file).getChannel();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tracks.add(track);
        return tracks.size() - 1;
    }

    /**
     * This body is empty, so no state is checked: unlike Android's MediaMuxer, writeSampleData
     * here works before start and addTrack works after it.
     */
    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        Track track = tracks.get(trackIndex);
        ByteBuffer sample = buffer.duplicate();
        sample.limit(info.offset + info.size).position(info.offset);
        try {
            while (sample.hasRemaining()) {
                track.data.write(sample);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        track.times.add(info.presentationTimeUs);
    }

    /** Encodes the tracks: each video picture at its time, the audio from the time of its first sample. */
    @Implementation
    protected void stop() {
        List<String> inputs = new ArrayList<>();
        List<String> outputs = new ArrayList<>();
        try {
            for (Track track : tracks) {
                track.data.close();
                if (track.times.isEmpty()) {
                    continue;
                }
                MediaFormat format = track.format;
                outputs.addAll(Arrays.asList("-map", String.valueOf(inputs.stream().filter("-i"::equals).count())));
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    StringBuilder times = new StringBuilder("settb=1/1000000,setpts=0");
                    for (int i = 0; i < track.times.size(); i++) {
                        // ffmpeg parses an expression of at most about 100 terms: one setpts for each 50 pictures
                        times.append(i > 0 && i % 50 == 0 ? ",setpts=PTS" : "");
                        times.append('+').append(track.times.get(i)).append("*not(N-").append(i).append(')');
                    }
                    Files.writeString(new File(track.file.getPath() + ".times").toPath(), times);
                    inputs.addAll(Arrays.asList("-f", "rawvideo", "-pix_fmt", "rgba",
                            "-s", format.getInteger(MediaFormat.KEY_WIDTH) + "x" + format.getInteger(MediaFormat.KEY_HEIGHT)));
                    outputs.addAll(Arrays.asList("-filter_script:v", track.file.getPath() + ".times",
                            "-fps_mode", "passthrough", "-enc_time_base:v", "1:1000000"));
                } else {
                    inputs.addAll(Arrays.asList("-f", "s16le", "-ar", String.valueOf(format.getInteger(MediaFormat.KEY_SAMPLE_RATE)),
                            "-ac", String.valueOf(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)), "-itsoffset", track.times.get(0) + "us"));
                }
                inputs.addAll(Arrays.asList("-i", track.file.getPath()));
            }
            inputs.addAll(outputs);
            inputs.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-f", "mp4", path));
            Device.ffmpeg(inputs.toArray(new String[0]));
        } catch (IOException e) {
            throw new IllegalStateException("Failed to stop the muxer", e);
        }
    }

    @Implementation
    protected void release() {
        for (Track track : tracks) {
            try {
                track.data.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            track.file.delete();
            new File(track.file.getPath() + ".times").delete();
        }
        tracks.clear();
    }

    private static final class Track {
        MediaFormat format;
        File file;
        FileChannel data;
        final List<Long> times = new ArrayList<>();
    }
}
