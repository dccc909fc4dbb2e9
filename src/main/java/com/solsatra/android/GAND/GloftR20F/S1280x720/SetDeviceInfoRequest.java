/*
 * Passes RequestKey.janusSetDeviceInfo to the superclass. buildUrl returns the fixed
 * "/devices/mydevice", and buildFallbackUrl threads the device fields, each null until set,
 * through a_2.a in a fixed order.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class SetDeviceInfoRequest extends RequestUrlProvider {
    /**
     * These five fields are package-visible and can be assigned directly as well as through their
     * setters; firmware is private and set only by setFirmware.
     */
    String model;
    String carrier;
    String country;
    String language;
    String downloadCode;
    private String firmware;

    public SetDeviceInfoRequest() {
        super(RequestKey.janusSetDeviceInfo);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/devices/mydevice";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "model", model, true);
        s = a_2.a(s, "carrier", carrier, true);
        s = a_2.a(s, "country", country, true);
        s = a_2.a(s, "language", language, true);
        s = a_2.a(s, "download_code", downloadCode, true);
        // resolution has no field and is always passed as null.
        s = a_2.a(s, "resolution", null, true);
        s = a_2.a(s, "firmware", firmware, true);
        return s;
    }

    /**
     * Each setter stores its value and returns this, so calls chain, e.g. new
     * SetDeviceInfoRequest().setModel(m).setCountry(c).
     */
    public final SetDeviceInfoRequest setModel(String s) {
        model = s;
        return this;
    }

    public final SetDeviceInfoRequest setCarrier(String s) {
        carrier = s;
        return this;
    }

    public final SetDeviceInfoRequest setCountry(String s) {
        country = s;
        return this;
    }

    public final SetDeviceInfoRequest setLanguage(String s) {
        language = s;
        return this;
    }

    public final SetDeviceInfoRequest setDownloadCode(String s) {
        downloadCode = s;
        return this;
    }

    public final SetDeviceInfoRequest setFirmware(String s) {
        firmware = s;
        return this;
    }
}
