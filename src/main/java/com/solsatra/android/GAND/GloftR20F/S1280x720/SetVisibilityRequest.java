package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.SignatureUtils;

import org.json.JSONObject;

/**
 * Updates visibility on the caller's own profile at a fixed path. Each param is sent only when
 * non-null, so the body can be empty.
 */
public final class SetVisibilityRequest extends RequestUrlProvider
{
    private String operation;
    JSONObject visibility;

    public SetVisibilityRequest(String op)
    {
        super(RequestType.seshatSetVisibilityObject);
        operation = op;
    }
    
    public final SetVisibilityRequest setVisibility(JSONObject visibility)
    {
        this.visibility = visibility;
        return this;
    }

    @Override
    public final String getPath(FederationClient client)
    {
        return "/profiles/me/myprofile/visibility";
    }

    @Override
    public final String getBody(FederationClient client)
    {
        String str = "";
        
        if (visibility != null)
            str = SignatureUtils.appendParam(str, "visibility", visibility.toString(), true);
        
        if (operation != null)
            str = SignatureUtils.appendParam(str, "operation", operation.toString(), true);
        
        return str;
    }
}
