/*
 * Fixed pool of Camera objects: initPool fills the array and records a mode, updateAll advances
 * the live ones, acquire returns the first one not alive, and updateHits applies each camera whose
 * position projects onto the screen. When every slot is alive, acquire returns one shared fallback
 * Camera that is not in the array, so callers get a non-null object.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ObjectPool {
	public static int statusIdle = 0;
	public static int modeFlag = 1;
	public static Camera[] items;
	private static int lastMode = -1;
	private static Camera fallback;

	static {
		fallback = new Camera();
	}

	public static void initPool(int count, final int mode) {
		items = new Camera[count];
		for (count = 0; count < items.length; ++count) {
			items[count] = new Camera();
		}
		lastMode = mode;
	}

	public static void updateAll(final int delta) {
		for (int i = 0; i < items.length; ++i) {
			if (items[i].isAlive()) {
				items[i].update(delta);
			}
		}
	}

	public static Camera acquire() {
		for (int i = 0; i < items.length; ++i) {
			if (!items[i].isAlive()) {
				return items[i];
			}
		}
		return fallback;
	}

	public static void updateHits() {
		for (int i = 0; i < items.length; ++i) {
			// When lastMode equals modeFlag, cameras that are not alive are checked as well.
			if (items[i].isAlive() || lastMode == modeFlag) {
				// Only positions with positive Z are projected; the projected point must lie
				// inside the screen rectangle.
				if (items[i].getPosition().getZ() > 0.0f) {
					final Rng pool = Rng.getInstance();
					final float[] position = pool.transform(items[i].getPosition().getX(), items[i].getPosition().getY(), items[i].getPosition().getZ());
					if (GameState.pointInRect((int) position[0], (int) position[1], 0, 0, GameState.screenWidth, GameState.screenHeight)) {
						items[i].apply();
					}
				}
			}
		}
	}
}
