/*
 * Passes RequestKey.olympusTopEntries to the superclass. buildUrl threads "", "leaderboards", the
 * board group and the leaderboard id through a_2.b, adding "me" only after withSelf.
 * buildFallbackUrl adds paging, tiebreak and two null-valued keys.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class RetrieveTopEntriesRequest extends RequestUrlProvider {
    private boolean includeSelf;
    private int offset;
    private int limit;
    private boolean tiebreak;
    private String leaderboardId;
    private String boardGroup;

    public RetrieveTopEntriesRequest(String s, String s1) {
        super(RequestKey.olympusTopEntries);
        // -1 marks offset and limit as unset; offset and tiebreak have no setters here.
        offset = -1;
        limit = -1;
        tiebreak = true;
        leaderboardId = s;
        boardGroup = s1;
    }

    public final RetrieveTopEntriesRequest withSelf(boolean flag) {
        includeSelf = true;
        return this;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = "";
        s = a_2.b(s, "leaderboards");
        s = a_2.b(s, boardGroup);
        s = a_2.b(s, leaderboardId);
        // includeSelf starts false, so without a withSelf call the path ends at the leaderboard
        // id.
        if (includeSelf) {
            s = a_2.b(s, "me");
        }

        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        if (offset != -1) {
            s = a_2.a(s, "offset", offset);
        }

        if (limit != -1) {
            s = a_2.a(s, "limit", limit);
        }

        // The key is added only when tiebreak is false, as the text "False"; with the default true
        // it is left out.
        if (!tiebreak) {
            s = a_2.a(s, "tiebreak", "False", true);
        }

        s = a_2.a(s, "tier", null, true);
        s = a_2.a(s, "for_entry_id", null, true);
        return s;
    }

    /**
     * Any value other than -1, including 0, makes buildFallbackUrl add the limit. Returns this for
     * chaining.
     */
    public final RetrieveTopEntriesRequest setLimit(int i) {
        limit = i;
        return this;
    }
}
