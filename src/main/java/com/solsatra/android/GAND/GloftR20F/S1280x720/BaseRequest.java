/*
 * Drives one network request as a state machine that its owner advances by calling prepareRequest
 * again and again. A START request first merges its scope into the session and may trigger an
 * authorization. It then resolves its service URL through RequestDispatcher, opens and submits a
 * FetchTask, and polls that task until data arrives. The state field indexes RequestStateOrdinals
 * to choose each step, and resetForRetry sends the request back to START.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class BaseRequest extends AsyncRequest {
    private String accessTokenOverride;
    /**
     * This prefix is joined in front of url before fetching; it is "" for types with no service.
     */
    private String authPrefix;
    protected String baseUrl;
    private ResponseCallback callback;
    protected FetchTask fetchTask;
    protected String fetchTag;
    /**
     * True when the caller supplied the FetchTask; a retry then cancels and reuses that task
     * instead of replacing it.
     */
    private boolean hasExternalTask;
    private NetworkResponse response;
    private int retryCount;
    protected RequestManager session;
    protected int state;
    /**
     * Guards the token append after the switch so that it happens only once per attempt.
     */
    private boolean tokenAppended;
    protected RequestKey type;
    protected String url;
    RequestUrlProvider urlProvider;

    public BaseRequest(RequestManager session, RequestUrlProvider urlProv, String fetchTag, FetchTask fetchTask, ResponseCallback callback) {
        if (fetchTask != null) {
            this.fetchTask = fetchTask;
            this.hasExternalTask = true;
        } else {
            this.fetchTask = new FetchTask();
        }
        this.callback = callback;
        this.type = urlProv.type;
        this.fetchTag = fetchTag;
        this.url = urlProv.buildUrl(session);
        this.accessTokenOverride = urlProv.getAccessTokenOverride();
        this.baseUrl = urlProv.buildFallbackUrl(session);
        this.session = session;
        this.callback = callback;
        this.urlProvider = urlProv;
        this.state = RequestState.START;
    }

    private boolean hasScope() {
        return this.type.getScope() != null;
    }

    /**
     * Runs once the scope is settled. Service-backed types go to NEEDS_URL to resolve their URL,
     * and the others go straight to READY_TO_SEND with an empty prefix.
     */
    private void chooseStateAfterScope() {
        if (this.type.usesService()) {
            this.state = RequestState.NEEDS_URL;
            return;
        }
        this.state = RequestState.READY_TO_SEND;
        this.authPrefix = "";
    }

    /**
     * Sets AUTHORIZING, a state for which RequestStateOrdinals fills no slot. The switch skips it
     * until the token block moves the request on.
     */
    private void setStateDone() {
        this.state = RequestState.AUTHORIZING;
    }

    private void setStateStart() {
        this.state = RequestState.START;
    }

    @Override
    public final void fail(int errNo, String game_id, String errMsg) {
        this.response = new NetworkResponse(this.type, new RequestData("", null, this.fetchTag, errNo, game_id, null, true, -1L, null));
        this.state = RequestState.FAILED;
    }

    public final void setResponse(NetworkResponse response) {
        this.response = response;
    }

    @Override
    protected void prepareRequest() {
        // Each call performs at most one step. A state outside 1 to 8 would throw
        // ArrayIndexOutOfBoundsException, and states with no filled slot, such as COMPLETE, match
        // no case.
        switch (RequestStateOrdinals.stateOrdinals[this.state - 1]) {
            case 1:
                // these messages are built but never logged
                String startMessage = "Starting request: " + this.type.toString();
                AuthSession authSession = this.session.getAuthState();
                boolean authorize = false;
                // addScope reports whether the scope was new, and authorization is skipped only
                // when nothing was added and a token exists. For example, a second request for
                // scope s with a token proceeds. The first request for s, or any request without a
                // token, authorizes again with the whole accumulated scope.
                if (hasScope()) {
                    AuthSession scopeSession = this.session.getAuthState();
                    String scope = this.type.getScope();
                    boolean added = scopeSession.metadata.addScope(scope);
                    if (added) {
                        String addMessage = "Add new scope: " + scope;
                        String scopeMessage = "Currently accumulated scope: " + scopeSession.metadata.toString();
                    }
                    if (!added && authSession.accessToken != null) {
                        chooseStateAfterScope();
                    } else {
                        authorize = true;
                    }
                } else {
                    chooseStateAfterScope();
                }
                if (authorize) {
                    // Old tokens are dropped, and a pending grant is reused instead of creating a
                    // second one. Its scope is widened to everything accumulated so far.
                    authSession.clearTokens();
                    AccessGrant grant = authSession.pendingRequest;
                    if (grant == null) {
                        grant = new AccessGrant(authSession.metadata.toString());
                    }
                    grant.scope = authSession.metadata.toString();
                    authSession.send(grant, "auto authorize", authSession);
                    this.state = RequestState.AUTHORIZING;
                    break;
                }
                break;
            case 2:
                // With no session or no session user, the state stays NEEDS_URL and this step is
                // retried on the next call.
                if (this.session != null) {
                    RequestDispatcher reqDispatcher = this.session.getSessionUser();
                    if (reqDispatcher != null) {
                        if (this.type.getService() == null) {
                            this.state = RequestState.READY_TO_SEND;
                            break;
                        }
                        this.authPrefix = RequestDispatcher.getUrlOf(this.type.getService());
                        if (this.authPrefix != null) {
                            this.state = RequestState.READY_TO_SEND;
                            break;
                        }
                        // Asks the dispatcher to resolve the service URL; case 3 then polls
                        // getUrlOf until it answers.
                        reqDispatcher.send(new RequestCommand(this.type.getService()), this.type.getService().toString(), reqDispatcher);
                        this.state = RequestState.RESOLVING_URL;
                        break;
                    }
                }
                break;
            case 3:
                this.authPrefix = RequestDispatcher.getUrlOf(this.type.getService());
                if (this.authPrefix != null) {
                    this.state = RequestState.READY_TO_SEND;
                    break;
                }
                break;
            case 4:
                String finalUrl;
                // For example, prefix "A/" with url "b" fetches "A/b". A null url, as
                // NullUrlProvider gives, fetches the prefix alone.
                String prefix = this.authPrefix;
                if (this.url != null) {
                    finalUrl = prefix + this.url;
                } else {
                    finalUrl = prefix;
                }
                this.fetchTask.open(finalUrl, this.baseUrl, this.type.getMethod(), this.fetchTag, false);
                // The fetch runs on the session executor, so case 5 has to poll for its result.
                this.session.executor.submit(this.fetchTask);
                this.state = RequestState.FETCHING;
                break;
            case 5:
                // With no data yet, the request stays in FETCHING. Polling types also stay there,
                // so each call replaces response with the newest data.
                RequestData data = this.fetchTask.getResponse();
                if (data != null) {
                    this.response = new NetworkResponse(this.type, data);
                    if (!this.type.isPolling()) {
                        this.state = RequestState.COMPLETE;
                        break;
                    }
                }
                break;
        }
        // Once the session holds a token, this appends access_token to baseUrl, using the override
        // when there is one. It then calls chooseStateAfterScope, which replaces whatever state
        // the switch just set. This is what moves an AUTHORIZING request on after authorization.
        if (hasScope() && !this.tokenAppended && this.session.getAccessToken() != null) {
            this.tokenAppended = true;
            if (this.accessTokenOverride != null) {
                this.baseUrl = android.support.a.a_2.a(this.baseUrl, "access_token", this.accessTokenOverride, true);
            } else {
                this.baseUrl = android.support.a.a_2.a(this.baseUrl, "access_token", this.session.getAccessToken(), true);
            }
            chooseStateAfterScope();
        }
    }

    @Override
    public boolean isFinished() {
        return this.state == RequestState.COMPLETE || this.state == RequestState.FAILED;
    }

    @Override
    public String toString() {
        return this.type.toString();
    }

    @Override
    public final ResponseCallback getCallback() {
        return this.callback;
    }

    /**
     * Polling types hand each response out only once. Reading clears it, so the next read returns
     * null until case 5 stores newer data.
     */
    @Override
    public final NetworkResponse getPendingRequest() {
        NetworkResponse ret = this.response;
        if (this.type.isPolling()) {
            this.response = null;
        }
        return ret;
    }

    @Override
    public final RequestManager getClient() {
        return this.session;
    }

    /**
     * FileFetchRequest, FileDownloadRequest and ScopeAuthorizeRequest start in other states, so
     * they report false from construction.
     */
    @Override
    public final boolean isSchedulable() {
        return this.state == RequestState.START;
    }

    @Override
    protected void resetForRetry() {
        this.retryCount++;
        setStateStart();
        this.response = null;
        // The retry asks again with the session's current token (a 401 refreshes it).
        this.tokenAppended = false;
        this.baseUrl = this.urlProvider.buildFallbackUrl(this.session);
        // An outside task is cancelled and kept, so the caller's reference still points at the
        // live task; an owned task is replaced.
        if (this.hasExternalTask) {
            this.fetchTask.cancel();
        } else {
            this.fetchTask = new FetchTask();
        }
    }

    @Override
    public final int getRetryCount() {
        return this.retryCount;
    }

    @Override
    protected final void markSent() {
        setStateDone();
    }

    protected final void setStateFetching() {
        this.state = RequestState.FETCHING;
    }

    /**
     * Sets NEEDS_URL, the state in which ScopeAuthorizeRequest starts.
     */
    protected final void setStateAwaitingScope() {
        this.state = RequestState.NEEDS_URL;
    }

    protected final void setStateAwaitingAuth() {
        this.state = RequestState.RESOLVING_URL;
    }

    protected final void setStateReady() {
        this.state = RequestState.COMPLETE;
    }

    /**
     * Sets READY_TO_SEND; the file requests start here to skip the scope and URL steps.
     */
    protected final void setStateNeedsToken() {
        this.state = RequestState.READY_TO_SEND;
    }

    @Override
    public final RequestKey getRequestType() {
        return this.type;
    }
}
