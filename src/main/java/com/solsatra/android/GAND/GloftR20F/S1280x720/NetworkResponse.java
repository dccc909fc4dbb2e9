/*
 * Wraps a request's type and data, and lazily derives and caches the response text.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class NetworkResponse
{
	String cachedUrl;
	RequestKey requestType;
	RequestData requestSpec;

	public NetworkResponse(RequestKey requestType, RequestData requestSpec) {
		this.requestType = requestType;
		this.requestSpec = requestSpec;
	}

	public final boolean isPersistent() {
		return this.requestSpec.complete;
	}

	public final RequestKey getRequestType() {
		return this.requestType;
	}

	public final RequestData getRequestSpec() {
		return this.requestSpec;
	}

	public final String getUrl() {
		if (this.requestSpec == null) {
			return null;
		} else if (this.cachedUrl == null) {
			// The text is filtered and then cleaned once, and later calls return the cached value;
			// a value set from outside, such as an etag, takes the place of this text.
			this.cachedUrl = this.requestSpec.getText();
			this.cachedUrl = Clock2.filterText(this.cachedUrl);
			this.cachedUrl = Clock2.cleanText(this.cachedUrl);
		}
		return this.cachedUrl;
	}

}
