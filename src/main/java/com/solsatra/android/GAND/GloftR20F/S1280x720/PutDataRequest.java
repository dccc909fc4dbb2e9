/*
 * Writes one value under a key: the URL nests a_2.b over "/data", "me" and the key, and the
 * fallback passes the value as data, the visibility and an expiration of 0 through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class PutDataRequest extends RequestUrlProvider
{
    private String key;
    private String value;
    /**
     * Nothing in this class changes it, so every request sends "private".
     */
    private String visibility = "private";

    public PutDataRequest(String key, String value)
    {
        super(RequestKey.seshatPutData);
        this.key = key;
        this.value = value;
    }

    @Override
    public final String buildUrl(RequestManager client)
    {
        String str = a_2.b("/data", "me");
        return a_2.b(str, key);
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        String str = "";
        str = a_2.a(str, "data", value, true);
        str = a_2.a(str, "visibility", visibility.toString(), true);
        str = a_2.a(str, "expiration", 0);
        return str;
    }
}
