package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class FileDownloadRequest extends BaseRequest {
    public FileDownloadRequest(RequestManager session, RequestUrlProvider urlProv, String fetchTag, FetchTask fetchTask, ResponseCallback callback) {
        super(session, urlProv, fetchTag, fetchTask, callback);
        setStateNeedsToken();
    }

    @Override
    protected final void step() {
        switch (DownloadStateOrdinals.stateOrdinals[this.state - 1]) {
            case 1:
                this.fetchTask.configure(this.url, this.baseUrl, this.type.getMethod(), this.fetchTag, true);
                setStateFetching();
                return;
            case 2:
                RequestData result = this.fetchTask.getResult();
                if (result != null || this.fetchTask.completed) {
                    RequestKey requestType = getType();
                    RequestData data = new RequestData(result);
                    data.url = this.url;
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
