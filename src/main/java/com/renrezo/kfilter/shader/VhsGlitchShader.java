/*
 * Builds a VHS-style fragment shader. rand reads only the shared tempTime, so every pixel in a
 * frame gets the same random value. Red is read shifted left and blue shifted down, and green is
 * read with x pushed right. The colour is then scaled by a sine scanline term and by a vignette
 * that falls off from the centre.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Channel shift, scanlines and vignette driven by a time-based random value.
 */
public final class VhsGlitchShader extends GlFilter {
    /**
     * The shader carries no Java-side state, so a new instance suffices.
     */
    @Override
    public GlFilter copy() {
        // Construction is the whole copy; nothing needs transferring.
        return new VhsGlitchShader();
    }

    @Override
    public String getFragmentSource() {
        // With m = mod(time, 10), tempTime = mod((m + 0.05) × 10, floor((m + 1) × 10)). Example: m
        // = 3.2 gives mod(32.5, 42) = 32.5. rand lies in [0, 1), so the red and blue shifts stay
        // below 0.016 and the green shift below 0.02. Scanlines change brightness by at most 1/30.
        // The vignette scales a corner, about 0.707 from the centre, by 1 − 0.6 × 0.707 ≈ 0.58.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            const lowp vec2 iMouse = vec2(0.5,0.5);\n            uniform lowp float sliderValue ;\n            uniform lowp float sliderValue2 ;\n            lowp float tempTime ;\nlowp float rand () {\n    return fract(sin(tempTime)*1e4);\n}\nvoid main()\n{\n lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n    tempTime = mod((mod(iGlobalTime,10.0)+0.05)*10.0 , floor((mod(iGlobalTime,10.0)+1.0)*10.0))   ;\n    lowp vec2 uvR = uv;\n    lowp vec2 uvB = uv;\n    uvR.x = uv.x * 1.0 - rand() * 0.02 * 0.8;\n    uvB.y = uv.y * 1.0 + rand() * 0.02 * 0.8;\n//    if(uv.y < rand() && uv.y > ( rand() -0.01))\n    {\n        uv.x = (uv + 0.02 * rand()).x;\n\n//        gl_FragColor = texture2D(externalTexture, uv) ;\n//    return;\n    }\n    lowp vec4 c;\n    c.r = texture2D(externalTexture, uvR).r;\n    c.g = texture2D(externalTexture, uv).g;\n    c.b = texture2D(externalTexture, uvB).b;\n    lowp float scanline = sin( uv.y * 800.0 * rand())/30.0;\n    c *= 1.0 - scanline;\n    lowp float vegDist = length(vec2( 0.5 , 0.5 ) - uv);\n    c *= 1.0 - vegDist * 0.6;\n    gl_FragColor = c ;\n\n       }\n    "
                ;
    }
}
