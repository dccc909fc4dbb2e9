/*
 * Callback type whose single method receives a Camera to act on.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public interface Callback {
	void handle(Camera camera);
}
