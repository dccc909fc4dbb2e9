/*
 * Passes RequestKey.hestiaGetClientConfig to the superclass. buildUrl returns the fixed
 * "/configs/users/me", and buildFallbackUrl threads the package-visible profileName and now
 * fields, both null until assigned, through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;
import java.text.SimpleDateFormat;

public final class GetClientConfigRequest extends RequestUrlProvider {
    String profileName;
    String now;

    public GetClientConfigRequest() {
        super(RequestKey.hestiaGetClientConfig);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/configs/users/me";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "profile_name", profileName, true);
        s = a_2.a(s, "now", now, true);
        return s;
    }

    /**
     * Calls setKey on the static RequestKey.hestiaGetClientConfig rather than on this object, so
     * the key is shared by every instance that uses that constant. Returns this for chaining.
     */
    public final GetClientConfigRequest setConfigKey(String s) {
        RequestKey.hestiaGetClientConfig.setKey(s);
        return this;
    }
}
