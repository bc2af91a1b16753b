/*
 * Answers MediaExtractor calls from the temporary files of decoded samples that setDataSource has
 * ffmpeg write, handing out the selected tracks' samples in time order.
 */
package com.renrezo.stubs;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stands in for the phone's codecs and GL renderer, which draws nothing, with ShadowDeviceMediaCodec,
 * ShadowDeviceSurfaceTexture, ShadowDeviceEGL14, ShadowDeviceEGLExt and ShadowDeviceMediaMuxer. The
 * device's MediaExtractor: a file's tracks as ffprobe reads them (mime, size, rotation, duration, and
 * the audio track when there is one). Their samples are the file's decoded content, made by the
 * machine's ffmpeg: a video sample is one upright RGBA picture, with its time and key-frame flag; an
 * audio sample is 1024 frames of 16-bit PCM. The stand-in codecs and muxer take them as such.
 */
@Implements(MediaExtractor.class)
public class ShadowDeviceMediaExtractor {

    private static final int PCM_FRAMES = 1024;
    private static final Map<String, String> MIMES = Map.of("h264", "video/avc", "hevc", "video/hevc",
            "mpeg4", "video/mp4v-es", "aac", "audio/mp4a-latm", "mp3", "audio/mpeg");

    private final List<Track> tracks = new ArrayList<>();

    @Implementation
    protected void setDataSource(String path) throws IOException {
        Device.Media media = Device.probe(path);
        if (media == null || !media.hasVideo && !media.hasAudio) {
            throw new IOException("Failed to instantiate extractor.");
        }
        if (media.hasVideo) {
            int frameSize = media.width * media.height * 4;
            MediaFormat format = MediaFormat.createVideoFormat(mime("video", media.videoCodec), media.width, media.height);
            format.setInteger(MediaFormat.KEY_ROTATION, media.rotation);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameSize);
            Track track = decode(path, format, media, "0:v:0", "-f", "rawvideo", "-pix_fmt", "rgba", "-fps_mode", "passthrough");
            List<String> frames = Device.run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "frame=key_frame,best_effort_timestamp_time", "-of", "compact=p=0", path))
                    .lines().filter(line -> line.startsWith("key_frame=")).collect(Collectors.toList());
            track.count = (int) Math.min(frames.size(), track.data.length() / frameSize);
            track.sampleSize = frameSize;
            track.times = new long[track.count];
            track.sync = new boolean[track.count];
            for (int i = 0; i < track.count; i++) {
                String frame = frames.get(i);
                track.sync[i] = frame.contains("key_frame=1");
                String time = frame.replaceFirst(".*best_effort_timestamp_time=([-\\d.]+).*", "$1");
                track.times[i] = time.equals(frame) ? (i > 0 ? track.times[i - 1] : 0) : Math.round(Double.parseDouble(time) * 1e6);
            }
        }
        if (media.hasAudio) {
            MediaFormat format = MediaFormat.createAudioFormat(mime("audio", media.audioCodec), media.sampleRate, media.channels);
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
            Track track = decode(path, format, media, "0:a:0", "-f", "s16le", "-c:a", "pcm_s16le");
            track.sampleSize = PCM_FRAMES * media.channels * 2;
            track.count = (int) ((track.data.length() + track.sampleSize - 1) / track.sampleSize);
            track.times = new long[track.count];
            track.sync = new boolean[track.count];
            for (int i = 0; i < track.count; i++) {
                track.times[i] = i * PCM_FRAMES * 1000000L / media.sampleRate;
                track.sync[i] = true;
            }
        }
    }

    private static String mime(String type, String codec) {
        return MIMES.getOrDefault(codec, type + "/" + codec);
    }

    /** A track whose samples ffmpeg decodes from the stream into a file, with the given output options. */
    private Track decode(String path, MediaFormat format, Device.Media media, String stream, String... options) throws IOException {
        format.setLong(MediaFormat.KEY_DURATION, media.durationMs * 1000);
        File file = File.createTempFile("extractor", ".raw");
        file.deleteOnExit();
        List<String> args = new ArrayList<>(Arrays.asList("-i", path, "-map", stream));
        args.addAll(Arrays.asList(options));
        args.add(file.getPath());
        Device.ffmpeg(args.toArray(new String[0]));
        Track track = new Track();
        track.format = format;
        track.file = file;
        track.data = new RandomAccessFile(file, "r");
        tracks.add(track);
        return track;
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        // This returns the same MediaFormat object on every call, so a caller's changes to it show
        // in later calls, whereas Android's MediaExtractor builds a new MediaFormat each time.
        return tracks.get(index).format;
    }

    @Implementation
    protected void selectTrack(int index) {
        tracks.get(index).selected = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        tracks.get(index).selected = false;
    }

    /** The selected track whose next sample comes first; null at the end. */
    private Track current() {
        Track first = null;
        for (Track track : tracks) {
            if (track.selected && track.cursor < track.count
                    && (first == null || track.times[track.cursor] < first.times[first.cursor])) {
                first = track;
            }
        }
        return first;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        Track track = current();
        if (track == null) {
            return -1;
        }
        try {
            long start = (long) track.cursor * track.sampleSize;
            int size = (int) Math.min(track.sampleSize, track.data.length() - start);
            buffer.limit(offset + size).position(offset);
            while (buffer.hasRemaining()) {
                track.data.getChannel().read(buffer, start + buffer.position() - offset);
            }
            buffer.position(offset);
            return size;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected long getSampleTime() {
        Track track = current();
        return track == null ? -1 : track.times[track.cursor];
    }

    @Implementation
    protected int getSampleFlags() {
        Track track = current();
        return track == null ? -1 : track.sync[track.cursor] ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected boolean advance() {
        Track track = current();
        if (track == null) {
            return false;
        }
        track.cursor++;
        return current() != null;
    }

    /** Each selected track goes to its last sync sample at or before the time (its first one, before them all). */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // The mode argument is ignored, so every seek behaves like SEEK_TO_PREVIOUS_SYNC, whereas
        // Android's MediaExtractor also honours SEEK_TO_NEXT_SYNC and SEEK_TO_CLOSEST_SYNC.
        for (Track track : tracks) {
            if (track.selected) {
                track.cursor = 0;
                for (int i = 0; i < track.count && track.times[i] <= timeUs; i++) {
                    track.cursor = track.sync[i] ? i : track.cursor;
                }
            }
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
        }
        tracks.clear();
    }

    private static final class Track {
        MediaFormat format;
        File file;
        RandomAccessFile data;
        int sampleSize;
        int count;
        long[] times;
        boolean[] sync;
        int cursor;
        boolean selected;
    }
}
