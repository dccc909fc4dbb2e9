/*
 * Emits pooled Camera objects to a callback, either all at once when the scene is built or at a
 * steady rate as time passes.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.ArrayList;

public final class LevelScene
{

    public LevelScene(int i, float f, Callback callback, Vector3 vector3d, int j)
    {
        remaining = -1;
        rate = f;
        sink = callback;
        buffer = new ArrayList();
        mode = j;
        if(mode == modeBurst)
        {
            // Burst mode emits as many objects as the loop allows for rate f; for f = 2.5 that is
            // 3.
            for(int k = 0; (float)k < f; k++)
                emitRequest();

        }
    }

    private void emitRequest()
    {
        Camera camera = ObjectPool.acquire();
        camera.setSpeedModifiers(buffer);
        camera.setModifier(template);
        sink.handle(camera);
    }

    public final void advance(int j)
    {
        // A remaining value of -1 never reaches 0, so the scene runs without end, and burst scenes
        // never emit here.
        if(remaining == 0 || mode == modeBurst)
            return;
        // The rate is per second and j is in milliseconds; at rate 30 with j = 50, 1.5 accrues, so
        // one object is emitted and 0.5 carries over.
        accumulator += (float)j * rate / 1000F;
        int k = (int)accumulator;
        accumulator -= k;
        for(int l = 0; l < k; l++)
            emitRequest();

        if(remaining > 0)
        {
            remaining -= j;
            remaining = MathUtil.maxInt(0, remaining);
        }
    }

    public final boolean isFinished()
    {
        return remaining == 0;
    }

    int mode;
    private float rate;
    private Callback sink;
    private ArrayList buffer;
    private float accumulator;
    int remaining;
    public static int modeNone = 0;
    public static int modeBurst = 1;
    ParticleModifier template;

}
