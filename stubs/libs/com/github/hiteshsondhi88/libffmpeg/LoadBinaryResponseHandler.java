package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpeg for Android's LoadBinaryResponseHandler: the callbacks of
 * FFmpeg.loadBinary, all on the main thread; callers override the ones they need.
 */
public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
