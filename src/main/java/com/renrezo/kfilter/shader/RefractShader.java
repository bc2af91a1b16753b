/*
 * Builds a fragment shader that bends the image using its own colour. It reads the texel half a
 * frame away (uv + 0.5, wrapped by fract) and moves the sample point by that texel's red and
 * green, scaled.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Offsets each pixel by the image's own colour used as a normal map.
 */
public final class RefractShader extends GlFilter {
    /**
     * Stateless, so a new object stands in for a copy.
     */
    @Override
    public GlFilter copy() {
        return new RefractShader();
    }

    @Override
    public String getFragmentSource() {
        // The final scale is 100 × sliderValue / 512. With sliderValue 1 and a red of 0.5, x moves
        // by 50 / 512 ≈ 0.098. Colour components are never negative, so the shift only points
        // toward +x and +y.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            const lowp vec2 iMouse = vec2(0.5,0.5);\n            uniform lowp float sliderValue ;\n            const lowp float iChannel1Size = 512.0; // 512\nvoid main()\n{\n    lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp  float distance = 30.0+20.0*4.0*min(0.25,max(-0.25,sin(iGlobalTime/2.0)));\n    distance  = (100.0 * sliderValue );\n\n    lowp float tempChannelSize = iChannel1Size ;\n    lowp  vec2 uv = textureCoord.xy/iResolution.xy;\n\n    lowp vec3 normal = texture2D(externalTexture,fract(uv+iMouse.xy/iResolution.xy/*+vec2(iGlobalTime/10.0,iGlobalTime/20.0)*/)).xyz;\n\n    lowp vec2 offset = (normal*distance).xy/iChannel1Size;\n    gl_FragColor = texture2D(externalTexture,uv+offset);\n\n\n       }\n    "
                ;
    }
}
