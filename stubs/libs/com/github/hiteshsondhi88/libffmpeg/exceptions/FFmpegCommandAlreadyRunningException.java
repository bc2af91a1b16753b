package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for FFmpeg for Android's FFmpegCommandAlreadyRunningException: execute throws it while
 * an earlier command still runs.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
