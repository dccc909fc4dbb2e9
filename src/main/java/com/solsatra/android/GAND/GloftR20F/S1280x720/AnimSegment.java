package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One segment record of an extended sprite animation (read by ActivityContext.readAnimEx); its
 * three values are read past and not kept.
 */
public final class AnimSegment {
}
