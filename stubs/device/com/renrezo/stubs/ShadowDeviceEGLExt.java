package com.renrezo.stubs;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's codecs and GL renderer, which draws nothing (see ShadowDeviceMediaExtractor).
 * The device's EGL extensions: the presentation time of an encoder's input surface is the time of the
 * next picture swapped into it.
 */
@Implements(EGLExt.class)
public class ShadowDeviceEGLExt {

    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nanoseconds) {
        ShadowDeviceMediaCodec encoder = ShadowDeviceEGL14.encoderOf(surface);
        if (encoder != null) {
            encoder.presentationTimeUs = nanoseconds / 1000;
        }
        return true;
    }
}
