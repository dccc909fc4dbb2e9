package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The game's identity towards the federation: the client id (its string form, sent as client_id
 * and named in the config URL) and the version the update check compares. Both are settings of
 * the app (manifest meta-data CLIENT-ID and MIDlet-Version).
 */
public final class AppInfo
{
    String clientId;
    String version;

    public AppInfo()
    {
        this(Clock.getProperty("CLIENT-ID"), Clock.getProperty("MIDlet-Version"));
    }

    public AppInfo(String clientId, String version)
    {
        this.clientId = clientId;
        this.version = version;
    }

    @Override
    public final String toString()
    {
        return clientId;
    }
}
