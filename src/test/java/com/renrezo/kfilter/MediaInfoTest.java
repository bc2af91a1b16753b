/*
 * Builds real media files with the ffmpeg command line in a temporary folder, then checks what
 * MediaInfo reports for each one. It checks the type, the width and height after rotation, the
 * rotation itself, and the error. Every successful case expects MediaError.NONE, and every failure
 * expects MediaType.NONE together with its specific error. The tests need an ffmpeg executable on
 * the path.
 */
package com.renrezo.kfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MediaInfo on real files made by ffmpeg: type, size, rotation and the error of each failure. */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoTest {

    /**
     * A 0.2-second, 48x32 solid red clip from ffmpeg's built-in source, used by both the video and
     * the image tests.
     */
    private static final String[] RED_48x32 = {"-f", "lavfi", "-i", "color=c=red:s=48x32:d=0.2"};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void installDevice() {
        Device.install();
        // As on a device, data that is no image decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /** Runs ffmpeg with the arguments and returns the path of the named output it wrote. */
    private String ffmpeg(String name, String[] input, String... args) throws Exception {
        // -v error limits output to errors, and -y overwrites an existing output instead of
        // stopping at a prompt.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(input));
        command.addAll(Arrays.asList(args));
        command.add(new File(temp.getRoot(), name).getPath());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Errors are merged into stdout and read fully before waiting, so a full pipe cannot stall
        // the process.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test with ffmpeg's output as the message.
        assertEquals(output, 0, process.waitFor());
        // The output path was the last argument added.
        return command.get(command.size() - 1);
    }

    private String file(String name, String content) throws Exception {
        File file = new File(temp.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static void assertInfo(MediaInfo info, MediaType type, int width, int height, int rotation) {
        assertEquals(MediaError.NONE, info.getError());
        assertEquals(type, info.getType());
        // Size and rotation are compared as one string, so a failure shows all three.
        assertEquals(width + "x" + height + " turned " + rotation,
                info.getWidth() + "x" + info.getHeight() + " turned " + info.getRotation());
    }

    private static void assertError(MediaError error, String path) {
        MediaInfo info = new MediaInfo(path);
        assertEquals(path, error, info.getError());
        assertEquals(path, MediaType.NONE, info.getType());
    }

    @Test
    public void aVideoGivesItsSizeTurnedByItsRotation() throws Exception {
        String plain = ffmpeg("plain.mp4", RED_48x32, "-c:v", "mpeg4");
        assertInfo(new MediaInfo(plain), MediaType.VIDEO, 48, 32, 0);
        // Copies the stream unchanged and only adds a rotate tag.
        String turned = ffmpeg("turned.mp4", new String[]{"-i", plain}, "-c", "copy", "-metadata:s:v:0", "rotate=90");
        // The tag's direction differs between ffmpeg versions: take the quarter turn the device reports.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(turned);
        int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        assertTrue(rotation == 90 || rotation == 270);
        // A quarter turn swaps width and height, so 48x32 becomes 32x48.
        assertInfo(new MediaInfo(turned), MediaType.VIDEO, 32, 48, rotation);
    }

    @Test
    public void anImageGivesItsAspectRatioTurnedByItsOrientation() throws Exception {
        // For an image, the reported size is the reduced aspect ratio: 48x32 gives 3x2.
        assertInfo(new MediaInfo(ffmpeg("frame.png", RED_48x32, "-frames:v", "1")), MediaType.IMAGE, 3, 2, 0);
        String turned = ffmpeg("turned.jpg", RED_48x32, "-frames:v", "1");
        ExifInterface exif = new ExifInterface(turned);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // EXIF rotate-90 swaps the ratio to 2x3 and reports 90.
        assertInfo(new MediaInfo(turned), MediaType.IMAGE, 2, 3, 90);
    }

    @Test
    public void eachFailureGivesItsError() throws Exception {
        // A missing file fails with ERROR_IO.
        assertError(MediaError.ERROR_IO, new File(temp.getRoot(), "missing.mp4").getPath());
        // Text in a .mp4 gives ERROR_UNKNOWN, while text in a .png or .txt gives
        // ERROR_INVALID_FILE_TYPE, so the error depends on the extension as well as the content.
        assertError(MediaError.ERROR_UNKNOWN, file("broken.mp4", "no video here"));
        // An audio-only file has no video track and counts as an invalid file type.
        assertError(MediaError.ERROR_INVALID_FILE_TYPE, ffmpeg("sound.mp4", new String[]{"-f", "lavfi", "-i", "sine=d=0.2"}, "-c:a", "aac"));
        assertError(MediaError.ERROR_INVALID_FILE_TYPE, file("broken.png", "no image here"));
        assertError(MediaError.ERROR_INVALID_FILE_TYPE, file("notes.txt", "text"));
    }
}
