/*
 * Request keyed seshatDeleteProfile whose URL is "/profiles" passed through nested a_2.b calls
 * with "me", "myprofile" and "delete" in that order; its fallback is an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class DeleteProfileRequest extends RequestUrlProvider
{
    public DeleteProfileRequest()
    {
        super(RequestKey.seshatDeleteProfile);
    }

    @Override
    public final String buildUrl(RequestManager client)
    {
        return a_2.b(a_2.b(a_2.b("/profiles", "me"), "myprofile"), "delete");
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        return "";
    }
}
