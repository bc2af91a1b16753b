package com.renrezo.kfilter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;

import com.renrezo.kfilter.gl.ProgramTarget;
import com.renrezo.kfilter.processing.VideoProcessor;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the content through the selected filter. A video plays, looping, through a MediaPlayer
 * into an external texture; an image is posted into the same texture. The content keeps its
 * aspect ratio inside the view. A horizontal swipe moves to the next or previous filter.
 */
public class KfilterView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private final GestureDetector gestureDetector;
    private final float[] textureMatrix = new float[16];

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private ValueListener valueListener;
    private String contentPath;
    private volatile MediaInfo contentInfo;
    private volatile boolean imagePending;
    private volatile long startTime = SystemClock.uptimeMillis();

    /**
     * The filters to choose from and the one shown. selectedIndex is written before filters, and
     * read after it, so a new list is never read with an index of the old one.
     */
    private volatile List<? extends GlFilter> filters = Collections.singletonList(new PassthroughFilter());
    private volatile int selectedIndex;

    /**
     * The three slider values, handed to the shared DefaultSliders before each draw.
     */
    private volatile float sliderValue = DefaultSliders.defaultSliderValue;
    private volatile float sliderValue2 = DefaultSliders.defaultSliderValue2;
    private volatile float sliderValue3 = DefaultSliders.defaultSliderValue3;

    // Used on the GL thread only, apart from surface which the player joins.
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId;
    private ProgramTarget target;
    private GlFilter drawnFilter;
    private int viewWidth;
    private int viewHeight;

    public KfilterView(Context context) {
        this(context, null);
    }

    public KfilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A swipe to the left shows the next filter, to the right the previous one.
                int index = selectedIndex + (velocityX < 0 ? 1 : -1);
                if (index < 0 || index >= filters.size()) {
                    return false;
                }
                selectFilter(index);
                if (valueListener != null) {
                    valueListener.onValueChanged(index);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Shows the file at path. A video gets a new looping MediaPlayer that is prepared at once; its
     * OnPreparedListener (setOnPreparedListener) starts it.
     */
    public synchronized void setContentPath(String path) throws IOException {
        reset();
        MediaInfo info = new MediaInfo(path);
        this.contentPath = path;
        this.contentInfo = info;
        this.startTime = SystemClock.uptimeMillis();
        this.imagePending = info.getType() == MediaType.IMAGE;
        if (info.getType() == MediaType.VIDEO) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.setLooping(true);
            player.setOnPreparedListener(this.onPreparedListener);
            player.prepareAsync();
            this.mediaPlayer = player;
            attachSurface();
        }
    }

    public synchronized void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnPreparedListener(listener);
        }
    }

    public synchronized MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    /**
     * The GL surface fills the view, so its size is the view's.
     */
    public int getSurfaceWidth() {
        return getWidth();
    }

    public int getSurfaceHeight() {
        return getHeight();
    }

    /**
     * Sets the filters to choose from and shows the first. A context that is a ValueListener hears
     * the index of each filter a swipe moves to.
     */
    public void setFilters(Context context, List<? extends GlFilter> filters) {
        this.valueListener = context instanceof ValueListener ? (ValueListener) context : null;
        this.selectedIndex = 0;
        this.filters = filters;
    }

    /**
     * Shows the filter at index in the list given to setFilters.
     */
    public void selectFilter(int index) {
        this.selectedIndex = index;
    }

    /**
     * Sets the three slider values of the filters.
     */
    public void setFilterValues(float value, float value2, float value3) {
        this.sliderValue = value;
        this.sliderValue2 = value2;
        this.sliderValue3 = value3;
    }

    /**
     * Stops and releases the player of the current content.
     */
    public synchronized void reset() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Releases the player, and on the GL thread the filters, the program and the texture.
     */
    public void release() {
        reset();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
            }
        });
    }

    /**
     * A processor for the current content and a copy of the current filter.
     */
    public VideoProcessor getProcessor() {
        List<? extends GlFilter> filters = this.filters;
        return new VideoProcessor(this.contentPath, filters.get(this.selectedIndex).copy());
    }

    private synchronized void attachSurface() {
        if (this.mediaPlayer != null && this.surface != null) {
            this.mediaPlayer.setSurface(this.surface);
        }
    }

    private void releaseGl() {
        for (GlFilter filter : this.filters) {
            filter.release();
        }
        if (this.drawnFilter != null) {
            this.drawnFilter.release();
            this.drawnFilter = null;
            this.target = null;
        }
        if (this.surfaceTexture != null) {
            synchronized (this) {
                this.surface.release();
                this.surface = null;
            }
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context: whatever the old one held is gone.
        releaseGl();
        this.textureId = ProgramTarget.createExternalTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        synchronized (this) {
            this.surface = new Surface(this.surfaceTexture);
        }
        attachSurface();
        MediaInfo info = this.contentInfo;
        this.imagePending = info != null && info.getType() == MediaType.IMAGE;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (this.surfaceTexture == null) {
            return;
        }
        MediaInfo info = this.contentInfo;
        if (this.imagePending) {
            this.imagePending = false;
            ProgramTarget.postBitmap(this.surfaceTexture, this.surface, ProgramTarget.loadBitmap(info.getPath(), info.getRotation()));
        }
        this.surfaceTexture.updateTexImage();
        this.surfaceTexture.getTransformMatrix(this.textureMatrix);

        List<? extends GlFilter> filters = this.filters;
        GlFilter filter = filters.get(this.selectedIndex);
        try {
            if (filter != this.drawnFilter) {
                if (this.drawnFilter != null) {
                    this.drawnFilter.release();
                }
                this.target = ProgramTarget.attach(filter);
                this.drawnFilter = filter;
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

        // Fit the content into the view, keeping its aspect ratio.
        int width = this.viewWidth;
        int height = this.viewHeight;
        if (info != null && info.getWidth() > 0 && info.getHeight() > 0) {
            if (this.viewWidth * info.getHeight() > this.viewHeight * info.getWidth()) {
                width = this.viewHeight * info.getWidth() / info.getHeight();
            } else {
                height = this.viewWidth * info.getHeight() / info.getWidth();
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport((this.viewWidth - width) / 2, (this.viewHeight - height) / 2, width, height);
        DefaultSliders.defaultSliderValue = this.sliderValue;
        DefaultSliders.defaultSliderValue2 = this.sliderValue2;
        DefaultSliders.defaultSliderValue3 = this.sliderValue3;
        this.target.draw(filter, this.textureId, this.textureMatrix, width, height, SystemClock.uptimeMillis() - this.startTime);
    }
}
