/*
 * Runs the ordinary BaseRequest steps and, once the request is finished, writes the downloaded
 * bytes through Clock.saveFile.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.IOException;

public final class DownloadAssetRequest extends BaseRequest {
    public DownloadAssetRequest(RequestManager session, RequestUrlProvider urlProv, String fetchTag, FetchTask fetchTask, ResponseCallback callback) {
        super(session, urlProv, fetchTag, fetchTask, callback);
    }

    @Override
    protected final void prepareRequest() {
        super.prepareRequest();
        if (isFinished()) {
            AssetUrlProvider assetProvider = (AssetUrlProvider) this.urlProvider;
            // For polling types, getPendingRequest clears the stored response, so this read
            // consumes it.
            byte[] data = getPendingRequest().requestSpec.data;
            try {
                // A save failure is logged and swallowed, so the request still counts as finished.
                Clock.saveFile(null, data);
            } catch (IOException e) {
                Clock.log("Can't save downloaded asset", "DownloadAsset", 6);
                Clock.logException(e);
            }
        }
    }
}
