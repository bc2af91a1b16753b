package com.renrezo.stubs;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stands in for the phone's codecs and GL renderer, which draws nothing (see ShadowDeviceMediaExtractor).
 * The device's SurfaceTexture: a picture that a decoder renders into its surface waits there, and its
 * frame listener is told as on a phone; updateTexImage latches it into the texture, and the renderer's
 * output on that thread is then that picture, unchanged.
 */
@Implements(SurfaceTexture.class)
public class ShadowDeviceSurfaceTexture extends ShadowSurfaceTexture {

    /** The picture each thread's renderer draws: the one it latched last. */
    static final ThreadLocal<Picture> drawn = new ThreadLocal<>();

    private static final Set<SurfaceTexture> textures = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    @RealObject
    private SurfaceTexture realSurfaceTexture;
    private Picture pending;

    @Implementation
    protected void nativeInit(boolean detached, int texture, boolean singleBuffered, WeakReference<SurfaceTexture> self) {
        textures.add(realSurfaceTexture);
    }

    /** The texture of a surface made on one: Surface(SurfaceTexture) names itself after it. */
    static ShadowDeviceSurfaceTexture of(Surface surface) {
        String name = ReflectionHelpers.getField(surface, "mName");
        synchronized (textures) {
            for (SurfaceTexture texture : textures) {
                if (texture.toString().equals(name)) {
                    return Shadow.extract(texture);
                }
            }
        }
        return null;
    }

    /** A picture rendered into this texture's surface. */
    void post(Picture picture) {
        synchronized (this) {
            pending = picture;
        }
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(realSurfaceTexture)));
    }

    @Implementation
    protected synchronized void updateTexImage() {
        if (pending != null) {
            drawn.set(pending);
            pending = null;
        }
    }

    /** Upright RGBA pixels, row after row. */
    static final class Picture {
        final byte[] pixels;
        final int width;

        Picture(byte[] pixels, int width) {
            this.pixels = pixels;
            this.width = width;
        }
    }
}
