/*
 * A request that never fetches: prepareRequest does nothing, and the request counts as finished as
 * soon as the session reports having a session.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PassiveRequest extends BaseRequest {
    public PassiveRequest(RequestManager session, RequestUrlProvider urlProv, String fetchTag, FetchTask fetchTask, ResponseCallback callback) {
        super(session, urlProv, fetchTag, fetchTask, callback);
    }

    @Override
    protected final void prepareRequest() {
    }

    @Override
    public final boolean isFinished() {
        return this.session.hasSession();
    }
}
