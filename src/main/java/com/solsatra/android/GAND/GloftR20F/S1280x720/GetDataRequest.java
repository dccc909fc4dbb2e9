package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.SignatureUtils;

public final class GetDataRequest extends RequestUrlProvider
{
    private String key;
    String userId;
    String cachedValue;

    public GetDataRequest(String key)
    {
        super(RequestType.seshatGetData);
        cachedValue = null;
        this.key = key;
    }

    /**
     * With no userId the path targets the caller ("me"); otherwise it targets that user. The key
     * is always the last segment.
     */
    @Override
    public final String getPath(FederationClient client)
    {
        String str;
        if (userId == null)
        {
            str = SignatureUtils.appendPath("/data", "me");
        } else
        {
            str = SignatureUtils.appendPath("/data", userId);
        } 
        
        return SignatureUtils.appendPath(str, key);
    }

    @Override
    public final String getBody(FederationClient client)
    {
        return "";
    }
    
    /**
     * Stays null unless package code sets cachedValue.
     */
    @Override
    public final String getCachedValue()
    {
        return cachedValue;
    }
}
