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
 * each draw (from client arrays or a bound index buffer), what reached the screen, and where the
 * vertices of the draws from client arrays reached it.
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

    /** While a test sets it, the x, y and z of each vertex those draws reached the screen with (their float position array's). */
    public static List<float[]> points;
    private static java.nio.FloatBuffer positions;
    private static int start, stride;

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, java.nio.Buffer pointer) {
        if (type == GLES20.GL_FLOAT && pointer instanceof java.nio.FloatBuffer) {
            positions = (java.nio.FloatBuffer) pointer;
            start = pointer.position();
            HostGLES20.stride = stride / 4;
        }
    }

    /** A draw from the bound index buffer (a model's mesh, MeshPart2): its index count is kept too. */
    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        draws.add(count);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) {
        draws.add(count);
        for (int i = 0; points != null && positions != null && indices instanceof java.nio.ShortBuffer && i < count; i++) {
            int at = start + (((java.nio.ShortBuffer) indices).get(indices.position() + i) & 0xFFFF) * stride;
            points.add(new float[] {positions.get(at), positions.get(at + 1), positions.get(at + 2)});
        }
    }
}
