package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One layer of an extended sprite animation: a run of keyFrameCount key frames starting at
 * firstKeyFrame in the sprite's key frame list.
 */
public final class AnimLayer {
    int keyFrameCount;
    int firstKeyFrame;
}
