/*
 * Resolves the URL of its type's service through the session's RequestDispatcher. It then
 * completes with a copy of the service's last data instead of fetching anything itself.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ScopeAuthorizeRequest extends BaseRequest {
    public ScopeAuthorizeRequest(RequestManager session, RequestUrlProvider urlProv, String fetchTag, FetchTask fetchTask, ResponseCallback callback) {
        super(session, urlProv, fetchTag, fetchTask, callback);
        setStateAwaitingScope();
    }

    @Override
    protected final void prepareRequest() {
        RequestDispatcher reqDispatcher = this.session.getSessionUser();
        switch (AuthorizeStateOrdinals.stateOrdinals[this.state - 1]) {
            case 1:
                // Without a session user, the request stays in this state and tries again on the
                // next call.
                if (reqDispatcher != null) {
                    RequestSpec service = this.type.getService();
                    reqDispatcher.send(new RequestCommand(service), this.type.getService().toString(), reqDispatcher);
                    setStateAwaitingAuth();
                    return;
                }
                return;
            case 2:
                // Polls until the dispatcher knows the service URL. The response then copies
                // lastData, converts its text with "" + and tags it with fetchTag.
                if (RequestDispatcher.getUrlOf(this.type.getService()) != null) {
                    RequestData saved = this.type.getService().lastData;
                    RequestKey requestType = getRequestType();
                    RequestData data = new RequestData(saved);
                    data.text = "" + saved.getText();
                    data.tag = this.fetchTag;
                    setResponse(new NetworkResponse(requestType, data));
                    setStateReady();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected final void resetForRetry() {
        // The base reset lands in START, which this switch does not handle, so the state goes back
        // to NEEDS_URL and the command is sent again.
        super.resetForRetry();
        setStateAwaitingScope();
    }
}
