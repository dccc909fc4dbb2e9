package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One of the screen's two soft keys (SceneNode.leftSoftKey, SceneNode.rightSoftKey).
 */
final class SoftKey
{
	/** What the key does now; a new season sets 0 on the left key and 3 on the right one. */
	int mode;

	void setMode(final int mode)
	{
		this.mode = mode;
	}
}
