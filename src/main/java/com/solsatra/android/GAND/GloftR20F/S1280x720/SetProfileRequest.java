package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.SignatureUtils;

import org.json.JSONObject;

/**
 * Writes to a profile. operation defaults to "set" and is always sent; object and visibility are
 * sent only when non-null.
 */
public final class SetProfileRequest extends RequestUrlProvider
{
    String object;
    String operation = "set";
    private String suffix;
    private String userId;
    /**
     * There is no setter for visibility; package code assigns it directly.
     */
    JSONObject visibility;

    public SetProfileRequest()
    {
        super(RequestType.seshatSetProfile);
    }

    public SetProfileRequest(String suffix)
    {
        super(RequestType.seshatSetProfile);
        this.suffix = suffix;
    }

    public final SetProfileRequest setObject(String object)
    {
        this.object = object;
        return this;
    }
    
    public final SetProfileRequest setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }
    
    public final SetProfileRequest setOperation(String operation)
    {
        this.operation = operation;
        return this;
    }
    
    /**
     * Same path rules as GetProfileRequest: "me" when userId is null, then "myprofile", then the
     * suffix if given.
     */
    @Override
    public final String getPath(FederationClient client)
    {
        String str;
        
        if (userId == null)
            str = SignatureUtils.appendPath("/profiles", "me");
        else
            str = SignatureUtils.appendPath("/profiles", userId);
        
        str = SignatureUtils.appendPath(str, "myprofile");
        
        if (suffix != null)
            str = SignatureUtils.appendPath(str, suffix);
        
        return str;
    }

    @Override
    public final String getBody(FederationClient client)
    {
        String params = "";
        
        if (object != null)
            params = SignatureUtils.appendParam(params, "object", object, true);
        
        if (visibility != null)
            params = SignatureUtils.appendParam(params, "visibility", visibility.toString(), true);
        
        params = SignatureUtils.appendParam(params, "operation", operation, true);
        
        return params;
    }
}
