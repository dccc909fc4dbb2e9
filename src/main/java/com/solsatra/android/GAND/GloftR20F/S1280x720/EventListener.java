/*
 * A single-method callback interface that hands its implementers one int value.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public interface EventListener
{
    public abstract void onValueChanged(int i);
}
