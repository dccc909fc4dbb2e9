/*
 * Runs the remote icon fetch on its own thread and reports back only through the static fields of
 * RemoteAssets, which fetchIcon polls. It finds the asset host from the stored iris_service
 * preference or from the locator, builds the asset URL, requests it and compares the reply's ETag
 * with the one cached for the user tag. A new ETag decodes and caches the body, a matching one
 * loads the cached image, and a missing one falls back to the raw resource. Failures set
 * iconFailed so the poller can stop waiting.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class IconDownloadThread extends Thread
{
    private Context context;

    IconDownloadThread(Context context)
    {
        super();
        this.context = context;
    }

	@SuppressWarnings("unused")
	public final void run() {
	    SharedPreferences preferences = android.support.a.a_2.i(this.context);
	    SharedPreferences.Editor editor = preferences.edit();
	    
	    // Get service url from locator, and make the rest call   	
	    RemoteAssets.assetUrl = null;
	    String serviceDomain = null;
	    
	    // A host stored by an earlier lookup avoids a network call; only a missing key leaves
	    // serviceDomain null and triggers the locator.
	    if( preferences.contains("iris_service") ) {
		serviceDomain = preferences.getString("iris_service", "");
	    } 
	    if( serviceDomain == null ) {
		serviceDomain = RemoteAssets.fetchServiceUrl(this.context);//not cached yet, ask the locator
	    }
	    if( serviceDomain != null ) {
		RemoteAssets.assetUrl = "https://"+serviceDomain+"/assets/"+PushNotificationManager.clientId+"/"+PushNotificationManager.userTag;
	    }
	    // Second attempt: the locator call refreshes the stored host, which is then read back; if
	    // this still yields no URL, the thread flags failure and returns.
	    if( RemoteAssets.assetUrl == null || RemoteAssets.assetUrl.isEmpty() ) {
		//Call fetchServiceUrl, that will update Shared Preferences
		RemoteAssets.fetchServiceUrl(this.context);
		RemoteAssets.assetUrl = null;
		serviceDomain = null;
		if( preferences.contains("iris_service") ) {
		    serviceDomain = preferences.getString("iris_service", "");
		} 
		if( serviceDomain == null ) {
		    serviceDomain = RemoteAssets.fetchServiceUrl(this.context);
		}
		if( serviceDomain != null ) {
		    RemoteAssets.assetUrl = "https://"+serviceDomain+"/assets/"+PushNotificationManager.clientId+"/"+PushNotificationManager.userTag;
		}
		if(RemoteAssets.assetUrl == null || RemoteAssets.assetUrl.isEmpty()){
		    RemoteAssets.iconFailed = true;
		    return;
		}
	    }

	    try {
		HttpURLConnection connection = (HttpURLConnection) new URL(RemoteAssets.assetUrl).openConnection(); 
		// Set some headers to simulate browser behavior
		connection.setReadTimeout(5000);
		connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
		connection.addRequestProperty("User-Agent", "Mozilla");
		connection.addRequestProperty("Referer", "google.com");
		// Follow a single redirect
		int status = connection.getResponseCode();
		@SuppressWarnings("unused")
		boolean redirect = false;
		if (status != HttpURLConnection.HTTP_OK) {
		    if (status == HttpURLConnection.HTTP_MOVED_TEMP
			    || status == HttpURLConnection.HTTP_MOVED_PERM
			    || status == HttpURLConnection.HTTP_SEE_OTHER)
			redirect = true;
		}
		// Only 301, 302 and 303 are followed, and only once; the headers read next come from the
		// new connection.
		if (redirect) {

		    // get redirect url from "location" header field
		    String newUrl = connection.getHeaderField("Location"); 

		    // open the new connection again
		    connection = (HttpURLConnection) new URL(newUrl).openConnection();
		}

		String etag = connection.getHeaderField("ETag");  
		
		String iconStore = Environment.getExternalStorageDirectory().getAbsolutePath();
		//Get saved etag of same usertag if it exists
		
		String oldETag = ImageCache.loadEtag(this.context, PushNotificationManager.userTag);
		
		// Without an ETag nothing can be compared with the cache, so the raw resource named by the
		// user tag is loaded instead.
		if( etag == null || etag.isEmpty() ){
			connection.disconnect();
			RemoteAssets.loadRawIcon(this.context);
			return;
		}

		if(!etag.equals(oldETag)){// Different Image Update Cache and download
		    try {
			Bitmap bmp = BitmapFactory.decodeStream( connection.getInputStream() );
			String saveLocation;
			// saveImage returns null when the tag leaves the image directory or the write fails;
			// the ETag and timestamp are then not recorded, though the bitmap is still published.
			if((saveLocation = ImageCache.saveImage(this.context, bmp,PushNotificationManager.userTag)) != null){
			    //Save Etags
			    ImageCache.saveEtag(this.context, PushNotificationManager.userTag, etag );
			    
			    //Record the download time
			    ImageCache.loadTimeLog(this.context);
			    // loadTimeLog must run first because putTimestamp adds to the shared map without
			    // creating it.
			    ImageCache.putTimestamp(PushNotificationManager.userTag, System.currentTimeMillis());
			    ImageCache.saveTimeLog(this.context);
			}
			RemoteAssets.icon = bmp;
		    } catch(IOException e) {
			RemoteAssets.iconFailed = true;
			RemoteAssets.icon = null;
		    } finally {
			connection.disconnect();
		    }
		} else {
		    connection.disconnect();
		    // Same ETag: the body is not read, and the cached JPEG for the tag is decoded instead.
		    RemoteAssets.icon = ImageCache.loadImage(this.context, PushNotificationManager.userTag);
		}
	    } catch (Exception e) {
		// Download failed
		RemoteAssets.iconFailed = true;
		RemoteAssets.icon = null;
	    } 
	}
}
