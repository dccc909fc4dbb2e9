/*
 * Holds the remote-icon state that IconDownloadThread fills in through static fields, plus the
 * network lookups that find the asset host. fetchIcon starts that thread and polls icon and
 * iconFailed. Host discovery chains three requests: the active datacenter, then that datacenter's
 * URL list, which gives the pandora base (kept in memory), then the base's locate endpoint, whose
 * body is saved under the iris_service preference. loadRawIcon instead decodes a bundled raw
 * resource named by the user tag.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteAssets {
    /**
     * Set by the download thread or by loadRawIcon, and read by fetchIcon's loop and by
     * StyledPushNotification through getIcon.
     */
    static Bitmap icon = null;
    /**
     * Set true when the thread gives up, letting the wait in fetchIcon end before its timeout.
     */
    static Boolean iconFailed = false;
    static String assetUrl = null;

    /**
     * True only when a raw resource named after the user tag exists and decodes. A missing name
     * gives id 0, which fails the check even if decoding produced something.
     */
    public static boolean loadRawIcon(Context context){
	icon = null;
	int icon_raw_id = 0;
	try {
	    icon_raw_id = context.getResources().getIdentifier(PushNotificationManager.userTag, "raw", context.getPackageName());
	    icon = BitmapFactory.decodeResource(context.getResources(), icon_raw_id);
	} catch(Exception e) {
	    icon = null;
	}

	return (icon != null && icon_raw_id > 0);
    }

    public static boolean fetchIcon(Context context){
	// Cleared before the thread starts so results from an earlier fetch cannot end the wait at
	// once.
	icon = null;
	assetUrl = null;
	iconFailed = false;
	IconDownloadThread t = new IconDownloadThread(context);
	t.start();
	
	//Wait till icon found
	int i=0;
	// Blocks the caller: up to 21 checks, each followed by a 500 ms sleep, about 10.5 s in all.
	// The thread is not stopped on timeout and may still set icon later.
	do {
	    i++;
	    if(RemoteAssets.icon != null || iconFailed){
		break;
	    }
	    try {
		Thread.sleep(500);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	} while(i <= 20);
	assetUrl = null;
	return (icon != null);
    }

    //Looks up the asset service host and stores it in the shared preferences
    public static String fetchServiceUrl(Context context) {
	String url = null;
	try {
	    // Make the call to pandora and stuff it in a string
	    String tmpUrl = getPandoraUrl();

	    if( tmpUrl != null && !tmpUrl.isEmpty() ) {
		HttpURLConnection connection = (HttpURLConnection) new URL(tmpUrl+"/locate?service=asset").openConnection();
		if(connection.getResponseCode() == 200) {
		    InputStream response = connection.getInputStream();
		    BufferedReader br = new BufferedReader(new InputStreamReader(response));
		    StringBuffer result = new StringBuffer();
		    String line;
		    // Each line is followed by '\r', so a one-line body h becomes h\r, and that is the
		    // value returned and stored.
		    while ((line = br.readLine()) != null) {
			result.append(line);
			result.append('\r');
		    }
		    br.close();
		    url = result.toString();

		    //Save url in shared prefs
		    try{
			if( url != null && !url.isEmpty() ) {
			    SharedPreferences preferences = android.support.a.a_2.i(context);
			    SharedPreferences.Editor editor = preferences.edit();        	
			    editor.putString("iris_service", url);
			    editor.commit();
			}
		    } catch(Exception e) {}
		} 
	    }
	} catch(UnknownHostException e) {
	} catch(Exception e) {}

	// Null when there is no pandora base, the reply is not 200, or anything throws.
	return url;
    }

    public static Bitmap getIcon(){
	return icon;
    }

    /**
     * Memoises the pandora base for the life of the process. Only non-empty values are stored, so
     * a failed lookup is retried on the next call.
     */
    private static HashMap<String,String> pandoraCache;
    private static String getPandoraUrl(){
        String result = null;
        // No client id means no config URL can be built, so null is returned without a request.
        if( PushNotificationManager.clientId == null || PushNotificationManager.clientId.isEmpty() ) {
            return result;
        }
        if(pandoraCache == null){
            pandoraCache = new HashMap<>();
        }
        result = pandoraCache.get("pandora");
        if( result == null || result.isEmpty() ) {
            try {
                String dc = getActiveDatacenter();
                if( dc == null) {
                    return result;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL("https://config.example:443/config/"+PushNotificationManager.clientId+"/datacenters/"+dc+"/urls").openConnection();
                if(connection.getResponseCode() == 200) {
                    InputStream sites = connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(sites));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        sb.append('\r');
                    }
                    br.close();
                    try {
                        JSONObject urlJson = new JSONObject(sb.toString());
                        result = urlJson.getString("pandora");
                    } catch(JSONException e) {
			try {
                            JSONArray urlJson = new JSONArray(sb.toString());
                            Object o = urlJson.get(0);
                            result = new JSONObject(o.toString()).getString("pandora");
                        } catch(JSONException ee) {
                        }
                    }
                    if(result != null && !result.isEmpty() ) {
                        pandoraCache.put("pandora", result);
                    }
                }
                connection.disconnect();
            } catch(UnknownHostException e) {
            } catch(Exception e) {}
        }
        return result;
    }
    
    /**
     * Reads the datacenter list: a JSON object yields its name field directly, while an array is
     * scanned for the first entry with status active and preferred true. Returns null when the
     * reply is not 200, nothing matches, or anything throws. An array entry missing name, status
     * or preferred throws and ends the scan with no name.
     */
    private static String getActiveDatacenter() {
        String name = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://config.example:443/config/"+PushNotificationManager.clientId+"/datacenters").openConnection();
            if(connection.getResponseCode() == 200) {
                InputStream sites = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(sites));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append('\r');
                }
                br.close();
                JSONObject acJson;
                try {
                    acJson = new JSONObject(sb.toString());
                    name = acJson.getString("name");
                    return name;
                } catch(JSONException e) {
                    try {
                        JSONArray dacs = new JSONArray(sb.toString());
                        for(int i=0; i < dacs.length(); i++) {
                            acJson = dacs.getJSONObject(i);
                            String candidate = acJson.getString("name");
                            String status = acJson.getString("status");
                            Boolean preferred = acJson.getBoolean("preferred");
                            if(status.equals("active") && preferred) {
                                name = candidate;
                                break;
                            }
                        }
                    } catch(JSONException ee) {
                    }
                }
            }
        } catch(Exception e) {}
        return name;
    }
}
