/*
 * Builds a notification with the platform Notification.Builder from the base fields. The small
 * icon is the status-bar drawable, and the large icon is decoded from the resource id given by
 * PushInitializer.getIcon. When a_2.b(context) is false, a custom raw sound that resolves is set
 * together with the lights and vibration defaults, and any other case uses all defaults. The build
 * ends with getNotification, which is deprecated on newer APIs; the suppressed warning covers it.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solsatra.android.GAND.GloftR20F.R;

public final class LegacyPushNotification extends BasePushNotification
{
    public LegacyPushNotification(Context context)
    {
        super(context);
    }

    @SuppressWarnings("deprecation")
	@Override
    public final Notification build() {
    		
		Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(this.title).setContentText(this.message)
        		.setSmallIcon(R.drawable.pn_status_icon)
        		.setWhen(this.when)
        		.setContentIntent(this.contentIntent)
        		.setTicker(this.title)
        		.setAutoCancel(this.autoCancel);
        
        if(!android.support.a.a_2.b(this.context)){
    		if(PushNotificationManager.customSoundEnabled && PushNotificationManager.customSoundName != null){
    			int sound = 0;
    			try {
    				sound = this.context.getResources().getIdentifier(PushNotificationManager.customSoundName, "raw", this.context.getPackageName());
    				if(sound > 0){
    		    		Uri sndUri = Uri.parse("android.resource://"+this.context.getPackageName()+"/raw/"+PushNotificationManager.customSoundName);
    		    		builder.setSound(sndUri);
    		    		// DEFAULT_SOUND is left out so the defaults do not replace the custom
    		    		// sound set just above.
    		    		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
    		    	}
    		    	else {//sound resource not found fallback to default
    		    		builder.setDefaults(Notification.DEFAULT_ALL);
    		    	}
    			}
    			catch(Exception e){
    				builder.setDefaults(Notification.DEFAULT_ALL);
    				e.printStackTrace();
    			}
    				
    		}
    		else {//Sound disabled fallback to default notification settings
    			builder.setDefaults(Notification.DEFAULT_ALL);//Sound + Lights + Vibrate
    		}
        }
		builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(),PushInitializer.getIcon()));
		// A count of 0 or 1 is not shown.
		if(this.number > 1){
	        builder.setNumber(this.number);
		}
        if(this.deleteIntent != null){
        	builder.setDeleteIntent(deleteIntent);
        }
        
        return builder.getNotification();
    }
}
