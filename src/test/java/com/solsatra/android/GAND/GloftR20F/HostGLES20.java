package com.solsatra.android.GAND.GloftR20F;

import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The host's GL for the tests (set for all of them in robolectric.properties): Robolectric's GLES20
 * shadow answers no glGetString, where a device names its renderer (the shader loader reads the
 * name); this one names a plain GL ES 2.0 renderer of no GPU family, and keeps the index count of
 * each draw from client arrays, what reached the screen.
 */
@Implements(GLES20.class)
public class HostGLES20 extends ShadowGLES20 {
    public static final List<Integer> draws = new ArrayList<>();

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_RENDERER:
                return "host";
            case GLES20.GL_VERSION:
                return "OpenGL ES 2.0";
            default:
                return "";
        }
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) {
        draws.add(count);
    }
}
