package com.renrezo.kfilter;

import com.renrezo.kfilter.gl.RenderTarget;

/**
 * Dummy RenderTarget for use as a placeholder for filters without a RenderTarget.
 */
public final class NullRenderTarget extends RenderTarget {
}
