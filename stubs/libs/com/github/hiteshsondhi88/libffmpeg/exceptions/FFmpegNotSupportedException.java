package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for FFmpeg for Android's FFmpegNotSupportedException: loadBinary throws it when this
 * machine has no ffmpeg to run.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
