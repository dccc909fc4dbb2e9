package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The federation services. Each keeps the base URL that service discovery gave it (for 15 s, in
 * its UrlHolder) and the last discovery response.
 */
public enum RequestSpec
{
    janus, osiris, seshat, hermes, olympus, iris, eve, hestia, pandora, kairos, mercury;

    private UrlHolder urlHolder;
    RequestData lastData;

    public static RequestSpec[] getAll()
    {
        return values();
    }

    /**
     * Makes sure every service has its URL holder before one of them is set.
     */
    public static void prepareUrlUpdate()
    {
        RequestSpec[] all = values();
        for (int i = 0; i < all.length; i++)
            all[i].getUrlHolder();
    }

    public final String getServiceName()
    {
        return name();
    }

    public final UrlHolder getUrlHolder()
    {
        if (urlHolder == null)
            urlHolder = new UrlHolder();
        return urlHolder;
    }
}
