/*
 * Supplies a GLSL fragment shader that cuts the frame into vertical strips and shifts neighbouring
 * strips up or down by a moving sine wave, with strip width set by sliderValue and wave speed by
 * sliderValue2.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Ripple Filter
 */
public final class RippleFilter extends GlFilter {

    /**
     * Holds no fields, so a fresh instance is a full copy.
     */
    @Override
    public GlFilter copy() {
        return new RippleFilter();
    }

    @Override
    public String getFragmentSource() {
        // Strip width in pixels is 30*(sliderValue+0.05)+0.2, so sliderValue 0.5 gives 16.7; x1
        // alternates 0 and 1 from strip to strip and picks the sign of the offset, which is at
        // most 0.04 of texture height, and a sliderValue2 of zero stops the wave.
        return "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            uniform lowp float sliderValue ;\n            uniform lowp float sliderValue2 ;\n            uniform lowp float frameWidth ;\n            uniform lowp float frameHeight ;\n      void main() {\n        lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n        lowp vec2 U = textureCoord;\n        lowp vec2 iResolution = vec2(1.0,1.0);\n        lowp vec2 uv = textureCoord.xy / iResolution.xy;\n        lowp vec2 uv1 = uv;\n        lowp vec2 uv2 = uv;\n        lowp vec4 finalColor  = texture2D(externalTexture ,textureCoord );\n        lowp float temDiv = (30.0  *(sliderValue+0.05))+ 0.2;  //2.0\n        lowp float timeTemp  = mod(iGlobalTime,20.0) * (sliderValue2*30.0);\n        lowp float x  = mod(floor(uv1.x * frameWidth / temDiv), 2.0);\n        lowp float x1 = mod(floor(0.2-uv2.x * frameWidth / temDiv), 2.0);\n        lowp float y1 =abs(sin((uv1.x-uv1.y + timeTemp))) * 0.04;\n        if (x1 == 0.0 )\n        {\n            finalColor =  texture2D(externalTexture, 1.0*(uv2 + vec2(0. , -y1)));\n        }\n        else\n        {\n            finalColor =  texture2D(externalTexture, 1.0*(uv1 + vec2(0. , y1)));\n        }\n        gl_FragColor = finalColor;\n       }\n    ";
    }
}
