/*
 * Builds a fragment shader that multiplies each colour by z = 1 + 0.5·sin((r + t·speed) / width).
 * Here r is minus the squared distance from (0.5, 0.5), so brightness varies between 0.5× and 1.5×
 * in rings. Time wraps every 2 units.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Modulates brightness with concentric rings moving out from the centre.
 */
public final class ShockwaveShader extends GlFilter {
    /**
     * A fresh instance carries everything, since there is no state.
     */
    @Override
    public GlFilter copy() {
        return new ShockwaveShader();
    }

    @Override
    public String getFragmentSource() {
        // For a constant phase, r = c − t·speed, so the squared radius grows with time and rings
        // move outward at a rate set by sliderValue. The width is sliderValue2 × 0.02 + 0.002; the
        // 0.002 keeps the divisor above zero when sliderValue2 is 0. Example: sliderValue2 = 0.5
        // gives 0.012. Alpha is forced to 1.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\nuniform int kfilterTime;\nuniform lowp float frameWidth ;\nuniform lowp float frameHeight ;\nconst lowp vec2 iMouse = vec2(0.5,0.5);\nuniform lowp float sliderValue;\nuniform lowp float sliderValue2;\nvoid main()\n{\n lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n    lowp float invAr = 1.0;\n    lowp float tempTime = mod(iGlobalTime,2.0);\n    lowp vec2 center = iMouse;\n    lowp float speed = 1.0 * sliderValue ;     //0.5\n    lowp vec4 OrgClr  = texture2D(externalTexture,textureCoord);\n    lowp vec3 col = OrgClr.xyz ;\n    lowp vec3 texcol;\n    lowp float x = (center.x-uv.x);\n    lowp float y = (center.y-uv.y) *invAr;\n    lowp float r = -(x*x + y*y);\n    lowp float z = 1.0 + 0.5*sin((r+tempTime*speed)/((sliderValue2*0.02)+0.002)); //0.013\n    texcol.x = z;\n    texcol.y = z;\n    texcol.z = z;\n    gl_FragColor = vec4(col*texcol,1.0);\n       }\n    "
                ;
    }
}
