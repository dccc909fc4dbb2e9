package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.graphics.skeleton.Animation;

import java.util.ArrayList;

public final class TimelineSet {
    /**
     * The arguments are accepted and not stored.
     */
    public TimelineSet(ArrayList<Animation.Timeline> list, int timelines) {
    }
}
