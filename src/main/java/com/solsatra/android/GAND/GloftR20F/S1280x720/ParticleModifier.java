/*
 * Base for behaviours applied to a Camera through apply.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public abstract class ParticleModifier
{

    public ParticleModifier()
    {
    }

    public abstract void apply(Camera camera);
}
