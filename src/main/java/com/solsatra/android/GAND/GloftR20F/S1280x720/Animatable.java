/*
 * Declares one callback that receives a new int value when something changes.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public interface Animatable {

    public abstract void onValueChanged(int value);
}
