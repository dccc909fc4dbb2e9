package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Receives the response of a finished request.
 */
public interface ResponseCallback
{
	/**
	 * DefaultRequestDispatcher calls this from its tick. It is skipped for responses the
	 * dispatcher consumed itself or queued for retry.
	 */
	public void onResponse(NetworkResponse networkResponse);
}
