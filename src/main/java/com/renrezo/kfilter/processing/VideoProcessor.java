/*
 * Renders a content file through one filter into a new file on a thread of its own, and reports
 * progress, success or an error through optional listeners. start reads MediaInfo and runs
 * processVideo or processImage. Each of those builds a private EGL context (initEgl, then
 * makeCurrent), an external texture with a SurfaceTexture, and a ProgramTarget for the filter. The
 * SurfaceTexture's frame callback sets frameAvailable under frameLock, and awaitFrame hands each
 * frame from that callback to the worker thread. releaseGl runs in finally blocks, so both paths
 * release what they made even when a step fails.
 */
package com.renrezo.kfilter.processing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.renrezo.kfilter.GlFilter;
import com.renrezo.kfilter.MediaInfo;
import com.renrezo.kfilter.MediaType;
import com.renrezo.kfilter.gl.ProgramTarget;
import com.renrezo.kfilter.output.OutputPaths;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Renders a content file through a filter into a new file on a background thread. A video is
 * decoded, each frame drawn through the filter into the encoder's input surface, encoded to H.264
 * and muxed to mp4 together with a copy of its audio track. An image is drawn once offscreen and
 * saved as a PNG. MediaInfo tells which; OutputPaths gives the extension.
 */
public final class VideoProcessor {

    /**
     * Called on the worker thread after the output file is written, and never after an error.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * For a video, progress is the decoded frame's presentation time divided by the track
     * duration, capped at 1, followed by a final 1; an image reports only 1.
     */
    public interface OnProgressListener {
        /**
         * @param progress the part done, from 0 to 1
         */
        void onProgress(float progress);
    }

    /**
     * Receives any Throwable from the worker; one that is not an Exception arrives wrapped in a
     * new Exception.
     */
    public interface OnErrorListener {
        void onError(Exception exception);
    }

    /**
     * H.264 is used for the encoder only; the decoder is created for the input track's own MIME
     * type.
     */
    private static final String VIDEO_MIME = "video/avc";
    /**
     * Each dequeue waits at most 10,000 µs (10 ms), so the loop keeps turning between decoder
     * input, decoder output and encoder output.
     */
    private static final long CODEC_TIMEOUT_US = 10000L;
    /**
     * The longest wait in awaitFrame for the SurfaceTexture callback; past it, processing fails.
     */
    private static final long FRAME_TIMEOUT_MS = 2500L;
    /**
     * Used by initEgl in place of the surface-type attribute when the context must draw into an
     * encoder's input surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final String inputPath;
    private final GlFilter filter;
    /**
     * frameAvailable is written on the callback's thread and read on the worker thread, in both
     * cases only while frameLock is held.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    private OnSuccessListener onSuccessListener;
    private OnProgressListener onProgressListener;
    private OnErrorListener onErrorListener;

    /**
     * The EGL objects of a run: initEgl sets the display, config and context, makeCurrent sets the
     * surface, and releaseGl destroys them.
     */
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    /**
     * @param inputPath the content file
     * @param filter the filter to draw with, used by this processor alone
     */
    public VideoProcessor(String inputPath, GlFilter filter) {
        this.inputPath = inputPath;
        this.filter = filter;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * Starts rendering on a new thread. The listeners are called on that thread.
     *
     * @param outputPath the file to write; its extension is replaced by the one of the content type
     */
    public void start(final String outputPath) {
        // Each call starts a new thread named VideoProcessor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaInfo info = new MediaInfo(inputPath);
                    // The processors write to this derived path, not to outputPath as given.
                    String path = OutputPaths.buildOutputPath(info.getType(), outputPath);
                    if (info.getType() == MediaType.VIDEO) {
                        processVideo(info, path);
                    } else if (info.getType() == MediaType.IMAGE) {
                        processImage(info, path);
                    } else {
                        // Any type other than VIDEO or IMAGE ends here, with MediaInfo's error
                        // text in the message.
                        throw new IOException("Cannot process " + inputPath + ": " + info.getError());
                    }
                } catch (Throwable e) {
                    // Failures from any stage, GL and codec ones included, arrive here; the early
                    // return keeps onSuccess from being called.
                    if (onErrorListener != null) {
                        onErrorListener.onError(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                    return;
                }
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess();
                }
            }
        }, "VideoProcessor").start();
    }

    /**
     * Runs decode, draw and encode in one loop until the encoder emits end of stream, then appends
     * the audio samples. Every resource is declared null first, so finally can release whichever
     * were created.
     */
    private void processVideo(MediaInfo info, String path) throws Throwable {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface inputSurface = null;
        SurfaceTexture surfaceTexture = null;
        Surface outputSurface = null;
        ProgramTarget target = null;
        try {
            // Recordable, so a window surface can be created on the encoder's input surface.
            initEgl(true);
            extractor.setDataSource(this.inputPath);
            int videoTrack = -1;
            int audioTrack = -1;
            // Keeps the first video track and the first audio track by MIME prefix; any further
            // tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                throw new IOException("No video track in " + this.inputPath);
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            // Without a duration, durationUs stays 0 and no per-frame progress is sent.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0L;

            // MediaInfo gives the upright size; encoders take even sizes only.
            int width = info.getWidth() / 2 * 2;
            // As with width, integer division makes the size even: a 721-pixel height gives 721 /
            // 2 = 360, times 2 = 720.
            int height = info.getHeight() / 2 * 2;
            MediaFormat outputFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Four bits per pixel per second; for example 1280x720 gives 1280 * 720 * 4 =
            // 3,686,400 bps.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            // A nominal 30 fps for the encoder; the real timing comes from the presentation times
            // passed to eglPresentationTimeANDROID.
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // A key frame every second.
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec needs createInputSurface after configure and before start.
            inputSurface = encoder.createInputSurface();
            // The encoder's input surface becomes the EGL window surface, so each buffer swap
            // hands a drawn frame to the encoder.
            makeCurrent(EGL14.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, inputSurface, new int[]{EGL14.EGL_NONE}, 0));

            int textureId = ProgramTarget.createExternalTexture();
            surfaceTexture = createSurfaceTexture(textureId);
            outputSurface = new Surface(surfaceTexture);
            // The context made current above must exist before attach compiles and links the
            // filter's program.
            target = ProgramTarget.attach(this.filter);

            // The decoder turns the frames upright by the track's rotation, through the
            // SurfaceTexture's transform matrix.
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Decoded frames go to outputSurface and reach this code only as external-texture
            // frames, never as byte buffers.
            decoder.configure(inputFormat, outputSurface, null, 0);
            decoder.start();
            encoder.start();
            // The muxer is created here but is started only once the encoder reports its output
            // format.
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Only the video track is read during the loop; the audio track is read afterwards.
            extractor.selectTrack(videoTrack);

            float[] textureMatrix = new float[16];
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
            int videoOutTrack = -1;
            int audioOutTrack = -1;
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Each pass takes one step per stage, each with a 10 ms wait: feed the decoder, render
            // at most one decoded frame, and drain at most one encoder buffer. Only the encoder's
            // end-of-stream flag ends the loop.
            while (!encoderDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(CODEC_TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        if (size < 0) {
                            // When the extractor runs out of samples, an empty buffer flagged
                            // end-of-stream tells the decoder.
                            decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample time becomes the presentation time, which is carried
                            // through the decoder, the draw and the encoder.
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(decoderInfo, CODEC_TIMEOUT_US);
                    if (index >= 0) {
                        // Empty buffers, such as one carrying only the end-of-stream flag, are
                        // released without rendering, so awaitFrame is not called for them.
                        boolean render = decoderInfo.size > 0;
                        // With render true, the frame goes to the SurfaceTexture, which fires
                        // onFrameAvailable.
                        decoder.releaseOutputBuffer(index, render);
                        if (render) {
                            // Blocks for up to 2500 ms until that frame arrives, then latches it
                            // and reads its transform matrix.
                            awaitFrame(surfaceTexture, textureMatrix);
                            GLES20.glViewport(0, 0, width, height);
                            // Filter time in ms is taken from the frame's µs; for example 33,333
                            // µs gives 33 ms.
                            target.draw(this.filter, textureId, textureMatrix, width, height, decoderInfo.presentationTimeUs / 1000L);
                            // EGL takes nanoseconds: 33,333 µs becomes 33,333,000 ns, which the
                            // encoder receives as the frame's timestamp.
                            EGLExt.eglPresentationTimeANDROID(this.eglDisplay, this.eglSurface, decoderInfo.presentationTimeUs * 1000L);
                            // The swap submits the drawn frame to the encoder.
                            EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface);
                            if (durationUs > 0L) {
                                // For example, a frame at 5 s in a 10 s track gives 0.5, and any
                                // later time stays at 1.
                                progress(Math.min(1f, decoderInfo.presentationTimeUs / (float) durationUs));
                            }
                        }
                        if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // With surface input, the encoder is ended by signalEndOfInputStream
                            // rather than by a flagged input buffer.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }

                // Other negative codes, such as try-again-later, match neither branch, and the
                // loop goes on.
                int index = encoder.dequeueOutputBuffer(encoderInfo, CODEC_TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer starts once every track is known.
                    videoOutTrack = muxer.addTrack(encoder.getOutputFormat());
                    // The audio format is added straight from the extractor, since addTrack is
                    // only allowed before the muxer starts.
                    if (audioTrack >= 0) {
                        audioOutTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    }
                    muxer.start();
                } else if (index >= 0) {
                    // Codec config buffers are skipped, because the muxer already has that data
                    // through the output format added above.
                    if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoderInfo.size > 0) {
                        // videoOutTrack is set by this point, because the format-changed code
                        // comes before the first data buffer.
                        muxer.writeSampleData(videoOutTrack, encoder.getOutputBuffer(index), encoderInfo);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    // The loop ends with the buffer carrying the encoder's end-of-stream flag.
                    encoderDone = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }

            // The audio samples are copied as they are.
            if (audioTrack >= 0) {
                // The same extractor is reused: video is unselected, and reading restarts from
                // time 0 on the audio track.
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // One 1 MiB heap buffer is reused for every audio sample.
                ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    // A sync sample from the extractor is marked as a key frame for the muxer;
                    // other sample flags are dropped.
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    // Offset 0, with the size and time of the sample just read.
                    audioInfo.set(0, size, extractor.getSampleTime(), flags);
                    muxer.writeSampleData(audioOutTrack, buffer, audioInfo);
                    extractor.advance();
                }
            }
            decoder.stop();
            encoder.stop();
            // Stopping the muxer finishes the mp4 file.
            muxer.stop();
            progress(1f);
        } finally {
            // Each resource below is released only if it was created, so a failure at any earlier
            // step still frees what came before it.
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
            // GL teardown comes after the codecs, and the encoder's input surface is released
            // last, once EGL no longer draws to it.
            releaseGl(target, surfaceTexture, outputSurface);
            if (inputSurface != null) {
                inputSurface.release();
            }
        }
    }

    /**
     * Decodes and rotates the image, draws it once through the filter into a pbuffer of the same
     * size, reads the pixels back and writes them as a PNG.
     */
    private void processImage(MediaInfo info, String path) throws Throwable {
        Bitmap bitmap = ProgramTarget.loadBitmap(this.inputPath, info.getRotation());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        SurfaceTexture surfaceTexture = null;
        Surface surface = null;
        ProgramTarget target = null;
        try {
            initEgl(false);
            // A pbuffer exactly the bitmap's size, so the viewport and the readback cover the
            // whole image.
            makeCurrent(EGL14.eglCreatePbufferSurface(this.eglDisplay, this.eglConfig,
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0));
            int textureId = ProgramTarget.createExternalTexture();
            surfaceTexture = createSurfaceTexture(textureId);
            surface = new Surface(surfaceTexture);
            target = ProgramTarget.attach(this.filter);

            float[] textureMatrix = new float[16];
            // The bitmap enters the external texture through the surface, just as a video frame
            // does, so the same program draws both.
            ProgramTarget.postBitmap(surfaceTexture, surface, bitmap);
            awaitFrame(surfaceTexture, textureMatrix);
            GLES20.glViewport(0, 0, width, height);
            // Time 0: the filter sees the image as the first frame.
            target.draw(this.filter, textureId, textureMatrix, width, height, 0L);

            // RGBA at 4 bytes per pixel; for example a 1000x800 image needs 3,200,000 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            // Reads from the pbuffer, which is the current draw surface.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer takes the bytes in the order glReadPixels wrote them.
            result.copyPixelsFromBuffer(pixels);
            // GL rows start at the bottom.
            Matrix flip = new Matrix();
            // Scaling y by -1 reverses the row order, so the row GL read first, the bottom one,
            // ends up at the bottom.
            flip.preScale(1f, -1f);
            result = Bitmap.createBitmap(result, 0, 0, width, height, flip, false);
            // try-with-resources closes the file even if compress throws.
            try (FileOutputStream out = new FileOutputStream(path)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            progress(1f);
        } finally {
            releaseGl(target, surfaceTexture, surface);
        }
    }

    /**
     * Forwards to the progress listener when one is set, on the worker thread.
     */
    private void progress(float progress) {
        if (this.onProgressListener != null) {
            this.onProgressListener.onProgress(progress);
        }
    }

    /**
     * A SurfaceTexture on the texture that tells awaitFrame of each new frame. With no Looper on
     * this thread its callbacks come on the main thread.
     */
    private SurfaceTexture createSurfaceTexture(int textureId) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                // Setting the flag and notifying under the lock means a wait that begins either
                // before or after this callback sees the frame.
                synchronized (frameLock) {
                    frameAvailable = true;
                    frameLock.notifyAll();
                }
            }
        });
        return surfaceTexture;
    }

    /**
     * Waits for the next frame and latches it into the texture.
     */
    private void awaitFrame(SurfaceTexture surfaceTexture, float[] textureMatrix) throws InterruptedException {
        // If the callback has already run, there is no wait; otherwise there is one wait of at
        // most 2500 ms.
        synchronized (this.frameLock) {
            if (!this.frameAvailable) {
                this.frameLock.wait(FRAME_TIMEOUT_MS);
            }
            if (!this.frameAvailable) {
                throw new IllegalStateException("No frame arrived within " + FRAME_TIMEOUT_MS + " ms");
            }
            // Clearing the flag uses up this frame, so the next awaitFrame waits for a new one.
            this.frameAvailable = false;
        }
        // updateTexImage needs this thread's GL context to be current, and it latches the newest
        // frame into the texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);
    }

    /**
     * Opens the EGL display and a GLES 2 context. A recordable config can draw into an encoder's
     * input surface; the other draws into a pbuffer.
     */
    private void initEgl(boolean recordable) {
        this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the major and minor numbers at offsets 0 and 1.
        if (this.eglDisplay == null || !EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("Could not initialize EGL");
        }
        // Eight bits per channel with alpha and GLES 2 in both cases; recording asks for the
        // recordable attribute set to 1, offscreen drawing asks for pbuffer surfaces.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                recordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_SURFACE_TYPE, recordable ? 1 : EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is asked for, and the first the display returns is used.
        if (!EGL14.eglChooseConfig(this.eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("No EGL config");
        }
        this.eglConfig = configs[0];
        // A context of its own that shares objects with no other context.
        this.eglContext = EGL14.eglCreateContext(this.eglDisplay, this.eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (this.eglContext == null || this.eglContext.equals(EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalStateException("Could not create an EGL context");
        }
    }

    /**
     * Stores the surface so releaseGl can destroy it; a null or no-surface value means its
     * creation failed.
     */
    private void makeCurrent(EGLSurface surface) {
        if (surface == null || surface.equals(EGL14.EGL_NO_SURFACE)) {
            throw new IllegalStateException("Could not create an EGL surface");
        }
        this.eglSurface = surface;
        if (!EGL14.eglMakeCurrent(this.eglDisplay, surface, surface, this.eglContext)) {
            throw new IllegalStateException("Could not make the EGL context current");
        }
    }

    /**
     * Releases the filter and the GL objects while the context is current, then EGL itself.
     */
    private void releaseGl(ProgramTarget target, SurfaceTexture surfaceTexture, Surface surface) {
        // The filter is released only if attach ran, since only then does it hold a program; this
        // needs the context to still be current.
        if (target != null) {
            this.filter.release();
        }
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (this.eglDisplay != null && !this.eglDisplay.equals(EGL14.EGL_NO_DISPLAY)) {
            // Unbinds the context and surface from this thread first, so destroying them takes
            // effect at once.
            EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (this.eglSurface != null) {
                EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
            }
            if (this.eglContext != null) {
                EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            }
            // Frees this thread's EGL state before the display is terminated.
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }
    }
}
