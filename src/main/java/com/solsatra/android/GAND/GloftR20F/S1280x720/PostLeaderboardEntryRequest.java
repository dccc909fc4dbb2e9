/*
 * Passes RequestKey.olympusPostEntry to the superclass. buildUrl threads "", "leaderboards", the
 * board group, the leaderboard id and "me" through a_2.b, and buildFallbackUrl threads score,
 * display name, four null-valued keys and the optional extras array through a_2 calls.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class PostLeaderboardEntryRequest extends RequestUrlProvider {
    private String[] extras;
    private String leaderboardId;
    private String boardGroup;
    private String score;
    private String displayName;

    public PostLeaderboardEntryRequest(String s, String s1, String s2, String s3) {
        super(RequestKey.olympusPostEntry);
        Clock.tick();
        // The leaderboard id must not be null, because calling length() on it throws
        // NullPointerException before any field is set.
        s.length();
        Clock.tick();
        Clock.tick();
        Clock.tick();
        Clock.tick();
        leaderboardId = s;
        boardGroup = s1;
        score = s2;
        displayName = s3;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        // Unlike most requests here, the path starts from an empty string, with "leaderboards" as
        // the first a_2.b segment.
        String s = "";
        s = a_2.b(s, "leaderboards");
        s = a_2.b(s, boardGroup);
        s = a_2.b(s, leaderboardId);
        s = a_2.b(s, "me");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "score", score, true);
        s = a_2.a(s, "display_name", displayName, true);
        s = a_2.a(s, "replace_score_if", null, true);
        s = a_2.a(s, "expiration_date", null, true);
        s = a_2.a(s, "expiration_duration", null, true);
        s = a_2.a(s, "tier", null, true);
        s = a_2.a(s, extras);
        return s;
    }

    /**
     * Keeps the array reference as given. Until this is called, extras stays null and is passed as
     * null to a_2.a. Returns this for chaining.
     */
    public final PostLeaderboardEntryRequest setExtras(String[] as) {
        extras = as;
        return this;
    }
}
