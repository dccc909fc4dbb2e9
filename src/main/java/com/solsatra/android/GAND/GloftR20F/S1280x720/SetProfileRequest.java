/*
 * Profile write request. The chainable setters fill the user, object and operation. buildUrl nests
 * a_2.b over "/profiles", the userId or "me", "myprofile" and the suffix from the one-argument
 * constructor. buildFallbackUrl turns the fields into parameters through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

import org.json.JSONObject;

public final class SetProfileRequest extends RequestUrlProvider
{
    String object;
    /**
     * Defaults to "set" and, unlike object and visibility, is added to the parameters even when no
     * setter was called.
     */
    String operation = "set";
    private String suffix;
    private String userId;
    /**
     * Package-visible with no setter here; it is sent as its JSON text only when non-null.
     */
    JSONObject visibility;

    public SetProfileRequest()
    {
        super(RequestKey.seshatSetProfile);
    }

    public SetProfileRequest(String suffix)
    {
        super(RequestKey.seshatSetProfile);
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
    
    @Override
    public final String buildUrl(RequestManager client)
    {
        String str;
        
        if (userId == null)
            str = a_2.b("/profiles", "me");
        else
            str = a_2.b("/profiles", userId);
        
        str = a_2.b(str, "myprofile");
        
        if (suffix != null)
            str = a_2.b(str, suffix);
        
        return str;
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        String params = "";
        
        if (object != null)
            params = a_2.a(params, "object", object, true);
        
        if (visibility != null)
            params = a_2.a(params, "visibility", visibility.toString(), true);
        
        params = a_2.a(params, "operation", operation, true);
        
        return params;
    }
}
