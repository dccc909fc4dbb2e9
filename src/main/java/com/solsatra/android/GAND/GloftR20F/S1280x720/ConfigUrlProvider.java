/*
 * Builds the config endpoint URL for the eveInit request from a fixed server root, the app info
 * string and an optional datacenter id.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ConfigUrlProvider extends RequestUrlProvider {
    private String datacenter;

    public ConfigUrlProvider(String dcId) {
        super(RequestKey.eveInit);
        this.datacenter = dcId;
    }

    @Override
    public final String buildUrl(RequestManager session) {
        AppInfo appInfo = session.config;
        String baseUrl = "http://config.server.example:20001/";
        // The literal ends in "/", so that slash is cut before "/config/" is appended, which
        // avoids a double slash.
        if ("http://config.server.example:20001/".endsWith("/")) {
            baseUrl = "" + "http://config.server.example:20001/".substring(0, "http://config.server.example:20001/".length() - 1);
        }
        String eveUrl = (baseUrl + "/config/") + appInfo.toString();
        if (this.datacenter != null) {
            // For example, datacenter "dc1" adds /datacenters/dc1/urls; a null datacenter returns
            // the plain config path.
            return eveUrl + "/datacenters/" + this.datacenter + "/urls";
        }
        return eveUrl;
    }

    @Override
    public final String buildFallbackUrl(RequestManager session) {
        return "";
    }
}
