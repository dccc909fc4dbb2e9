/*
 * Builds an expandable notification with the platform builder. The base style is big text. It is
 * replaced by a big picture when silent mode is on, a user tag is set and RemoteAssets holds an
 * icon, or otherwise by an inbox list when more than one line is given. On API 26 and above the
 * channel follows the a_2.b(context) result, a custom sound that resolves switches it to the
 * custom channel, and the last setChannelId call wins.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.solsatra.android.GAND.GloftR20F.R;

public final class StyledPushNotification extends BasePushNotification
{
	public StyledPushNotification(Context context) {
		super(context);
	}
    
    @Override
    public final Notification build() {
    		
		Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title).setContentText(message)
        		.setSmallIcon(R.drawable.pn_status_icon)
        		.setWhen(when)
        		.setContentIntent(this.contentIntent)
        		.setTicker(title)
        		.setAutoCancel(this.autoCancel)
        		.setStyle(new Notification.BigTextStyle().bigText(message));
        if(Build.VERSION.SDK_INT > 23){ //For N (API 24) and above set time
        	builder.setShowWhen(true);
        }
        if(Build.VERSION.SDK_INT > 25){ //For O Oreo (API 26) and above set the channel
    		if(!android.support.a.a_2.b(this.context)){
    			builder.setChannelId(PushNotificationManager.defaultChannelId);
    		}
    		else {
    			builder.setChannelId(PushNotificationManager.silentChannelId);
    		}
    	}
    	
        // setStyle keeps only the last style, so the big-text style above applies only when
        // neither branch runs, and the picture branch takes precedence over the inbox one.
        if(PushNotificationManager.silentMode && PushNotificationManager.userTag != null && RemoteAssets.getIcon() != null){
        	Notification.BigPictureStyle style =  new Notification.BigPictureStyle();
        		style.setBigContentTitle(title);
        		style.setSummaryText(message);
        		style.bigPicture(RemoteAssets.getIcon());
        		builder.setStyle(style);

        } else if (lines != null && lines.length > 1){
        	Notification.InboxStyle style =  new Notification.InboxStyle();
        	style.setBigContentTitle(title);
        	// Lines go in last to first: {a, b, c} show as c, b, a.
        	for(int i=lines.length-1; i>=0;i--){
        		style.addLine(lines[i]);
        	}
        	builder.setStyle(style);
        }
        
		if(!android.support.a.a_2.b(this.context)){
			if(PushNotificationManager.customSoundEnabled && PushNotificationManager.customSoundName != null){
				int sound = 0;
				try {
					sound = context.getResources().getIdentifier(PushNotificationManager.customSoundName, "raw", context.getPackageName());
					if(sound > 0){
			    		Uri sndUri = Uri.parse("android.resource://"+context.getPackageName()+"/raw/"+PushNotificationManager.customSoundName);
			    		builder.setSound(sndUri);
			    		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
			    		if(Build.VERSION.SDK_INT > 25){ //For O Oreo (API 26) and above set the channel
				    			// On API 26 and above the channel's settings, not setSound, decide
				    			// what is played, so the channel is switched here.
				    			builder.setChannelId(PushNotificationManager.customChannelId);
				    	}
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
	        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),PushInitializer.getIcon()));
		// A count of 0 or 1 is not shown.
		if(number > 1){
	        builder.setNumber(number);
		}
		if(deleteIntent != null){
			builder.setDeleteIntent(deleteIntent);
		}
		return builder.build();
    }
}
