/*
 * Renders the external OES texture unchanged, sampling it at the interpolated textureCoord and
 * declaring no time or slider uniforms.
 */
package com.renrezo.kfilter;

/**
 * A pass through filter, which renders the fragments as-is from the external source.
 */
public class PassthroughFilter extends GlFilter {
    @Override
    public String getFragmentSource() {
        return "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +
                "            void main() {\n" +
                "                gl_FragColor = texture2D(externalTexture, textureCoord);\n" +
                "            }\n" +
                "        ";
    }

    @Override
    public GlFilter copy() {
        // The copy starts uninitialized, so its program, size and render target are set up afresh.
        return new PassthroughFilter();
    }
}
