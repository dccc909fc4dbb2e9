/*
 * Holds the SessionInfo and RequestDispatcher that ConfigResponseHandler fills in from a config
 * response.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ConfigLoader extends ServiceBase
{
    SessionInfo config;
    RequestDispatcher socialPlayer;
    
    public ConfigLoader(RequestManager client)
    {
        super(client);
        config = new SessionInfo();
    }
}
