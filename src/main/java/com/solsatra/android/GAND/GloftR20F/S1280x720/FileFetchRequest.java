/*
 * Fetches from its built URL directly: the constructor moves it to READY_TO_SEND, so the scope,
 * authorization and service lookups never run.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class FileFetchRequest extends BaseRequest {
    public FileFetchRequest(RequestManager session, RequestUrlProvider urlProv, String fetchTag, FetchTask fetchTask, ResponseCallback callback) {
        super(session, urlProv, fetchTag, fetchTask, callback);
        setStateNeedsToken();
    }

    @Override
    protected final void prepareRequest() {
        // super is never called, so the base token block never runs and only the two states
        // FetchStateOrdinals maps take any action.
        switch (FetchStateOrdinals.stateOrdinals[this.state - 1]) {
            case 1:
                this.fetchTask.open(this.url, this.baseUrl, this.type.getMethod(), this.fetchTag, true);
                setStateFetching();
                return;
            case 2:
                RequestData result = this.fetchTask.getResponse();
                // A task marked done completes the request even with a null result. The stored
                // copy always carries this.url as its text.
                if (result != null || this.fetchTask.done) {
                    RequestKey requestType = getRequestType();
                    RequestData data = new RequestData(result);
                    data.text = this.url;
                    setResponse(new NetworkResponse(requestType, data));
                    setStateReady();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
