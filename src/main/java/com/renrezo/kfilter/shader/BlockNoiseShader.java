/*
 * Builds an RGB-split glitch as a GLSL ES fragment shader string over an external OES texture.
 * Each channel is read at its own offset. The x offset is hashed from a time value and the pixel's
 * horizontal band index, and the y offset from time and its vertical strip index, so whole bands
 * slide together. Time is kfilterTime / 1000 wrapped to [0, 10).
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Shifts the colour channels by random, time-driven block offsets.
 */
public final class BlockNoiseShader extends GlFilter {
    /**
     * The class has no fields, so a new instance is a complete copy.
     */
    @Override
    public GlFilter copy() {
        return new BlockNoiseShader();
    }

    @Override
    public String getFragmentSource() {
        // rand gives values in [-1, 1), so a shift never exceeds 0.03 texture units, and green's
        // shift is about a sixth of that. The x time is scaled by sliderValue² × 3 and the y time
        // by sliderValue × 5. Example: at uv.y = 0.40, red hashes band floor(6.4) = 6 and blue
        // hashes band floor(3.2) = 3.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            uniform lowp float sliderValue ;\n            uniform lowp float sliderValue2 ;\n            uniform lowp float frameWidth ;\n            uniform lowp float frameHeight ;\n            lowp float iGlobalTime ;\n            lowp float rand(lowp vec2 co){\n               return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453) * 2.0 - 1.0;\n            }\n            lowp float offset(lowp float blocks, lowp vec2 uv) {\n              lowp float tempTime = mod(iGlobalTime,10.0) *(sliderValue*sliderValue*3.0);\n              return rand(vec2( tempTime, floor(uv.y * blocks)));\n           }\n\n          lowp float offset2(lowp float blocks, lowp vec2 uv) {\n            lowp float tempTime = mod(iGlobalTime,10.0) *(sliderValue*5.0);\n            return rand(vec2(tempTime, floor(uv.x * blocks)));\n          }\n      void main() {\n         iGlobalTime = float(kfilterTime) / 1000.0;\n         lowp vec2 U = textureCoord;\n         lowp vec2 iResolution = vec2(1.0,1.0);\n         lowp vec2 uv = textureCoord.xy / iResolution.xy;\n         gl_FragColor = texture2D(externalTexture, uv);\n         gl_FragColor.r = texture2D(externalTexture, uv + vec2(offset(16.0, uv) * 0.03 ,offset2(16.0, uv) * 0.03 )).r;\n         gl_FragColor.g = texture2D(externalTexture, uv + vec2(offset(8.0, uv) * 0.03 * 0.16666666,offset2(8.0, uv) * 0.03 * 0.16666666 )).g;\n         gl_FragColor.b = texture2D(externalTexture, uv + vec2(offset(8.0, uv) * 0.03 ,offset2(8.0, uv) * 0.03 )).b;\n\n       }\n    "
                ;
    }
}
