/*
 * Builds a fragment shader that rotates the hue of pixels at or right of the split line iMouse.x,
 * and leaves pixels left of it unchanged. The rotation matrix is a fixed luma matrix plus cos and
 * sin weighted terms. The angle is (kfilterTime / 1000) × 40 × sliderValue, so a sliderValue of 0
 * freezes it.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Rotates the hue over time on the right of a movable split line.
 */
public final class HueRotateShader extends GlFilter {
    /**
     * No state to carry over, so copying is plain construction.
     */
    @Override
    public GlFilter copy() {
        return new HueRotateShader();
    }

    @Override
    public String getFragmentSource() {
        // With angle 0 (c = 1, s = 0), the first two matrices sum to almost identity. Row one
        // gives 0.299 + 0.701 = 1, then 0 and 0, so colours pass through nearly unchanged. The
        // pixel is multiplied as a row vector on the left. Left of the split, alpha is forced to
        // 1.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\nuniform samplerExternalOES externalTexture;\nuniform int kfilterTime;\nuniform lowp float sliderValue ;\nuniform lowp float sliderValue2 ;\nuniform lowp float sliderValue3 ;\nuniform lowp vec2 iMouse;\n#define SPEED 40.0\nvoid main()\n{\n    lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 uv =  textureCoord.xy; ///iResolution.xy;\n    lowp float c = cos(iGlobalTime*SPEED*sliderValue);\n    lowp float s = sin(iGlobalTime*SPEED*sliderValue);\n    lowp mat4 hueRotation =\n    mat4(      0.299,  0.587,  0.114, 0.0,\n         0.299,  0.587,  0.114, 0.0,\n         0.299,  0.587,  0.114, 0.0,\n         0.000,  0.000,  0.000, 1.0) +\n    mat4(     0.701, -0.587, -0.114, 0.0,\n         -0.299,  0.413, -0.114, 0.0,\n         -0.300, -0.588,  0.886, 0.0,\n         0.000,  0.000,  0.000, 0.0) * c +\n    mat4(     0.168,  0.330, -0.497, 0.0,\n         -0.328,  0.035,  0.292, 0.0,\n         1.250, -1.050, -0.203, 0.0,\n         0.000,  0.000,  0.000, 0.0) * s;\n\n\n    lowp vec4 pixel = texture2D(externalTexture, uv);\n    lowp vec4 fragColor = pixel * hueRotation;\n    lowp vec3 texColor = texture2D(externalTexture,uv).rgb;\n    if (textureCoord.x < iMouse.x)\n    {\n        fragColor = vec4(texColor, 1.0);\n    }\n    gl_FragColor = fragColor;\n       }\n    "
                ;
    }
}
