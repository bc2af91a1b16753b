package com.renrezo.stubs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device under Robolectric: what a phone's OS holds and Robolectric does not. The tests and the
 * start share it: call {@link #install()} at the start of each Robolectric test. Then
 * <ul>
 * <li>external storage is a fresh folder, target/device/sdcard, which the literal /sdcard the app
 * writes to also names (a symbolic link);</li>
 * <li>MediaStore answers for the videos and songs in that folder as they are at query time, with
 * their real duration and size read by ffprobe; files are told apart by their extension's type;</li>
 * <li>MediaPlayer, MediaMetadataRetriever and MediaRecorder act on real files (see the Shadow*
 * classes beside this one, which robolectric.properties registers);</li>
 * <li>the billing stand-in owns nothing, and the app's video search and its pictures go to a local
 * {@link SearchServer} (system properties glitch.search.url and glitch.picture.url).</li>
 * </ul>
 * The phone's codecs and GL renderer are stood in by ShadowDeviceMediaExtractor and the classes it
 * names: they draw nothing and hand each picture on unchanged.
 */
public final class Device {

    private static final File STORAGE = new File(System.getProperty("user.dir"), "target/device/sdcard");
    private static final File RAW = new File(System.getProperty("user.dir"), "target/device/raw");
    private static final Path SDCARD = Paths.get("/sdcard");

    private static final Map<String, Media> probes = new ConcurrentHashMap<>();
    private static final Map<String, Long> ids = new ConcurrentHashMap<>();

    private Device() {
    }

    /** Sets up an empty device for the running test. */
    public static void install() {
        try {
            for (File folder : new File[]{STORAGE, RAW}) {
                if (folder.exists()) {
                    try (Stream<Path> files = Files.walk(folder.toPath())) {
                        files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                    }
                }
            }
            STORAGE.mkdirs();
            if (Files.isSymbolicLink(SDCARD)) {
                Files.delete(SDCARD);
            } else if (Files.exists(SDCARD)) {
                throw new IllegalStateException(SDCARD + " exists and is not a link to " + STORAGE);
            }
            Files.createSymbolicLink(SDCARD, STORAGE.toPath());
            if (System.getProperty("glitch.search.url") == null) {
                System.setProperty("glitch.search.url", SearchServer.start());
            }
            if (System.getProperty("glitch.picture.url") == null) {
                System.setProperty("glitch.picture.url", SearchServer.start());
            }
            // On a phone Retrofit finds Android's platform, which hands callbacks to the main looper;
            // it looks once, at its class init, by the VM name.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        probes.clear();
        ids.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String path = offset == 0 ? pathOf(fd) : null;
            return path != null ? path : fd + "@" + offset;
        });
        BillingProcessor.clearPurchasesForTest();
        // Glide outlives a test: a picture load that an earlier test left waiting for the main looper would
        // hold every later load of the same address
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Makes a real clip (test pattern, a tone if withAudio) at /sdcard/name; returns it. */
    public static File addVideo(String name, double seconds, int width, int height, boolean withAudio) {
        File file = new File(SDCARD.toFile(), name);
        file.getParentFile().mkdirs();
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=15"));
        if (withAudio) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440", "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", file.getPath()));
        try {
            ffmpeg(args.toArray(new String[0]));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** Makes a real song (a tone) at /sdcard/name; its title is its name without the extension. */
    public static File addSong(String name, double seconds) {
        File file = new File(SDCARD.toFile(), name);
        file.getParentFile().mkdirs();
        try {
            ffmpeg("-f", "lavfi", "-i", "sine=frequency=330", "-t", String.valueOf(seconds), file.getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * Answers the activity's last runtime permission request as a user who allows all of it; the
     * permission dialog it started is gone from the activity's started intents.
     */
    public static void grantPermissions(Activity activity) {
        answerPermissions(activity, true);
    }

    /** Answers the activity's last runtime permission request as a user who denies all of it. */
    public static void denyPermissions(Activity activity) {
        answerPermissions(activity, false);
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds (the
     * app's background work, ffmpeg and downloads post their results there); false on timeout.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("the activity asked for no permission");
        }
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the machine's ffmpeg (overwriting the output); throws with its output when it fails. */
    static void ffmpeg(String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        run(command);
    }

    /** The file a media source names: a path, a file:// or a raw resource URI, or an open file. */
    static String pathOf(DataSource dataSource) {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        Uri uri = Uri.parse(source);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("android.resource".equals(uri.getScheme()) && uri.getLastPathSegment().matches("\\d+")) {
            File copy = new File(RAW, uri.getLastPathSegment());
            if (!copy.exists()) {
                RAW.mkdirs();
                try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))) {
                    Files.copy(in, copy.toPath());
                } catch (IOException | RuntimeException e) {
                    return source;
                }
            }
            return copy.getPath();
        }
        return source;
    }

    /** The /sdcard path of an open file, through /proc/self/fd; null when it cannot be read. */
    private static String pathOf(FileDescriptor fd) {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            String path = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
            String storage = STORAGE.getCanonicalPath();
            return path.startsWith(storage + "/") ? SDCARD + path.substring(storage.length()) : path;
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            return null;
        }
    }

    /** What ffprobe reads from a media file; null when it is no media file. */
    static Media probe(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String key = path + "|" + file.lastModified() + "|" + file.length();
        Media media = probes.get(key);
        if (media != null) {
            return media;
        }
        String json;
        try {
            json = run(Arrays.asList("ffprobe", "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", path));
        } catch (IOException e) {
            return null;
        }
        JsonObject info = new JsonParser().parse(json).getAsJsonObject();
        JsonObject format = info.getAsJsonObject("format");
        if (format == null) {
            return null;
        }
        media = new Media();
        media.durationMs = format.has("duration") ? Math.round(format.get("duration").getAsDouble() * 1000) : 0;
        JsonObject tags = format.has("tags") ? format.getAsJsonObject("tags") : new JsonObject();
        media.title = tags.has("title") ? tags.get("title").getAsString() : file.getName().replaceFirst("\\.[^.]*$", "");
        media.takenMs = tags.has("creation_time") ? Instant.parse(tags.get("creation_time").getAsString()).toEpochMilli() : file.lastModified();
        JsonArray streams = info.has("streams") ? info.getAsJsonArray("streams") : new JsonArray();
        for (JsonElement element : streams) {
            JsonObject stream = element.getAsJsonObject();
            String type = stream.has("codec_type") ? stream.get("codec_type").getAsString() : "";
            if (type.equals("audio") && !media.hasAudio) {
                media.hasAudio = true;
                media.audioCodec = stream.get("codec_name").getAsString();
                media.sampleRate = stream.get("sample_rate").getAsInt();
                media.channels = stream.get("channels").getAsInt();
            } else if (type.equals("video") && !media.hasVideo) {
                media.hasVideo = true;
                media.videoCodec = stream.get("codec_name").getAsString();
                media.width = stream.get("width").getAsInt();
                media.height = stream.get("height").getAsInt();
                media.rotation = rotationOf(stream);
            }
        }
        probes.put(key, media);
        return media;
    }

    /** The clockwise rotation to show a video stream upright, as Android reports it. */
    private static int rotationOf(JsonObject stream) {
        if (stream.has("tags") && stream.getAsJsonObject("tags").has("rotate")) {
            return stream.getAsJsonObject("tags").get("rotate").getAsInt();
        }
        if (stream.has("side_data_list")) {
            for (JsonElement sideData : stream.getAsJsonArray("side_data_list")) {
                if (sideData.getAsJsonObject().has("rotation")) {
                    return ((-sideData.getAsJsonObject().get("rotation").getAsInt()) % 360 + 360) % 360;
                }
            }
        }
        return 0;
    }

    /** Runs a command; its output (stderr too), or an IOException with it when it fails. */
    static String run(List<String> command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        process.getInputStream().transferTo(output);
        try {
            if (process.waitFor() != 0) {
                throw new IOException(command + " failed: " + output.toString(StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** What ffprobe read from a media file. */
    static final class Media {
        long durationMs;
        int width;
        int height;
        int rotation;
        boolean hasVideo;
        boolean hasAudio;
        String videoCodec;
        String audioCodec;
        int sampleRate;
        int channels;
        String title;
        long takenMs;
    }

    /**
     * MediaStore's provider on this device: its video and audio tables hold the media files in
     * external storage as they are when queried. Nothing else can be written to it.
     */
    public static final class MediaStoreProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> segments = uri.getPathSegments();
            String table = segments.size() == 3 && segments.get(2).equals("media") ? segments.get(1) : "";
            if (!table.equals("video") && !table.equals("audio")) {
                throw new UnsupportedOperationException("this device's MediaStore answers video and audio media only: " + uri);
            }
            SQLiteDatabase db = SQLiteDatabase.create(null);
            try {
                db.execSQL("CREATE TABLE video (_id INTEGER, _data TEXT, bucket_display_name TEXT, duration INTEGER, width INTEGER, height INTEGER, datetaken INTEGER)");
                db.execSQL("CREATE TABLE audio (_id INTEGER, _data TEXT, title TEXT, duration INTEGER, is_music INTEGER)");
                List<Path> files;
                try (Stream<Path> walk = Files.walk(STORAGE.toPath())) {
                    files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                for (Path file : files) {
                    String path = SDCARD.resolve(STORAGE.toPath().relativize(file)).toString();
                    String name = file.getFileName().toString();
                    String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Media media = mimeType == null ? null : probe(path);
                    if (media == null) {
                        continue;
                    }
                    ContentValues row = new ContentValues();
                    row.put(MediaStore.MediaColumns._ID, ids.computeIfAbsent(path, p -> ids.size() + 1L));
                    row.put(MediaStore.MediaColumns.DATA, path);
                    row.put(MediaStore.MediaColumns.DURATION, media.durationMs);
                    if (mimeType.startsWith("video/")) {
                        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, new File(path).getParentFile().getName());
                        row.put(MediaStore.MediaColumns.WIDTH, media.width);
                        row.put(MediaStore.MediaColumns.HEIGHT, media.height);
                        row.put(MediaStore.Video.VideoColumns.DATE_TAKEN, media.takenMs);
                        db.insert("video", null, row);
                    } else if (mimeType.startsWith("audio/")) {
                        row.put(MediaStore.MediaColumns.TITLE, media.title);
                        row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
                        db.insert("audio", null, row);
                    }
                }
                try (Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder)) {
                    MatrixCursor copy = new MatrixCursor(cursor.getColumnNames());
                    while (cursor.moveToNext()) {
                        Object[] values = new Object[cursor.getColumnCount()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
                        }
                        copy.addRow(values);
                    }
                    return copy;
                }
            } finally {
                db.close();
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("this device's MediaStore lists the files in external storage; write the file there: " + uri);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("this device's MediaStore lists the files in external storage; delete the file there: " + uri);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("this device's MediaStore lists the files in external storage: " + uri);
        }
    }
}
