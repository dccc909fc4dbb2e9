/*
 * Forwards three leaderboard request types to the RequestManager returned by getClient, calling
 * Clock.configInstance first in each, and returns the AsyncRequest that sendRequest produces; the
 * tag and callback are passed on as given.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class DataRequestSender extends ServiceBase
{
    public DataRequestSender(RequestManager client)
    {
        super(client);
    }
    
    public final AsyncRequest send(PostLeaderboardEntryRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return getClient().sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(RetrieveFriendsLeaderboardRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return getClient().sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(RetrieveTopEntriesRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return getClient().sendRequest(req, tag, callback);
    }
}
