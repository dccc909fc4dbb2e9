/*
 * Queues asynchronous requests, each with a timeout timer, and advances them from the per-tick
 * onValueChanged call. enqueue builds a request through its type's factory and slots it into a
 * list ordered by priority. Each tick handles at most maxPerTick entries from the front of the
 * list. For each one it checks the timeout, sends, inspects the finished response, and then
 * retries, refreshes the token or finishes it. Finished entries are collected in toRemove and
 * dropped once the loop ends.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.federation.RequestExecutor;
import com.solsatra.gllib.timer.Timer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultRequestDispatcher implements RequestDispatcher2, Animatable
{
	/**
	 * Ordered by ascending priority value, with ties kept in arrival order; null until the first
	 * enqueue, which creates both lists together.
	 */
	private ArrayList<Map.Entry<RequestExecutor, Timer>> pendingRequests;
	private boolean enabled;
	/**
	 * Entries finished during a tick; the tick removes them only after its loop so the indices it
	 * walks do not shift.
	 */
	private ArrayList<Map.Entry<RequestExecutor, Timer>> toRemove;
	/**
	 * The response date of the last finished non-persistent request, returned by getNextRetryTime;
	 * 0 until one finishes.
	 */
	private long lastRetryTime;
	private int maxPerTick;

	public DefaultRequestDispatcher() {
		this.enabled = true;
		this.maxPerTick = GameConfig.defaultProfile;
	}

	private static void storeAccessToken(NetworkResponse networkResponse, RequestManager requestManager)
	{
		// Takes the response text (see NetworkResponse.getUrl) as JSON and replaces the stored
		// tokens with its access_token; if the JSON cannot be read, the exception is logged and
		// the tokens are left as they were.
		String s = networkResponse.getUrl();
		try
		{
			JSONObject jsonobject = new JSONObject(s);
			String s1 = jsonobject.getString("access_token");
			requestManager.getAuthState().clearTokens();
			requestManager.getAuthState().accessToken = s1;
		}
		catch (JSONException jsonexception)
		{
			Clock.logException(jsonexception);
		}
	}

	/**
	 * Adds the request to the pending list, ordered by priority.
	 * */
	private void insertPending(AsyncRequest asyncRequest)
	{
		// sort by priority
		int i = -1;
		// The new request goes before the first entry with a strictly higher priority value; for
		// example, inserting a 3 into [1,3,3,5] gives [1,3,3,new 3,5], and it is appended when
		// there is no such entry.
		for (int j = 0; j < this.pendingRequests.size(); j++)
		{
			Map.Entry entry2 = this.pendingRequests.get(j);
			AsyncRequest request2 = (AsyncRequest) entry2.getKey();
			if (asyncRequest.getRequestType().getPriority() >= request2.getRequestType().getPriority()) {
				continue;
			}
			i = j;
			break;
		}

		// a timeout of -1 means no timeout
		int k = asyncRequest.getRequestType().getTimeout();
		// A timeout of -1 becomes Integer.MAX_VALUE ticks, so the timer in practice never expires.
		TickTimer timer = TimerManager.createTimer((k != -1 ? k : Integer.MAX_VALUE), -1, false, null);

		Map.Entry<RequestExecutor,Timer> entry = new AbstractMap.SimpleEntry(asyncRequest, timer);
		if (i == -1) {
			this.pendingRequests.add(entry);
		} else {
			this.pendingRequests.add(i, entry);
		}
	}

	private void markForRemoval(AsyncRequest asyncRequest)
	{
		for (int i = 0; i < this.pendingRequests.size(); i++)
		{
			Map.Entry entry = this.pendingRequests.get(i);
			AsyncRequest request1 = (AsyncRequest) entry.getKey();
			if (request1.equals(asyncRequest)) {
				this.toRemove.add(entry);
				return;
			}
		}
	}

	/**
	 * The retry limit is GameConfig.controllerPort; with a limit of 3, a request whose count has
	 * reached 3 is not retried again.
	 */
	private static boolean hasExceededRetries(AsyncRequest asyncRequest)
	{
		return asyncRequest.getRetryCount() >= GameConfig.controllerPort;
	}

	private void removeMarked()
	{
		if (this.toRemove == null) {
			return;
		}
		for (int i = 0; i < this.toRemove.size(); i++) {
			this.pendingRequests.remove(this.toRemove.get(i));
		}

		this.toRemove.clear();
	}

	@Override
	public final AsyncRequest enqueue(RequestManager requestManager, RequestUrlProvider p_urlProvider, String p_tag, ResponseCallback callback)
	{
		if (this.pendingRequests == null)
		{
			this.pendingRequests = new ArrayList<Map.Entry<RequestExecutor, Timer>>();
			this.toRemove = new ArrayList<Map.Entry<RequestExecutor, Timer>>();
		}

		AsyncRequest asyncRequest = p_urlProvider.type.createRequest(requestManager, p_urlProvider, p_tag, null, callback);
		insertPending(asyncRequest);
		return asyncRequest;
	}

	@Override
	public final void setEnabled(boolean flag) {
		this.enabled = flag;
	}

	@Override
	public final void onValueChanged(int startValue)
	{
		if (!this.enabled) {
			return;
		}
		// Only the first maxPerTick entries, which hold the lowest priority values, are handled
		// each tick; the rest wait.
		int i = pendingRequests == null ? 0 : MathUtil.minInt(this.maxPerTick, this.pendingRequests.size());
		for (int j = 0; j < i; j++)
		{
			Map.Entry entry = this.pendingRequests.get(j);
			AsyncRequest asyncRequest = (AsyncRequest) entry.getKey();
			TickTimer tickTimer = (TickTimer) entry.getValue();

			// An expired timer fails the request with code 1000, but the request still goes
			// through the steps below in this tick.
			if (tickTimer.isExpired()) {
				asyncRequest.fail(1000, "Federation timeout for request " + asyncRequest.getRequestType().toString(), null);
			}
			if (asyncRequest.isSchedulable())
			{
				TimerManager.register(tickTimer);
				tickTimer.unfreeze();
			}

			asyncRequest.prepareRequest();

			NetworkResponse networkResponse = asyncRequest.getPendingRequest();

			boolean flag1 = false;
			// The code is read once and reused for the 401 check below even if the type handling
			// that follows throws.
			if (asyncRequest.isFinished()) {
				int k = networkResponse.requestSpec.responseCode;
				try
				{
					RequestKey s = networkResponse.requestType;
					int l = networkResponse.requestSpec.responseCode;
					RequestManager requestmanager = asyncRequest.getClient();
					// For an etag request the etag becomes the cached text, so getUrl returns it
					// instead of the body; flag1 also keeps the callback from being called.
					if (s == RequestKey.irisGetAssetEtag)
					{
						networkResponse.cachedUrl = networkResponse.requestSpec.etag;
						flag1 = true;
					}
					else
					{
						// Only a janusTransferCodeToken response reaches storeAccessToken.
						if ((s != RequestKey.eveInit || !networkResponse.isPersistent()) && s == RequestKey.janusTransferCodeToken) {
							storeAccessToken(networkResponse, requestmanager);
						}
						// When this is enabled, the helper decides whether the response was
						// consumed, and a true result both finishes the request and skips the
						// callback.
						if (GameConfig.rewardsEnabled) {
							flag1 = UpdateBanHelper.handleResponse(networkResponse, s, l, requestmanager);
						}
					}
				}
				catch (Exception e)
				{
					Clock.logException(e);
				}
				boolean flag2 = false;

				// Unauthorized: refresh the access token and send the request again
				if (asyncRequest.getRequestType() != RequestKey.janusLinkCredential && k == 401 && !hasExceededRetries(asyncRequest))
				{
					// The refresh is sent before the tokens are cleared, and this request is reset
					// and marked sent with a restarted timer, so it is sent again and its callback
					// is held back this tick.
					AuthSession s1 = asyncRequest.getClient().getAuthState();
					s1.send(new RefreshAccessTokenRequest(s1.metadata.toString(), s1.refreshToken), "auto refresh token", s1);
					s1.clearTokens();
					asyncRequest.resetForRetry();
					asyncRequest.markSent();
					tickTimer.restart();
					flag1 = true;
				}
				else {
					flag2 = true;
					// The request is finished on 200, 202 or 304, on 403, 409 or 401, on a
					// janusAuthorize 403, on reaching the retry limit, or when the response was
					// already consumed; any other code, such as 500, resets the request and
					// restarts its timer.
					if (asyncRequest.getRequestType() == RequestKey.janusAuthorize && k == 403 || k == 304 || k == 202 || k == 200) {
						flag2 = true;
					} else if (hasExceededRetries(asyncRequest) || flag1 || k == 403 || k == 409 || k == 401) {
						flag2 = true;
					} else {
						flag2 = false; // retry
						tickTimer.restart();
						asyncRequest.resetForRetry();
						flag1 = true;
					}
				}

				if (flag2)
				{
					// Only non-persistent responses, whose requestSpec.complete is false, update
					// the date that getNextRetryTime reports.
					if (!asyncRequest.getPendingRequest().isPersistent())
					{
						this.lastRetryTime = asyncRequest.getPendingRequest().requestSpec.date;
						if (this.lastRetryTime != 0L)
						{
							System.currentTimeMillis();
						}
					}
					markForRemoval(asyncRequest);
					tickTimer.expire();
				}
			}

			// The callback runs for any entry that has a response and was not consumed or retried
			// above, including entries that are not yet finished.
			if (networkResponse != null && !flag1)
			{
				ResponseCallback callback = asyncRequest.getCallback();
				if (callback != null)
				{
					String s2 = "Calling callback for request: " + asyncRequest.toString() + "(tag: " + networkResponse.requestSpec.tag + ")";
					callback.onResponse(networkResponse);
				}
			}
		}

		// Removal happens after the loop because removing inside the indexed loop would skip the
		// entry that follows each removed one.
		removeMarked();
	}

	@Override
	public final void cancelAll()
	{
		if (this.pendingRequests == null) {
			return;
		}
		for (int i = 0; i < this.pendingRequests.size(); i++)
		{
			Map.Entry entry = this.pendingRequests.get(i);
			AsyncRequest request = (AsyncRequest) entry.getKey();
			// Each pending request is failed with code 1001; the entries themselves stay in the
			// list.
			request.fail(1001, "Request cancelled: " + request.toString(), null);
		}
	}

	@Override
	public final long getNextRetryTime()
	{
		return this.lastRetryTime;
	}

}
