package com.renrezo.kfilter.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.renrezo.kfilter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The render target that draws: it links the vertex shader below with a filter's fragment source
 * and draws the external texture through that program over the whole viewport.
 */
public final class ProgramTarget extends RenderTarget {

    /**
     * Feeds textureCoord, the varying every fragment source reads, through the transform matrix of
     * the SurfaceTexture that fills the external texture.
     */
    private static final String VERTEX_SOURCE = "\n" +
            "            attribute vec4 position;\n" +
            "            attribute vec4 texturePosition;\n" +
            "            uniform mat4 textureMatrix;\n" +
            "            varying highp vec2 textureCoord;\n" +
            "            void main() {\n" +
            "                gl_Position = position;\n" +
            "                textureCoord = (textureMatrix * texturePosition).xy;\n" +
            "            }\n" +
            "        ";

    /**
     * x, y, s, t of a triangle strip covering the viewport.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final FloatBuffer vertices;
    private int program;
    private int positionLocation = -1;
    private int texturePositionLocation = -1;
    private int textureMatrixLocation = -1;
    private int textureLocation = -1;

    private ProgramTarget(String fragmentSource) {
        this.vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertices.put(QUAD).position(0);
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SOURCE);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, vertexShader);
        GLES20.glAttachShader(this.program, fragmentShader);
        GLES20.glLinkProgram(this.program);
        // The linked program keeps what it needs of the shaders.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(this.program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(this.program);
            GLES20.glDeleteProgram(this.program);
            throw new RuntimeException("Could not link program: " + log);
        }
    }

    /**
     * Builds the program of the filter's fragment source, sets this target on the filter and
     * initializes the filter for the program. Needs a current GL context.
     */
    public static ProgramTarget attach(GlFilter filter) throws Throwable {
        ProgramTarget target = new ProgramTarget(filter.getFragmentSource());
        filter.setRenderTarget(target);
        filter.initProgram(target.program);
        return target;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader: " + log);
        }
        return shader;
    }

    @Override
    public void bindProgram(int program) {
        this.positionLocation = GLES20.glGetAttribLocation(program, "position");
        this.texturePositionLocation = GLES20.glGetAttribLocation(program, "texturePosition");
        this.textureMatrixLocation = GLES20.glGetUniformLocation(program, "textureMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(program, "externalTexture");
    }

    @Override
    public int getTextureLocation() {
        return this.textureLocation;
    }

    /**
     * Draws the external texture through the filter into the current viewport.
     *
     * @param textureMatrix the SurfaceTexture's transform matrix
     * @param timeMs the time of the frame in ms, passed to the filter
     */
    public void draw(GlFilter filter, int textureId, float[] textureMatrix, int width, int height, long timeMs) {
        GLES20.glUseProgram(this.program);
        filter.resize(width, height, width, height);
        filter.draw(timeMs);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(this.textureMatrixLocation, 1, false, textureMatrix, 0);
        this.vertices.position(0);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 16, this.vertices);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        this.vertices.position(2);
        GLES20.glVertexAttribPointer(this.texturePositionLocation, 2, GLES20.GL_FLOAT, false, 16, this.vertices);
        GLES20.glEnableVertexAttribArray(this.texturePositionLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void release() {
        GLES20.glDeleteProgram(this.program);
        // GL ignores 0, so a second release deletes nothing, not a later program given this id.
        this.program = 0;
    }

    /**
     * Creates the external texture a SurfaceTexture fills.
     */
    public static int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Decodes an image file and turns it upright by its rotation in degrees.
     */
    public static Bitmap loadBitmap(String path, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Posts the bitmap as the next frame of the SurfaceTexture through its surface, so an image
     * reaches the external texture the same way a video frame does.
     */
    public static void postBitmap(SurfaceTexture surfaceTexture, Surface surface, Bitmap bitmap) {
        surfaceTexture.setDefaultBufferSize(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        surface.unlockCanvasAndPost(canvas);
    }
}
