package com.renrezo.stubs;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the phone's codecs and GL renderer, which draws nothing (see ShadowDeviceMediaExtractor).
 * The device's MediaCodec, on Robolectric's, which passes each input buffer on as an output buffer: a
 * video codec's buffers hold one RGBA picture of its configured size. A decoder that renders an output
 * buffer to its surface hands the picture to that surface's SurfaceTexture. An encoder's input surface
 * takes what the renderer swaps into it (ShadowDeviceEGL14): each swap becomes one output buffer, with
 * the presentation time set for it (ShadowDeviceEGLExt), and signalEndOfInputStream ends the stream.
 */
@Implements(MediaCodec.class)
public class ShadowDeviceMediaCodec extends ShadowMediaCodec {

    private static final long INPUT_TIMEOUT_US = 5000000L;
    private static final Map<Surface, ShadowDeviceMediaCodec> inputSurfaces = Collections.synchronizedMap(new WeakHashMap<>());

    private Surface outputSurface;
    private int width;
    private int height;
    volatile long presentationTimeUs;

    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto, Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        MediaFormat format = getInputFormat();
        if (format.containsKey(MediaFormat.KEY_WIDTH)) {
            boolean turned = format.containsKey(MediaFormat.KEY_ROTATION) && format.getInteger(MediaFormat.KEY_ROTATION) % 180 != 0;
            width = format.getInteger(turned ? MediaFormat.KEY_HEIGHT : MediaFormat.KEY_WIDTH);
            height = format.getInteger(turned ? MediaFormat.KEY_WIDTH : MediaFormat.KEY_HEIGHT);
            for (ByteBuffer[] buffers : new ByteBuffer[][]{getBuffers(true), getBuffers(false)}) {
                for (int i = 0; i < buffers.length; i++) {
                    buffers[i] = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
                }
            }
        }
        outputSurface = surface;
    }

    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        if (render && outputSurface != null) {
            ByteBuffer buffer = getBuffer(false, index).duplicate();
            byte[] pixels = new byte[buffer.remaining()];
            buffer.get(pixels);
            ShadowDeviceSurfaceTexture.of(outputSurface).post(new ShadowDeviceSurfaceTexture.Picture(pixels, width));
        }
        super.releaseOutputBuffer(index, render);
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface();
        inputSurfaces.put(surface, this);
        return surface;
    }

    /** The encoder whose input surface this is; null for any other. */
    static ShadowDeviceMediaCodec ofInputSurface(Object surface) {
        return inputSurfaces.get(surface);
    }

    /** The picture swapped into the input surface, from its top left corner, as the next input. */
    void encode(ShadowDeviceSurfaceTexture.Picture picture) {
        int index = native_dequeueInputBuffer(INPUT_TIMEOUT_US);
        ByteBuffer input = getBuffer(true, index);
        input.clear();
        for (int y = 0; y < height; y++) {
            input.put(picture.pixels, y * picture.width * 4, width * 4);
        }
        native_queueInputBuffer(index, 0, input.position(), presentationTimeUs, 0);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        native_queueInputBuffer(native_dequeueInputBuffer(INPUT_TIMEOUT_US), 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
