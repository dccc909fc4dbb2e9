package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The match camera: it looks at its focus, follows a move of it, and unprojects the screen. */
@RunWith(GameTestRunner.class)
public class FrustumCameraTest {
    private FrustumCamera camera;

    @Before
    public void makeCamera() {
        MIDlet.bZQ = 1280;
        MIDlet.bZR = 720;
        camera = new FrustumCamera(0F, -3000F, 1500F, 0F, 0F, 0F, 25F, 1F, 20000F);
    }

    /** The focus lies at the screen centre, also after the camera slid to a new focus. */
    @Test
    public void focusProjectsToScreenCentreAfterAMove() {
        float[] p = camera.project(0F, 0F, 0F);
        assertEquals(640F, p[0], 0.5F);
        assertEquals(360F, p[1], 0.5F);
        camera.translateTo(500F, 200F, 0F);
        p = camera.project(500F, 200F, 0F);
        assertEquals(640F, p[0], 0.5F);
        assertEquals(360F, p[1], 0.5F);
    }

    /** A touch at the screen centre lands on the pitch (z = depthOffset) at the focus. */
    @Test
    public void screenCentreUnprojectsToTheFocusOnThePitch() {
        camera.translateTo(500F, 200F, 0F);
        float[] w = camera.screenToWorld(640F, 360F);
        assertEquals(500F, w[0], 1F);
        assertEquals(200F, w[1], 1F);
    }

    /** Culling: a point under the focus is in view, one far behind the camera is not. */
    @Test
    public void containsPointCullsOutsideTheViewFootprint() {
        assertTrue(camera.containsPoint(0F, 0F));
        assertFalse(camera.containsPoint(0F, -20000F));
    }
}
