package com.renrezo.kfilter.gl;

/**
 * Where a filter's program draws. This base draws nothing: it finds no locations and owns no GL
 * object, which is what NullRenderTarget stands for. ProgramTarget is the one that draws.
 */
public class RenderTarget {

    /**
     * Looks up what the target needs in the linked program.
     *
     * @param program the OpenGL Program Id
     */
    public void bindProgram(int program) throws Throwable {
    }

    /**
     * Returns the location of the external sampler, -1 when there is none.
     */
    public int getTextureLocation() {
        return -1;
    }

    /**
     * Deletes the GL objects of this target.
     */
    public void release() {
    }
}
