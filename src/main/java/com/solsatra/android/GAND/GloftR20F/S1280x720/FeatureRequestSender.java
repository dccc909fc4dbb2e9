/*
 * Forwards GetClientConfigRequest and RefreshConfigRequest to the inherited RequestManager after
 * one Clock.configInstance call each, returning the AsyncRequest that sendRequest produces.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class FeatureRequestSender extends ServiceBase
{
    public FeatureRequestSender(RequestManager client)
    {
        super(client);
    }
    
    public final AsyncRequest send(GetClientConfigRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }

    public final AsyncRequest send(RefreshConfigRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
}
