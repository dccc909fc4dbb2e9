/*
 * Holds a client's app info, credentials, hashed device id and dispatcher, and routes every
 * sendRequest through the dispatcher. Without a supplied dispatcher it creates a
 * DefaultRequestDispatcher and registers it with Clock2 for per-tick updates. The auth session and
 * the per-service senders are each built once, on first access, and bound to this manager. login
 * starts a session through ConfigLoader, and later session queries read that loader.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestManager
{

	AppInfo config;
	Credential store;
	String deviceId;
	RequestDispatcher2 dispatcher;
	private AuthSession authState;
	private ConfigLoader session;
	private FeatureRequestSender authApi;
	private ResourceLoader socialApi;
	private RecordRequestSender paymentApi;
	private DataRequestSender storageApi;
	private ProfileRequestSender metricsApi;
	private SocialRequestSender analyticsApi;
	/**
	 * A cached thread pool created for every manager.
	 */
	ExecutorService executor;

	public RequestManager() {
		this(new AppInfo(), new Credential(), null);
	}

	public RequestManager(AppInfo p_config, Credential p_store, RequestDispatcher2 p_dispacher)
	{
		this.config = p_config;
		this.store = p_store;
		this.dispatcher = null;
		// Null app info or credentials are replaced with fresh default objects.
		if (this.config == null) {
			this.config = new AppInfo();
		}

		if (this.store == null) {
			this.store = new Credential();
		}

		if (dispatcher == null)
		{
			dispatcher = new DefaultRequestDispatcher();
			Clock2.registerUpdatable((DefaultRequestDispatcher) dispatcher);
		}

		// When no MAC address is available, a fixed address string is hashed in its place.
		if (Clock2.getMacAddress() == null) {
			initDeviceId("00:1F:81:00:08:30");
		} else {
			initDeviceId(Clock2.getMacAddress());
		}
		executor = Executors.newCachedThreadPool();
	}

	// Stores the digest of the given id, or the id itself if hashing fails.
	private void initDeviceId(String deviceId)
	{
		try
		{
			Clock.resetHash();
			Clock.updateHash(deviceId, null);
			this.deviceId = Clock.getHash();
		}
		catch (UnsupportedEncodingException encodeEx)
		{
			Clock.logException(encodeEx);
			this.deviceId = deviceId;
		}
	}

	public final AsyncRequest sendRequest(RequestUrlProvider urlProvider, String tag, ResponseCallback callBack)
	{
		return this.dispatcher.enqueue(this, urlProvider, tag, callBack);
	}

	/**
	 * Does nothing and returns null when a session with a key already exists. Otherwise it
	 * replaces the session loader and sends a config request through the loader's client, with the
	 * caller's callback wrapped in ConfigResponseHandler.
	 */
	public final AsyncRequest login(String str1, String str2, ResponseCallback callBack)
	{
		AsyncRequest asyncRequest = null;
		if (!hasSession())
		{
			session = new ConfigLoader(this);
			RequestManager requestmanager = session.getClient();
			ConfigUrlProvider requestdata = new ConfigUrlProvider(str1);
			asyncRequest = requestmanager.sendRequest(requestdata, str2, new ConfigResponseHandler(session, callBack));
		}
		return asyncRequest;
	}

	public final void setDispatchEnabled(boolean flag)
	{
		this.dispatcher.setEnabled(false);
	}

	/**
	 * Each getter of this kind creates its sender on first call and returns that same instance
	 * after that.
	 */
	public final FeatureRequestSender getAuthApi()
	{
		if (this.authApi == null)
			this.authApi = new FeatureRequestSender(this);
		return this.authApi;
	}

	public final ResourceLoader getSocialApi()
	{
		if (this.socialApi == null)
			this.socialApi = new ResourceLoader(this);
		return this.socialApi;
	}

	public final RecordRequestSender getPaymentApi()
	{
		if (this.paymentApi == null)
			this.paymentApi = new RecordRequestSender(this);
		return this.paymentApi;
	}

	public final DataRequestSender getStorageApi()
	{
		if (this.storageApi == null)
			this.storageApi = new DataRequestSender(this);
		return this.storageApi;
	}

	public final ProfileRequestSender getMetricsApi()
	{
		if (this.metricsApi == null)
			this.metricsApi = new ProfileRequestSender(this);
		return this.metricsApi;
	}

	public final SocialRequestSender getAnalyticsApi()
	{
		if (this.analyticsApi == null)
			this.analyticsApi = new SocialRequestSender(this);
		return this.analyticsApi;
	}

	public final void cancelAll()
	{
		this.dispatcher.cancelAll();
	}

	/**
	 * Needs a session: before login, session is null and this call dereferences it.
	 */
	public final SessionInfo getSessionInfo()
	{
		return this.session.config;
	}

	public final boolean hasSession()
	{
		// Having a session loader is not enough; its config must also hold a session key.
		return this.session != null && this.session.config.sessionKey != null;
	}

	public final AppInfo getConfig()
	{
		return this.config;
	}

	public final Credential getStore()
	{
		return this.store;
	}

	/**
	 * Returns null before any login; otherwise it returns the loader's socialPlayer.
	 */
	public final RequestDispatcher getSessionUser()
	{
		if (this.session == null)
			return null;
		return this.session.socialPlayer;
	}

	public final String getAccessToken()
	{
		return getAuthState().accessToken;
	}

	/** The player is signed in: janus gave an access token. */
	public final boolean isLoggedIn()
	{
		return getAccessToken() != null;
	}

	/**
	 * Created on first use, so getAccessToken and isLoggedIn never see a null session.
	 */
	public final AuthSession getAuthState()
	{
		if (this.authState == null)
			this.authState = new AuthSession(this);
		return this.authState;
	}

}
