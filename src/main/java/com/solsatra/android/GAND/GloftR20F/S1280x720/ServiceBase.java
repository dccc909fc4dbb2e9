package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Base for the request senders. It holds the FederationClient that every send goes through.
 */
public class ServiceBase
{
    protected FederationClient client;

    public ServiceBase(FederationClient client)
    {
        this.client = client;
    }

    public final FederationClient getClient()
    {
        return client;
    }
}
