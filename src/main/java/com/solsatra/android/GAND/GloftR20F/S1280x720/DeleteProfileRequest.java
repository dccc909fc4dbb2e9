package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.SignatureUtils;

/**
 * Asks the server to delete the caller's own profile. The path is fixed and the body is always
 * empty.
 */
public final class DeleteProfileRequest extends RequestUrlProvider
{
    public DeleteProfileRequest()
    {
        super(RequestType.seshatDeleteProfile);
    }

    @Override
    public final String getPath(FederationClient client)
    {
        return SignatureUtils.appendPath(SignatureUtils.appendPath(SignatureUtils.appendPath("/profiles", "me"), "myprofile"), "delete");
    }

    @Override
    public final String getBody(FederationClient client)
    {
        return "";
    }
}
