/*
 * Visibility update at a fixed path under /profiles/me. The fallback adds the visibility JSON text
 * and the operation from the constructor through a_2.a, each only when non-null, so a request with
 * neither gives an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

import org.json.JSONObject;

public final class SetVisibilityRequest extends RequestUrlProvider
{
    private String operation;
    JSONObject visibility;

    public SetVisibilityRequest(String op)
    {
        super(RequestKey.seshatSetVisibilityObject);
        operation = op;
    }
    
    public final SetVisibilityRequest setVisibility(JSONObject visibility)
    {
        this.visibility = visibility;
        return this;
    }

    @Override
    public final String buildUrl(RequestManager client)
    {
        return "/profiles/me/myprofile/visibility";
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        String str = "";
        
        if (visibility != null)
            str = a_2.a(str, "visibility", visibility.toString(), true);
        
        if (operation != null)
            str = a_2.a(str, "operation", operation.toString(), true);
        
        return str;
    }
}
