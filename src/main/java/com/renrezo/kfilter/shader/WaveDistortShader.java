/*
 * Builds a fragment shader that pushes each sample point along the ray from the frame centre. The
 * push is 0.03 × cos(12·L − t·30·sliderValue), where L is the distance from centre in [−1, 1]
 * space. Time wraps every 6 units.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Distorts the image with circular waves around the centre.
 */
public final class WaveDistortShader extends GlFilter {
    /**
     * Stateless filter, so a new object is its copy.
     */
    @Override
    public GlFilter copy() {
        return new WaveDistortShader();
    }

    @Override
    public String getFragmentSource() {
        // The phase stays constant when L grows with t, so crests travel outward at 30 ×
        // sliderValue / 12 units per time unit. Example: sliderValue 0.5 gives 1.25. Ring spacing
        // is 2π / 12 ≈ 0.52 in centred units, about 0.26 of the texture. Displacement never
        // exceeds 0.03.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            uniform lowp float frameWidth ;\n            uniform lowp float frameHeight ;\n            const lowp vec2 iMouse = vec2(0.5,0.5);\n           //uniform lowp vec2 iMouse ;\n            uniform lowp float sliderValue;\n            uniform lowp float sliderValue2;\n            uniform lowp float sliderValue3;\n            const lowp float waveSpeed = 30.0;     //4.0\nvoid main()\n{\nlowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp float tempTime = mod(iGlobalTime,6.0) ;\n    // pixel position normalised to [-1, 1]\n    lowp vec2 cPos = -1.0 + 2.0 * textureCoord.xy / iResolution.xy;\n    // distance of current pixel from center\n    lowp float cLength = length(cPos);\n    lowp vec2 uv = textureCoord.xy/iResolution.xy+(cPos/cLength)*cos(cLength*12.0 - tempTime *(waveSpeed*sliderValue)) * 0.03;\n    lowp vec3 col = texture2D(externalTexture,uv).xyz;\n    gl_FragColor = vec4(col,1.0);\n      }\n   "
                ;
    }
}
