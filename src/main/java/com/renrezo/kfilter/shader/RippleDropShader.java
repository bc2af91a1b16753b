/*
 * Builds a rain-ripple fragment shader. Texture space is scaled into unit cells. For each pixel,
 * the 5 × 5 block of nearby cells is scanned, each holding one ripple at a hashed position with a
 * hashed phase. The rings' radial slopes are summed into a 2D normal, which both shifts the
 * texture sample and adds a highlight.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Refracts the image through randomly placed, expanding ripples.
 */
public final class RippleDropShader extends GlFilter {
    /**
     * No fields exist, so returning a new instance is enough.
     */
    @Override
    public GlFilter copy() {
        return new RippleDropShader();
    }

    @Override
    public String getFragmentSource() {
        // resolution = 10 × 2^(−3(sliderValue + 0.01)): about 9.8 cells at 0 and 1.2 at 1, so a
        // higher slider gives larger drops. Each ring's radius grows to 3t as t runs over [0, 1),
        // and its strength fades by (1 − t)². The slope is a central difference with h = 0.001,
        // averaged over 25 cells. intensity swings between 0.01 and 0.15. Dividing uv by
        // resolution undoes the cell scaling before sampling.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            uniform lowp float sliderValue;\n\n// Maximum number of cells a ripple can cross.\nconst lowp  int MAX_RADIUS = 2;   //2\n\n// Set to 1 to hash twice. Slower, but less patterns.\nconst lowp int DOUBLE_HASH = 1;\n\nconst lowp float HASHSCALE1 = .1031;\nconst lowp vec3  HASHSCALE3 = vec3(.0631, .0530, .0473);\n\n\nlowp float hash12(lowp vec2 p)\n{\n    lowp vec3 p3  = fract(vec3(p.xyx) * HASHSCALE1 );\n    p3 += dot(p3, p3.yzx + 19.19);\n    return fract((p3.x + p3.y) * p3.z);\n}\n\nlowp vec2 hash22(lowp vec2 p)\n{\n    lowp vec3 p3 = fract(vec3(p.xyx) * HASHSCALE3);\n    p3 += dot(p3, p3.yzx+19.19);\n    return fract((p3.xx+p3.yz)*p3.zy);\n}\n\n\nvoid main()\n{\nlowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp float tempTime = mod(iGlobalTime,5.0) ;\n    lowp float resolution = 10. * exp2(-3.*(sliderValue+0.01));\n\n    lowp vec2 uv = textureCoord.xy / iResolution.y * resolution;\n    lowp vec2 p0 = floor(uv);\n\n\n    lowp vec2 circles = vec2(0.);\n\n    for (int j = -MAX_RADIUS; j <= MAX_RADIUS; ++j)\n    {\n        for (int i = -MAX_RADIUS; i <= MAX_RADIUS; ++i)\n        {\n            lowp vec2 pi = p0 + vec2(i, j);\n            lowp vec2 hsh;\n\n            if (DOUBLE_HASH == 1)\n            {\n                hsh = hash22(pi);\n            }\n            if (DOUBLE_HASH == 0)\n            {\n                hsh = pi;\n            }\n\n            lowp vec2 p = pi + hash22(hsh);\n\n            lowp float t = fract(0.3*tempTime + hash12(hsh));\n            lowp vec2  v = p - uv;\n            lowp float d = length(v) - (float(MAX_RADIUS) + 1.)*t;\n\n            lowp float h = 1e-3;\n            lowp float d1 = d - h;\n            lowp float d2 = d + h;\n            lowp float p1 = sin(31.*d1) * smoothstep(-0.6, -0.3, d1) * smoothstep(0., -0.3, d1);\n            lowp float p2 = sin(31.*d2) * smoothstep(-0.6, -0.3, d2) * smoothstep(0., -0.3, d2);\n            circles += 0.5 * normalize(v) * ((p2 - p1) / (2. * h) * (1. - t) * (1. - t));\n        }\n    }\n    circles /= float((MAX_RADIUS*2+1)*(MAX_RADIUS*2+1));\n\n    lowp float intensity = mix(0.01, 0.15, smoothstep(0.1, 0.6, abs(fract(0.05*tempTime + 0.5)*2.-1.)));\n    lowp vec3 n = vec3(circles, sqrt(1. - dot(circles, circles)));\n    lowp vec3 color = texture2D(externalTexture, uv/resolution - intensity*n.xy).rgb + 5.*pow(clamp(dot(n, normalize(vec3(1., 0.7, 0.5))), 0., 1.), 6.);\n    gl_FragColor = vec4(color, 1.0);\n\n\n       }\n    "
                ;
    }
}
