/*
 * Passes RequestKey.hermesRegisterDevice to the superclass. buildUrl threads "/transports", the
 * transport id, "endpoints" and the endpoint, both values given at construction, through a_2.b in
 * that order, and buildFallbackUrl returns an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class RegisterDeviceRequest extends RequestUrlProvider {
    private String transportId;
    private String endpoint;

    public RegisterDeviceRequest(String transportId, String endpoint) {
        super(RequestKey.hermesRegisterDevice);
        this.transportId = transportId;
        this.endpoint = endpoint;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/transports", transportId);
        s = a_2.b(s, "endpoints");
        s = a_2.b(s, endpoint);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
