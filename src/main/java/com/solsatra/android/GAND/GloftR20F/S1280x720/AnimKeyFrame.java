package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One key frame of an extended sprite animation (read by ActivityContext.readAnimEx): the
 * animation or frame it shows, its kind (2 plays animation contentId of the same sprite) and its
 * time.
 */
public final class AnimKeyFrame {
    int contentId;
    int type;
    int time;
}
