/*
 * Passes RequestKey.olympusRetreiveFriendsLeaderboard to the superclass. buildUrl threads "",
 * "leaderboards", the board group, the leaderboard id, "me" and "friends" through a_2.b.
 * buildFallbackUrl adds offset and limit only when set, then a null connection_type.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class RetrieveFriendsLeaderboardRequest extends RequestUrlProvider {
    private int offset;
    private int limit;
    private String leaderboardId;
    private String boardGroup;

    public RetrieveFriendsLeaderboardRequest(String s, String s1) {
        super(RequestKey.olympusRetreiveFriendsLeaderboard);
        // -1 marks offset and limit as unset; offset has no setter, so it stays -1.
        offset = -1;
        limit = -1;
        leaderboardId = s;
        boardGroup = s1;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = "";
        s = a_2.b(s, "leaderboards");
        s = a_2.b(s, boardGroup);
        s = a_2.b(s, leaderboardId);
        s = a_2.b(s, "me");
        s = a_2.b(s, "friends");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        if (offset != -1) {
            s = a_2.a(s, "offset", offset);
        }

        // Only exactly -1 is skipped: setLimit(10) adds limit 10, while setLimit(-5) is still
        // passed to a_2.a.
        if (limit != -1) {
            s = a_2.a(s, "limit", limit);
        }

        s = a_2.a(s, "connection_type", null, true);
        return s;
    }

    public final RetrieveFriendsLeaderboardRequest setLimit(int i) {
        limit = i;
        return this;
    }
}
