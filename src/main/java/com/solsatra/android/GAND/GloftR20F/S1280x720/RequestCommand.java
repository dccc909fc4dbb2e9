/*
 * Passes RequestKey.pandoraLocateService to the superclass. buildUrl starts from the url of
 * gm.getSessionUser() and adds "locate" and the RequestSpec's service name through a_2.b.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class RequestCommand extends RequestUrlProvider {
    private RequestSpec service;

    public RequestCommand(RequestSpec service) {
        super(RequestKey.pandoraLocateService);
        this.service = service;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b(gm.getSessionUser().url, "locate");
        s = a_2.b(s, service.getServiceName());
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        // Only RequestSpec.kairos and RequestSpec.mercury get the client_id and credential pairs;
        // every other spec yields an empty string.
        if (service == RequestSpec.kairos || service == RequestSpec.mercury) {
            s = a_2.a(s, "client_id", gm.config.toString(), true);
            s = a_2.a(s, "credential", gm.store.toString(), true);
        }

        return s;
    }
}
