/*
 * Modifier that draws a camera as one animation frame, chosen by how much of the camera's life has
 * elapsed.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CameraRig extends ParticleModifier
{

    private int index;
    private ActivityContext renderer;

    public CameraRig(ActivityContext activitycontext, int i)
    {
        index = i;
        renderer = activitycontext;
    }

    @Override
    public final void apply(Camera camera)
    {
        int i = renderer.getAnimFrameCount(index);
        // Elapsed life maps linearly onto frames. With lifeTotal 1000, lifeRemaining 250 and 8
        // frames, the index is 750 * 8 / 1000 = 6. lifeTotal must be nonzero.
        i = renderer.getAnimFrameFrameId(index, (camera.lifeTotal - camera.lifeRemaining) * i / camera.lifeTotal);
        Vector3 vector3 = camera.position;
        renderer.drawScaledAt(i, vector3.components[0], vector3.components[1], vector3.components[2]);
    }
}
