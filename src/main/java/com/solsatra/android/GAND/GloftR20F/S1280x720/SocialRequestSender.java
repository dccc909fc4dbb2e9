/*
 * Forwards ConfigFile and GetAssetUrlRequest requests to the inherited RequestManager after one
 * Clock.configInstance call each, returning the AsyncRequest that sendRequest produces.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SocialRequestSender extends ServiceBase
{
    public SocialRequestSender(RequestManager client)
    {
        super(client);
    }
    
    public final AsyncRequest send(ConfigFile req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(GetAssetUrlRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
}
