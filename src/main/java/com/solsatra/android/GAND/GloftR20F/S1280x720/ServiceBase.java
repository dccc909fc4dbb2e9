package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Base for the request senders. It holds the RequestManager that every send goes through.
 */
public class ServiceBase
{
    protected RequestManager client;

    public ServiceBase(RequestManager client)
    {
        this.client = client;
    }

    public final RequestManager getClient()
    {
        return client;
    }
}
