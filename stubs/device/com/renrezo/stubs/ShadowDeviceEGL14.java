package com.renrezo.stubs;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the phone's codecs and GL renderer, which draws nothing (see ShadowDeviceMediaExtractor).
 * The device's EGL, on Robolectric's, which answers every call with success: each window surface is
 * its own, and a swap of one made on an encoder's input surface hands the encoder the picture that the
 * renderer drew on this thread, the last one latched into a texture (ShadowDeviceSurfaceTexture).
 */
@Implements(EGL14.class)
public class ShadowDeviceEGL14 extends ShadowEGL14 {

    private static final AtomicLong handles = new AtomicLong(0x1000);
    private static final Map<EGLSurface, ShadowDeviceMediaCodec> encoders = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, handles.incrementAndGet()));
        ShadowDeviceMediaCodec encoder = ShadowDeviceMediaCodec.ofInputSurface(window);
        if (encoder != null) {
            encoders.put(surface, encoder);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        ShadowDeviceMediaCodec encoder = encoders.get(surface);
        ShadowDeviceSurfaceTexture.Picture picture = ShadowDeviceSurfaceTexture.drawn.get();
        if (encoder != null && picture != null) {
            encoder.encode(picture);
        }
        return true;
    }

    /** The encoder that a window surface feeds; null for any other surface. */
    static ShadowDeviceMediaCodec encoderOf(EGLSurface surface) {
        return encoders.get(surface);
    }
}
