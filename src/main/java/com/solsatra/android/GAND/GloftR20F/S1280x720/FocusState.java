package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Which focus group of menu items has the input now: while an item of the active group is
 * registered, the scene under it takes no touch (WidgetUtil.isInputBlocked).
 */
public final class FocusState
{
	/** The active group, -1 for none (no item is in group -1, so nothing is blocked). */
	public static int activeGroup = -1;
}
