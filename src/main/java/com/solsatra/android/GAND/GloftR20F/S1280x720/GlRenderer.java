package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

public class GlRenderer {

    /**
     * Clears the color, depth and stencil buffers when enabled, then hands the frame to Graphics.
     */
    public void onDrawFrame() {
        if (DisplayState.clearColorBuffer) {
            // All three buffers are cleared in one call. Leaving one out keeps that buffer's data
            // from the last frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        }

        // The draw call count restarts every frame, even when no clear happens.
        Graphics.resetDrawCalls();
    }

    public void releaseResources() {
        // The flush runs before the transforms are reset.
        Graphics.flush();
        Graphics.resetTransforms();
    }

    /**
     * Logs the surface creation and initializes Graphics.
     */
    public void onSurfaceCreated() {
        // Logged with tag OPEN_GL at level 3, followed by Graphics setup.
        Clock.log("-----------------------onSurfaceCreated--------------------------", "OPEN_GL", 3);
        Graphics.init();
    }

    /**
     * Logs the surface change and sets up the Graphics viewport.
     */
    public void onSurfaceChanged() {
        Clock.log("-----------------------onSurfaceChanged--------------------------", "OPEN_GL", 3);
        Graphics.setupViewport();
    }
}
