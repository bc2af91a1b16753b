/*
 * Probes one media file in the constructor and keeps its kind, width, height, rotation and an
 * error code for the getters; nothing is read again later. The MIME type guessed from the path's
 * extension picks the parser: videos go through MediaMetadataRetriever, images through a
 * bounds-only BitmapFactory decode plus EXIF orientation. Each parser writes only what it learns,
 * so a failure leaves type NONE and zero sizes beside the error.
 */
package com.renrezo.kfilter;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.renrezo.kfilter.gl.MathUtils;

import java.io.FileInputStream;
import java.io.IOException;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MediaInfo {

    /**
     * Video sizes stay in pixels, but image sizes are divided by a shared divisor, so for images
     * this and height form a reduced ratio.
     */
    private int width;
    private int height;
    private final String path;
    private MediaType type;
    private int rotation;
    private MediaError error;

    public MediaInfo(String path) {
        this.path = path;
        this.type = MediaType.NONE;
        this.error = MediaError.NONE;
        // The last dot-separated piece, or the whole path when it has no dot; "/a/clip.v2.mp4"
        // gives "mp4".
        String extension = CollectionsKt.last(StringsKt.split(this.path, new String[]{"."}, false, 0));
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        if (StringsKt.startsWith(mimeType, "video", false)) {
            this.parseVideoMetadata();
        } else if (StringsKt.startsWith(mimeType, "image", false)) {
            this.parseImageMetadata();
        } else {
            // Other families, audio for example, are rejected without opening the file.
            this.error = MediaError.ERROR_INVALID_FILE_TYPE;
        }

    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }


    public final MediaType getType() {
        return this.type;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final String getPath() {
        return this.path;
    }

    public final MediaError getError() {
        return this.error;
    }

    private final void parseVideoMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (FileInputStream input = new FileInputStream(this.path)) {
            retriever.setDataSource(input.getFD());
        } catch (IOException e) {
            this.error = MediaError.ERROR_IO;
            return;
        } catch (IllegalStateException e) {
            this.error = MediaError.ERROR_UNKNOWN;
            return;
        } catch (RuntimeException e) {
            this.error = MediaError.ERROR_UNKNOWN;
            return;
        }
        // A readable container without a video track, such as an audio-only file, counts as an
        // invalid file type.
        if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == null) {
            this.error = MediaError.ERROR_INVALID_FILE_TYPE;
        } else {
            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            this.rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A rotated video swaps its width and height
            if (this.rotation != 0 && this.rotation != 180) {
                // For example, a 1920x1080 stream tagged 90 stores width 1080 and height 1920.
                this.width = Integer.parseInt(videoHeight);
                this.height = Integer.parseInt(videoWidth);
            } else {
                this.width = Integer.parseInt(videoWidth);
                this.height = Integer.parseInt(videoHeight);
            }
            this.type = MediaType.VIDEO;
        }
    }

    private final void parseImageMetadata() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded: outWidth and outHeight are filled but no pixel memory is
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                this.type = MediaType.IMAGE;
                int orientation = new ExifInterface(this.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // A 4000x3000 file tagged ROTATE_90 becomes 3000x4000 here, before the division
                // below.
                if (orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                    this.width = options.outWidth;
                    this.height = options.outHeight;
                } else {
                    this.width = options.outHeight;
                    this.height = options.outWidth;
                }
                // Reduce the size to its aspect ratio
                int divisor = MathUtils.gcd(this.width, this.height);
                this.width /= divisor;
                this.height /= divisor;
                // Mirrored, transposed or undefined orientations take the default branch, leaving
                // rotation 0 and the sizes unswapped.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        this.rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        this.rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        this.rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        this.rotation = 270;
                        break;
                    default:
                        break;
                }
            } else {
                // A decoder that named an image MIME type but reported no size is an unknown
                // error; anything else is not an image.
                this.error = options.outMimeType != null && StringsKt.startsWith(options.outMimeType, "image", false) ? MediaError.ERROR_UNKNOWN
                        : MediaError.ERROR_INVALID_FILE_TYPE;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows a checked exception without wrapping or declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // IOException from ExifInterface escapes the constructor unwrapped and undeclared; the
        // return type only lets the caller write throw.
        throw (T) thrown;
    }

}
