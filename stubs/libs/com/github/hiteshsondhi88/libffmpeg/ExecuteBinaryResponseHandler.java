package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpeg for Android's ExecuteBinaryResponseHandler: the callbacks of
 * FFmpeg.execute, all on the main thread; callers override the ones they need.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output. */
    public void onProgress(String message) {
    }

    /** The whole output of a command that exited with 0. */
    public void onSuccess(String message) {
    }

    /** The whole output of a command that exited otherwise, or could not start. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
