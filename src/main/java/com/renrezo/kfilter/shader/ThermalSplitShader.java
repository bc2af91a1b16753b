/*
 * Builds a thermal-camera look. Pixels left of iMouse.x keep their colour. Pixels to the right
 * have their inverted red channel mapped through a step-based piecewise colour ramp. The result is
 * mixed with the original texture by sliderValue, so 0 shows the source and 1 shows the full
 * effect.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Thermal colour map on the right of a movable split line.
 */
public final class ThermalSplitShader extends GlFilter {
    /**
     * No fields means a new instance is an exact copy.
     */
    @Override
    public GlFilter copy() {
        return new ThermalSplitShader();
    }

    @Override
    public String getFragmentSource() {
        // darkIsHot inverts the input, so a = 1 − red. Example: a white pixel gives a = 0, so red
        // = 1 − 0 − 0 + 0 + 0 = 1, blue = 0 and green = 0, and white maps to pure red. The same
        // step thresholds split a into sixths at 0.166, 0.333, 0.5, 0.666 and 0.833.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform lowp float frameWidth ;\n            uniform lowp float frameHeight ;\n            //const lowp vec2 iMouse = vec2(0.5,0.5);\n            uniform lowp vec2 iMouse; // = vec2(0.5,0.5);\n            const bool darkIsHot = true;\n            uniform lowp float sliderValue ;\nvoid main()\n{\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n    lowp vec4 fragColor;\n    lowp vec3 texColor = texture2D(externalTexture,uv).rgb;\n    if (textureCoord.x < iMouse.x)\n    {\n        fragColor = vec4(texColor, 1.0);\n    }\n    else\n    {\n        lowp float a = texColor.r;\n        if(darkIsHot)\n        {\n            a = 1.0 - a;\n        }\n        //fast shader version\n        fragColor.r = 1.0 - clamp(step(0.166, a)*a, 0.0, 0.333) - 0.667*step(0.333, a) + step(0.666, a)*a + step(0.833, a)*1.0;\n        fragColor.b = clamp(step(0.333, a)*a, 0.0, 0.5) + step(0.5, a)*0.5;\n        fragColor.g = clamp(a, 0.0, 0.166) + 0.834*step(0.166, a) - step(0.5, a)*a - step(0.666, a)*1.0;\n    }\n      gl_FragColor = mix(texture2D(externalTexture,textureCoord),fragColor,sliderValue);\n       }\n    "
                ;
    }
}
