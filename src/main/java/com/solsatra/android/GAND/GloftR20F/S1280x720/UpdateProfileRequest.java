/*
 * Passes RequestKey.osirisUpdateProfile to the superclass. buildUrl returns the fixed
 * "/accounts/me", and buildFallbackUrl threads name, language and country through a_2.a. Each of
 * these fields is null until its setter runs.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class UpdateProfileRequest extends RequestUrlProvider {
    private String name;
    private String country;
    private String language;

    public UpdateProfileRequest() {
        super(RequestKey.osirisUpdateProfile);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/accounts/me";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        // Keys go out in the order name, language, country, which differs from the order in which
        // the fields are declared.
        s = a_2.a(s, "name", name, true);
        s = a_2.a(s, "language", language, true);
        s = a_2.a(s, "country", country, true);
        return s;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained before the request is
     * used.
     */
    public final UpdateProfileRequest setName(String s) {
        name = s;
        return this;
    }

    public final UpdateProfileRequest setLanguage(String s) {
        language = s;
        return this;
    }

    public final UpdateProfileRequest setCountry(String s) {
        country = s;
        return this;
    }
}
