package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * A sprite whose tint palettes (kind 1) draw without the tint colour and blend.
 */
public class UntintedSprite extends ActivityContext {
}
