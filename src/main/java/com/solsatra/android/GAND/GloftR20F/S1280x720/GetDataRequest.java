/*
 * Reads one data key: the URL nests a_2.b over "/data", then userId or "me" when userId is null,
 * then the key, and the fallback is an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class GetDataRequest extends RequestUrlProvider
{
    private String key;
    String userId;
    String cachedValue;

    public GetDataRequest(String key)
    {
        super(RequestKey.seshatGetData);
        cachedValue = null;
        this.key = key;
    }

    @Override
    public final String buildUrl(RequestManager client)
    {
        String str;
        if (userId == null)
        {
            str = a_2.b("/data", "me");
        } else
        {
            str = a_2.b("/data", userId);
        } 
        
        return a_2.b(str, key);
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        return "";
    }
    
    /**
     * Returns cachedValue, which the constructor sets to null.
     */
    @Override
    public final String getAccessTokenOverride()
    {
        return cachedValue;
    }
}
