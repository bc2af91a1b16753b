package com.renrezo.kfilter;

import android.opengl.GLES20;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import com.renrezo.kfilter.gl.RenderTarget;
import com.renrezo.kfilter.shader.uniform.MetadataProvider;
import com.renrezo.kfilter.shader.uniform.UniformValue;

/**
 * The base class for creating filters using GLES 2.0 fragment shaders. The derived class
 * should implement the abstract properties and methods and fill out the required shader
 * shader sources if needed.
 */
public abstract class GlFilter {

    /**
     * Initializes the target program.
     *
     * @param program the OpenGL Program Id
     */
    public void bindProgram(int program) throws Throwable {
        // By default the target is a NullRenderTarget until setRenderTarget replaces it.
        getTarget().bindProgram(program);
    }

    /**
     * Looked up in initProgram. A name the shader does not declare gives -1, and GL ignores
     * uploads to -1.
     */
    private int sliderLocation;
    private int slider2Location;
    private int slider3Location;
    private int frameWidthLocation;
    private int frameHeightLocation;

    /**
     * Stores the slider value and uploads it to the shader.
     *
     * @param value the slider value
     */
    public final void setSliderValue(float value) {
        // Writes the shared static, so a value set on one filter is also applied by every other
        // filter's next draw.
        DefaultSliders.defaultSliderValue = value;
        GLES20.glUniform1f(sliderLocation, value);
    }

    /**
     * Stores the slider2 value and uploads it to the shader.
     *
     * @param value the slider2 value
     */
    public final void setSliderValue2(float value) {
        DefaultSliders.defaultSliderValue2 = value;
        GLES20.glUniform1f(slider2Location, value);
    }

    /**
     * Stores the slider3 value and uploads it to the shader.
     *
     * @param value the slider3 value
     */
    public final void setSliderValue3(float value) {
        DefaultSliders.defaultSliderValue3 = value;
        GLES20.glUniform1f(slider3Location, value);
    }

    /**
     * Returns the fragment OpenGL shader program source.
     *
     * @return The shader source
     */
    public abstract String getFragmentSource();

    /**
     * Creates a copy of this filter.
     *
     * @return the new filter instance
     */
    public abstract GlFilter copy();

    /**
     * -1 means not yet sized. The first resize with a real size always reaches onSizeChanged.
     */
    private int width = -1;
    private int height = -1;
    private RenderTarget target = new NullRenderTarget();

    /**
     * Uniform set for kfilterTime, fed through TimeMapper with the frame time in ms.
     */
    private final MetadataProvider
            timeUniform = new MetadataProvider(MapsKt.mapOf(TuplesKt.<String, Function1<Long, UniformValue>>to("kfilterTime", TimeMapper.INSTANCE)));
    private int originX  = -1;

    private int originY = -1;

    private int lastProgram = -1;

    private boolean initialized;
    /**
     * True while the filter holds nothing to release: before the first initProgram and after
     * release.
     */
    private boolean released = true;

    /**
     * Mask bits 4 and 8 mark originX and originY as omitted, and they then default to width and
     * height. Mask 12 with 640x480 calls resize(640, 480, 640, 480). A non-null handler always
     * throws.
     */
    public static void resize$default(GlFilter filter, int width, int height, int originX, int originY, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resize");
        } else {
            if ((mask & 4) != 0) {
                originX = width;
            }

            if ((mask & 8) != 0) {
                originY = height;
            }

            filter.resize(width, height, originX, originY);
        }
    }

    /**
     * Applies a size modification.
     */
    public final void resize(int width, int height, int originX, int originY) {
        // Only a change of width or height is applied. A new origin with the same size is dropped.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            this.originX = originX;
            this.originY = originY;
            this.onSizeChanged();
        }
    }

    /**
     * Applies the size change for the GL program.
     */
    public void onSizeChanged() {
    }

    /**
     * Destroys the created GL instances and its resources.
     */
    public void onRelease() {
    }

    /**
     * Binds the textures and sets up the uniforms.
     */
    public void bindInputTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The external sampler is pointed at texture unit 0.
        GLES20.glUniform1i(getTarget().getTextureLocation(), 0);
    }

    /**
     * Returns the width of the viewport.
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     * Returns the height of the viewport.
     */
    public final int getHeight() {
        return this.height;
    }

    /**
     * Returns the current render target.
     */
    public final RenderTarget getTarget() {
        return target;
    }

    /**
     * Sets the render target of the GL program.
     */
    public final void setRenderTarget(RenderTarget value) {
        if (!(this.target instanceof NullRenderTarget)) {
            target.release();
        }

        this.target = value;
    }

    /**
     * The released flag makes this a no-op if release already ran.
     */
    @Override
    protected void finalize() {
        this.release();
    }

    /**
     * Initializes this filter's uniforms for the given program, if not yet initialized.
     * A program other than the last one releases the filter first.
     */
    public final void initProgram(int program) throws Throwable {
        // A different program id releases first, which clears initialized so every location is
        // looked up again.
        if (program != this.lastProgram) {
            this.release();
        }

        if (!this.initialized) {
            // The flags are set last, so if bindProgram throws, initialized stays false and the
            // next call retries.
            this.timeUniform.loadUniformLocations(program);
            this.sliderLocation = GLES20.glGetUniformLocation(program,"sliderValue");
            this.slider2Location = GLES20.glGetUniformLocation(program,"sliderValue2");
            this.slider3Location = GLES20.glGetUniformLocation(program,"sliderValue3");
            this.frameWidthLocation = GLES20.glGetUniformLocation(program,"frameWidth");
            this.frameHeightLocation = GLES20.glGetUniformLocation(program,"frameHeight");
            this.bindProgram(program);
            this.lastProgram = program;
            this.released = false;
            this.initialized = true;
        }
    }

    /**
     * Releases any external GL resources.
     */
    public final void release() {
        // Repeat calls do nothing until initProgram clears released again.
        if (!this.released) {
            if (!(this.getTarget() instanceof NullRenderTarget)){
                this.getTarget().release();
            }

            this.onRelease();
            this.released = true;
            this.initialized = false;
            this.lastProgram = -1;
        }
    }

    /**
     * Binds data for this filter.
     *
     * @param timeMs the time of the frame in ms, used for drawing time dependent effects
     */
    public final void draw(long timeMs) {
        // Does nothing before initProgram. glUniform writes to the program currently in use, so
        // this filter's program must be current.
        if (this.initialized) {
            this.timeUniform.applyUniforms(timeMs);
            // Re-sends the shared values every frame, so a change made through any filter reaches
            // this program too.
            setSliderValue(DefaultSliders.defaultSliderValue);
            setSliderValue2(DefaultSliders.defaultSliderValue2);
            setSliderValue3(DefaultSliders.defaultSliderValue3);
            this.uploadFrameSize();
            this.bindInputTexture();
        }
    }

    /**
     * pass the width and height of frame
     */
    public final void uploadFrameSize() {
        // Sent as floats. Before the first resize both are -1.
        GLES20.glUniform1f(frameWidthLocation,width);
        GLES20.glUniform1f(frameHeightLocation,height);
    }

}
