/*
 * Queues requests for a RequestManager, switches dispatching on and off, cancels pending work and
 * reports the next retry time.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public interface RequestDispatcher2
{
	
    public abstract AsyncRequest enqueue(RequestManager requestManager, RequestUrlProvider requestUrlProvider, String tag, ResponseCallback callback);

    
    public abstract void setEnabled(boolean enabled);

    public abstract void cancelAll();

    public abstract long getNextRetryTime();
}
