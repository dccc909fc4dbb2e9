/*
 * Keeps the access and refresh tokens for a session and forwards eight request types to the shared
 * RequestManager, each after one Clock.configInstance call. As a ResponseCallback it reads tokens
 * only from janusAuthorize and janusRefreshAccessToken responses, replacing the stored pair
 * whenever such a body parses, and clearTokens drops both. The AccessGrant overload is the only
 * send that changes state here: it records the request in pendingRequest and stamps its scope from
 * metadata before the request goes out.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.federation.services.Janus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthSession extends ServiceBase implements ResponseCallback
{
    private ArrayList<Janus.RegistedTokenListener> listeners;
    /**
     * Its toString becomes the scope of every AccessGrant sent through this session; the
     * constructor creates it.
     */
    Metadata metadata;
    AccessGrant pendingRequest;
    String accessToken;
    String refreshToken;

    public AuthSession(RequestManager client)
    {
        super(client);
        listeners = new ArrayList<Janus.RegistedTokenListener>();
        metadata = new Metadata();
    }

    private void notifyListeners(String token)
    {
        if (token != null)
            for (Janus.RegistedTokenListener listener : listeners);
    }
    
    public final AsyncRequest send(AccessGrant req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        // Recorded before the scope is set and the request handed to the client, so pendingRequest
        // already points at this grant if sendRequest throws.
        pendingRequest = req;
        
        if (metadata != null)
            req.scope = metadata.toString();
        
        return client.sendRequest(req, tag, callback);
    }

    public final AsyncRequest send(CreateAliasRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(GetMeRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(LinkCredentialRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(LookupAliasRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }

    public final AsyncRequest send(RefreshAccessTokenRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(SetDeviceInfoRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }

    public final AsyncRequest send(DeviceInfoRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }

    @Override
    public final void onResponse(NetworkResponse resp)
    {
        if (resp.requestType == RequestKey.janusAuthorize || resp.requestType == RequestKey.janusRefreshAccessToken)
        {
            // Token parsing runs only while the request spec's complete flag is false; responses
            // of any other request type fall through untouched.
            if (!resp.requestSpec.complete)
            {
                try
                {
                    JSONObject output = new JSONObject(resp.requestSpec.getText());
                    // getString throws JSONException on a missing key, and the access token is
                    // stored before refresh_token is read, so a body with access_token but no
                    // refresh_token updates accessToken, keeps the old refreshToken and skips
                    // notifyListeners; the exception is only logged.
                    String token = accessToken = output.getString("access_token");
                    refreshToken = output.getString("refresh_token");
                    notifyListeners(token);
                    output.optString("fed_id");
                } 
                catch (JSONException e)
                {
                    Clock.logException(e);
                }
            }
        }
    }
    
    public final void clearTokens()
    {
        accessToken = null;
        refreshToken = null;
    }
}
