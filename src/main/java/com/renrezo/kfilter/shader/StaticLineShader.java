/*
 * Builds an analog-interference fragment shader. A per-row noise value is computed from 2D simplex
 * noise of (time, uv.y) and scaled by sliderValue. That value then drives a horizontal shift, a
 * grey static blend, darkening of alternate four-pixel row bands, and an offset of green and blue
 * against red. Time is kfilterTime / 1000 wrapped to [0, 5) and doubled.
 */
package com.renrezo.kfilter.shader;

import com.renrezo.kfilter.GlFilter;

/**
 * Noise-driven horizontal line displacement with interference and channel shift.
 */
public final class StaticLineShader extends GlFilter {
    /**
     * Copies are new instances, as the filter holds no fields.
     */
    @Override
    public GlFilter copy() {
        return new StaticLineShader();
    }

    /**
     * The large wave is max(0, snoise − 0.3) / 0.7, so snoise values up to 0.3 give no shift.
     * Example: 0.65 gives 0.35 / 0.7 = 0.5. A smaller, faster octave adds (snoise − 0.5) × 0.15 on
     * top, so an octave value of 0.5 adds nothing.
     */
    @Override
    public String getFragmentSource() {
        // The shift is noise² × 0.25, which drops the sign, so the sample moves left. Example:
        // noise 0.4 gives 0.04. The static blend weight is noise × 0.3. Rows where
        // floor(mod(gl_FragCoord.y / 4, 2)) is 0, meaning window rows 0–3, 8–11 and so on, are
        // darkened by 0.15 × noise. Green and blue are sampled at xpos ± 0.05 × noise and mixed
        // 25/75 with red.
        return
                "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            varying vec2 textureCoord;\n            uniform samplerExternalOES externalTexture;\n            uniform int kfilterTime;\n            uniform lowp float sliderValue ;\n            uniform lowp float sliderValue2 ;\n            uniform lowp float frameWidth ;\n            uniform lowp float frameHeight ;\n     lowp vec3 mod289(lowp vec3 x) {\n    return x - floor(x * (1.0 / 289.0)) * 289.0;\n}\n\nlowp vec2 mod289(lowp vec2 x) {\n    return x - floor(x * (1.0 / 289.0)) * 289.0;\n}\n\nlowp vec3 permute(lowp vec3 x) {\n    return mod289(((x*34.0)+1.0)*x);\n}\n\nlowp float snoise(lowp vec2 v)\n{\n    const lowp  vec4 C = vec4(0.211324865405187,  // (3.0-sqrt(3.0))/6.0\n                        0.366025403784439,  // 0.5*(sqrt(3.0)-1.0)\n                        -0.577350269189626,  // -1.0 + 2.0 * C.x\n                        0.024390243902439); // 1.0 / 41.0\n    // First corner\n    lowp vec2 i  = floor(v + dot(v, C.yy) );\n    lowp vec2 x0 = v -   i + dot(i, C.xx);\n\n    // Other corners\n    lowp vec2 i1;\n    //i1.x = step( x0.y, x0.x ); // x0.x > x0.y ? 1.0 : 0.0\n    //i1.y = 1.0 - i1.x;\n    i1 = (x0.x > x0.y) ? vec2(1.0, 0.0) : vec2(0.0, 1.0);\n    // x0 = x0 - 0.0 + 0.0 * C.xx ;\n    // x1 = x0 - i1 + 1.0 * C.xx ;\n    // x2 = x0 - 1.0 + 2.0 * C.xx ;\n    lowp vec4 x12 = x0.xyxy + C.xxzz;\n    x12.xy -= i1;\n\n    // Permutations\n    i = mod289(i); // Avoid truncation effects in permutation\n    lowp vec3 p = permute( permute( i.y + vec3(0.0, i1.y, 1.0 ))\n                     + i.x + vec3(0.0, i1.x, 1.0 ));\n\n    lowp vec3 m = max(0.5 - vec3(dot(x0,x0), dot(x12.xy,x12.xy), dot(x12.zw,x12.zw)), 0.0);\n    m = m*m ;\n    m = m*m ;\n\n    // Gradients: 41 points uniformly over a line, mapped onto a diamond.\n    // The ring size 17*17 = 289 is close to a multiple of 41 (41*7 = 287)\n\n    lowp vec3 x = 2.0 * fract(p * C.www) - 1.0;\n    lowp vec3 h = abs(x) - 0.5;\n    lowp vec3 ox = floor(x + 0.5);\n    lowp vec3 a0 = x - ox;\n\n    // Normalise gradients implicitly by scaling m\n    // Approximation of: m *= inversesqrt( a0*a0 + h*h );\n    m *= 1.79284291400159 - 0.85373472095314 * ( a0*a0 + h*h );\n\n    // Compute final noise value at P\n    lowp vec3 g;\n    g.x  = a0.x  * x0.x  + h.x  * x0.y;\n    g.yz = a0.yz * x12.xz + h.yz * x12.yw;\n    return 130.0 * dot(m, g);\n}\n\nlowp float rand( lowp vec2 co)\n{\n    return fract(sin(dot(co.xy,vec2(12.9898,78.233))) * 43758.5453);\n}\n\n\nvoid main()\n{\n    lowp float iGlobalTime = float(kfilterTime) / 1000.0;\n    lowp vec2 U = textureCoord;\n    lowp vec2 iResolution = vec2(1.0,1.0);\n    lowp vec2 uv = textureCoord.xy / iResolution.xy;\n\n    lowp vec4 fragColor;\n\n//    lowp float time = iGlobalTime * 2.0;\n    lowp float time = mod(iGlobalTime,5.0)* 2.0;\n\n\n    // Create large, incidental noise waves\n    lowp float noise = max(0.0, snoise(vec2(time, uv.y * 0.3)) - 0.3) * (1.0 / 0.7);\n\n    // Offset by smaller, constant noise waves\n    noise = noise + (snoise(vec2(time*10.0, uv.y * 2.4)) - 0.5) * 0.15;\n\n    noise = sliderValue * noise;\n\n    // Apply the noise as x displacement for every line\n    lowp float xpos = uv.x - noise * noise * 0.25;\n    fragColor = texture2D(externalTexture, vec2(xpos, uv.y));\n\n    // Mix in some random interference for lines\n    fragColor.rgb = mix(fragColor.rgb, vec3(rand(vec2(uv.y * time))), noise * 0.3).rgb;\n\n    // Apply a line pattern every 4 pixels\n    if (floor(mod(gl_FragCoord.y * 0.25, 2.0)) == 0.0)\n    {\n        fragColor.rgb *= 1.0 - (0.15 * noise);\n    }\n\n    // Shift green/blue channels (using the red channel)\n    fragColor.g = mix(fragColor.r, texture2D(externalTexture, vec2(xpos + noise * 0.05, uv.y)).g, 0.25);\n    fragColor.b = mix(fragColor.r, texture2D(externalTexture, vec2(xpos - noise * 0.05, uv.y)).b, 0.25);\n    gl_FragColor =  fragColor;\n       }\n    "
                ;
    }
}
