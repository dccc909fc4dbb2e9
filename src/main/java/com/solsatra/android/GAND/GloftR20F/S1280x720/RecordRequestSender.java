/*
 * Forwards eight request types to the inherited RequestManager: connections, friend imports,
 * awards, events, friend request handling and profile updates. Each overload calls
 * Clock.configInstance one to three times, then returns the AsyncRequest from client.sendRequest,
 * with the tag and callback passed on as given.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class RecordRequestSender extends ServiceBase
{
    public RecordRequestSender(RequestManager client)
    {
        super(client);
    }

    /**
     * No result or state is kept here; the callback passed in receives the response.
     */
    public final AsyncRequest send(AddConnectionRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(ImportFriendsRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(DeliverAwardsRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(ShowEventRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(AcceptFriendRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(IgnoreFriendRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(ListRequestsRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    /**
     * Profile updates go through this sender, while ProfileRequestSender handles only message and
     * device requests.
     */
    public final AsyncRequest send(UpdateProfileRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
}
