package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.SignatureUtils;

/**
 * Stores a value under the key in the caller's own data, always with "private" visibility and
 * expiration 0.
 */
public final class PutDataRequest extends RequestUrlProvider
{
    private String key;
    private String value;
    private String visibility = "private";

    public PutDataRequest(String key, String value)
    {
        super(RequestType.seshatPutData);
        this.key = key;
        this.value = value;
    }

    @Override
    public final String getPath(FederationClient client)
    {
        String str = SignatureUtils.appendPath("/data", "me");
        return SignatureUtils.appendPath(str, key);
    }

    @Override
    public final String getBody(FederationClient client)
    {
        String str = "";
        str = SignatureUtils.appendParam(str, "data", value, true);
        str = SignatureUtils.appendParam(str, "visibility", visibility.toString(), true);
        // The expiration goes through the int overload of appendParam, unlike the string params
        // above.
        str = SignatureUtils.appendParam(str, "expiration", 0);
        return str;
    }
}
