/*
 * Overlays a swaying, red-tinted light band on the external texture. The shader turns kfilterTime
 * milliseconds into seconds and builds a color that grows without bound where its sine term nears
 * zero. It then subtracts 1.8 and multiplies the result by the source pixel, and fragments left of
 * iMouse.x show the plain source.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * A filter that overlays an animated light beam on the external source.
 */
public final class BeamFilter extends GlFilter {

    @Override
    public String getFragmentSource() {
        // The band sits where x = 0.5 + 0.2·sin(y + t), so it sways between 0.3 and 0.7. With
        // sliderValue 0.7 and the sine at 0.5 the color is (2.87, 1.435, 1.435), and minus 1.8
        // that is (1.07, -0.365, -0.365), so away from the band only red is left.
        return  "\n" +
                "            #extension GL_OES_EGL_image_external : require\n" +
                "            precision mediump float;\n" +
                "            varying vec2 textureCoord;\n" +
                "            uniform samplerExternalOES externalTexture;\n" +

                "            uniform int kfilterTime;\n" +
                "            uniform lowp float sliderValue ;\n" +
                "            uniform lowp vec2 iMouse;\n" +

                "void main()\n" +

                "{\n" +
                "    lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n" +
                "    lowp vec2 uv =  textureCoord.xy; ///iResolution.xy;\n" +
                "    lowp vec4 tc = texture2D(externalTexture, textureCoord);\n" +
                "    lowp float t = iGlobalTime;\n" +


                "    lowp vec3 cl = vec3 ( 1.0, 0.5, 0.5 );// beam !\n" +
                "    cl *= (4.1 * sliderValue)  *sqrt(abs( 1.0 / (sin(0.5- uv.x + sin(uv.y+t)* 0.20 ) * 2.0)));\n" +
                "    lowp vec4 fragColor;\n" +
                "    //if(tc.r>0.2 )\n" +
                "    {\n" +
                "        fragColor = vec4(cl-1.8, 1.0 );\n" +
                "    }\n" +
                "    fragColor *= vec4(tc) ;\n" +
                "    lowp vec3 texColor = texture2D(externalTexture,uv).rgb;\n" +
                "    if (textureCoord.x < iMouse.x)\n" +
                "    {\n" +
                "        fragColor = vec4(texColor, 1.0);\n" +
                "    }\n" +
                "    gl_FragColor = fragColor;\n" +
                "       }\n" +
                "    ";

    }

    @Override
    public GlFilter copy() {
        // Slider levels are shared statics, so the copy renders with the same levels.
        return new BeamFilter();
    }


}
