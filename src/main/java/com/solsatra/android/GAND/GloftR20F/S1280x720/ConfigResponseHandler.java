/*
 * Wraps another ResponseCallback: for a non-persistent response it parses the config JSON into the
 * owning ConfigLoader, creating its RequestDispatcher from the pandora value, and updates the
 * server date; it then passes every response on to the next callback when one is set.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

import com.solsatra.android.wrapper.NativeUtils2;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseHandler implements ResponseCallback
{
    private ConfigLoader owner;
    private ResponseCallback next;
    
    ConfigResponseHandler(ConfigLoader owner, ResponseCallback next)
    {
        this.owner = owner;
        this.next = next;
    }
    
    @Override
    public final void onResponse(NetworkResponse response)
    {
        if (!response.isPersistent())
        {
            try
            {
                RequestData request = response.requestSpec;
                JSONObject config = new JSONObject(a_2.d(request.getText()));
                
                // Keys are read in order with getString, which throws on a missing key, so values
                // stored before that key stay set, later ones are skipped, and the reads whose
                // results are dropped still stop the parse when their key is absent.
                String sessionKey = config.getString("pandora");
                owner.config.sessionKey = sessionKey;
                owner.socialPlayer = new RequestDispatcher(owner.client, sessionKey);
                // userName gets the gllive-ope value with "social_player.php" appended, so a value
                // V becomes V followed by that name.
                owner.config.userName = new StringBuilder().append(config.getString("gllive-ope")).append("social_player.php").toString();                
                config.getString("tapjoy");
                config.getString("offline_items");
                owner.config.userEmail = config.getString("game_portal");
                config.getString("status");
                config.getString("crm_iap");
                config.getString("ads_agency");
                config.getString("marketing_site");
                config.getString("online_connectivity");
                config.getString("ecomm_api_root");
                NativeUtils2.setMarketingSite(config.getString("marketing_site"));
            } 
            catch (JSONException e)
            {
                Clock.logException(e);
            }
            
            // Runs even when parsing failed, because it sits outside the try.
            Clock.updateServerDate(response.requestSpec.date);
        }
        
        if (next != null)
            next.onResponse(response);
    }
}
