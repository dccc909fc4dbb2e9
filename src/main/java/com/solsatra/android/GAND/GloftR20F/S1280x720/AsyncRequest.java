/*
 * The request contract the dispatcher drives each tick: it checks the state, prepares and sends,
 * reads the pending response, and then fails, finishes or resets the request for another try.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public abstract class AsyncRequest
{
	protected abstract int getRetryCount();

	protected abstract void markSent();

	public abstract void fail(int i, String msg, String msg2);

	protected abstract void prepareRequest();

	public abstract boolean isSchedulable();

	protected abstract void resetForRetry();

	public abstract NetworkResponse getPendingRequest();

	public abstract boolean isFinished();

	public abstract RequestKey getRequestType();

	public abstract ResponseCallback getCallback();

	public abstract RequestManager getClient();
}
