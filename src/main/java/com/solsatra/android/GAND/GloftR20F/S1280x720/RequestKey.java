package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The request catalogue: for each federation request, the service that serves it (null when the
 * URL is complete without one), the scope its access token needs (null for none), the HTTP method
 * (FetchTask codes: 0 GET, 1 POST, 2 DELETE, 3 HEAD), whether it polls, its priority in the
 * dispatcher queue (lower goes first) and its timeout in ms (-1 = none).
 */
public enum RequestKey
{
    eveInit(null, null, 0, 0, 30000),
    pandoraLocateService(null, null, 0, 0, 30000),
    getServerTimestamp(null, null, 0, 0, -1),
    janusAuthorize(RequestSpec.janus, null, 1, 1, 30000),
    janusRefreshAccessToken(RequestSpec.janus, null, 1, 1, 30000),
    janusTransferCodeToken(RequestSpec.janus, null, 1, 1, 30000),
    janusCreateAlias(RequestSpec.janus, "auth", 1, 2, 30000),
    janusLookupAlias(RequestSpec.janus, "auth", 0, 2, 30000),
    janusMe(RequestSpec.janus, "auth", 0, 2, 30000),
    janusLinkCredential(RequestSpec.janus, "auth", 1, 2, 30000),
    janusSetDeviceInfo(RequestSpec.janus, "auth", 1, 2, 30000),
    osirisAcceptRequest(RequestSpec.osiris, "social", 1, 2, 30000),
    osirisIgnoreRequest(RequestSpec.osiris, "social", 1, 2, 30000),
    osirisAddConnection(RequestSpec.osiris, "social", 1, 2, 30000),
    osirisImportFriends(RequestSpec.osiris, "social", 1, 2, 30000),
    osirisDeliverAwards(RequestSpec.osiris, "social", 1, 2, 30000),
    osirisListRequests(RequestSpec.osiris, "social", 0, 2, 30000),
    osirisShowEvent(RequestSpec.osiris, "social", 0, 2, 30000),
    osirisUpdateProfile(RequestSpec.osiris, "social", 1, 2, 30000),
    seshatGetData(RequestSpec.seshat, "storage", 0, 2, 30000),
    seshatPutData(RequestSpec.seshat, "storage", 1, 2, 30000),
    seshatDeleteData(RequestSpec.seshat, "storage", 2, 2, 30000),
    seshatGetProfile(RequestSpec.seshat, "storage", 0, 2, 30000),
    seshatSetProfile(RequestSpec.seshat, "storage", 1, 2, 30000),
    seshatDeleteProfile(RequestSpec.seshat, "storage", 2, 2, 30000),
    seshatGetBatchProfiles(RequestSpec.seshat, "storage", 1, 2, 30000),
    seshatSetVisibilityObject(RequestSpec.seshat, "storage", 1, 2, 30000),
    hermesDeleteMessage(RequestSpec.hermes, "message", 2, 2, 30000),
    hermesRegisterDevice(RequestSpec.hermes, "message", 1, 2, 30000),
    hermesRetreiveMessages(RequestSpec.hermes, "message", 0, 2, 30000),
    hermesSendMessage(RequestSpec.hermes, "message", 1, 2, 30000),
    hermesSendMessageToMultipleUsers(RequestSpec.hermes, "message", 1, 2, 30000),
    olympusPostEntry(RequestSpec.olympus, "leaderboard", 1, 2, 30000),
    olympusRetreiveFriendsLeaderboard(RequestSpec.olympus, "leaderboard", 0, 2, 30000),
    olympusTopEntries(RequestSpec.olympus, "leaderboard", 0, 2, 30000),
    hestiaGetClientConfig(RequestSpec.hestia, null, 0, 2, 30000),
    irisGetAsset(RequestSpec.iris, null, 0, 3, -1),
    irisGetAssetURL(RequestSpec.iris, null, 0, 3, 30000),
    irisGetAssetEtag(RequestSpec.iris, null, 3, 3, 30000);

    private final RequestSpec service;
    private String scope;
    private final int method;
    private final int priority;
    private final int timeout;

    private RequestKey(RequestSpec service, String scope, int method, int priority, int timeout)
    {
        this.service = service;
        this.scope = scope;
        this.method = method;
        this.priority = priority;
        this.timeout = timeout;
    }

    public final String getScope()
    {
        return scope;
    }

    /**
     * Sets the scope key this request asks for (GetClientConfigRequest names the config's key).
     */
    public final void setKey(String key)
    {
        this.scope = key;
    }

    public final boolean usesService()
    {
        return service != null;
    }

    public final RequestSpec getService()
    {
        return service;
    }

    public final int getMethod()
    {
        return method;
    }

    /**
     * No request of the catalogue polls: each one completes with its first response.
     */
    public final boolean isPolling()
    {
        return false;
    }

    public final int getPriority()
    {
        return priority;
    }

    public final int getTimeout()
    {
        return timeout;
    }

    /**
     * Builds the queued request for a provider of this type. getServerTimestamp has no URL: it
     * only waits for the session, so it is a PassiveRequest; asset downloads save what they get.
     */
    public final AsyncRequest createRequest(RequestManager client, RequestUrlProvider urlProvider, String tag, FetchTask fetchTask, ResponseCallback callback)
    {
        if (this == getServerTimestamp)
            return new PassiveRequest(client, urlProvider, tag, fetchTask, callback);
        return new BaseRequest(client, urlProvider, tag, fetchTask, callback);
    }
}
