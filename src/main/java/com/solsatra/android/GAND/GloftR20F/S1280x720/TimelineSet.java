package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.ArrayList;

public final class TimelineSet {
    /**
     * The key lists of one skeleton animation, in stream order: rotate, translate, scale and slot
     * keys for each animated bone (ScaledFrameData, PointFrameData, PointFrameSet, SimpleFrameData).
     */
    final ArrayList<Object> list;

    /**
     * The latest key time over all lists, in ms.
     */
    final int duration;

    public TimelineSet(ArrayList<Object> list, int timelines) {
        this.list = list;
        this.duration = timelines;
    }
}
