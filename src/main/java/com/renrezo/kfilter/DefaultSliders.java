/*
 * Process-wide slider levels, each starting at 0.7, that GlFilter stores and re-uploads on each
 * initialized draw.
 */
package com.renrezo.kfilter;

public class DefaultSliders {

    public static float defaultSliderValue = 0.7f;
    public static float defaultSliderValue2 = 0.7f;
    public static float defaultSliderValue3 = 0.7f;

}
