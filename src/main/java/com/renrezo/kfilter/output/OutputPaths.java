package com.renrezo.kfilter.output;

import com.renrezo.kfilter.MediaType;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Builds output paths based on [mediaType] and [savePath].
 *
 */
public final class OutputPaths {

    /**
     * Build the full path of media based on type and the path to use
     *
     * @param mediaType the type of media, will set the file type extension
     * @param savePath the path of the saved file, any extension of its last segment is removed
     * @return the file path of the file
     */
    public static final String buildOutputPath(MediaType mediaType, String savePath) {
        final String remainingPath;

        // Scan from the end for the last '.' of the file name, stopping at a path separator
        IntProgression collection = RangesKt.reversed(RangesKt.until(0, savePath.length()));
        int position = collection.getFirst();
        int termination = collection.getLast();
        int increment = collection.getStep();
        int i;
        // An empty savePath gives an empty range, so it passes through unchanged apart from the
        // new extension.
        if (increment > 0 && position <= termination || increment < 0 && position >= termination) {
            while (true) {
                char character = savePath.charAt(position);

                if (character == '/' || character == '\\') {
                    i = -1;
                    break;
                }

                if (character == '.') {
                    i = position;
                    break;
                }

                // Index 0 is the last one checked, so ".hidden" cuts at 0 and becomes ".png" for
                // an image.
                if (position == termination) {
                    i = -1;
                    break;
                }

                position += increment;
            }
        } else {
            i = -1;
        }

        if (i > -1) {
            // The dot itself is excluded, because the range stops before index i.
            remainingPath = StringsKt.substring(savePath, RangesKt.until(0, i));
        } else {
            remainingPath = savePath;
        }

        String outputPath;
        if ((MediaType.IMAGE.equals(mediaType))) {
            outputPath = remainingPath + ".png";
        } else if ((MediaType.VIDEO.equals(mediaType))) {
            outputPath = remainingPath + ".mp4";
        } else {
            // Other media types get no extension, but the old extension has still been removed.
            outputPath = remainingPath;
        }

        return outputPath;

    }

}
