package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.Test;

/** A particle of the stadium effects (the class named Camera): it flies and burns its life down. */
public class CameraParticleTest {
    /** Velocity is per second and update takes milliseconds; the particle dies when life runs out. */
    @Test
    public void updateMovesByVelocityTimesSecondsAndEndsLife() {
        Camera particle = new Camera();
        particle.setSpeedModifiers(new ArrayList<>());
        particle.getVelocity().set(0F, 0F, -200F);
        particle.setLife(2750);
        particle.update(500);
        assertEquals(-100F, particle.getPosition().getZ(), 0.001F);
        assertTrue(particle.isAlive());
        particle.update(2250);
        assertFalse(particle.isAlive());
    }
}
