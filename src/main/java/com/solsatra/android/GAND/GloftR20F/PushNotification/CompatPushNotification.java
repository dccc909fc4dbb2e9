/*
 * Builds a Notification through a support-library builder. It copies the title, message,
 * timestamp, content intent and delete intent from the base fields, and sets or clears the
 * auto-cancel bit in the flags. When a_2.b(context) returns false, it also picks a sound: a custom
 * sound that resolves to a raw resource is set as an android.resource URI, and every other case
 * takes the fallback call.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.bu;

import com.solsatra.android.GAND.GloftR20F.R;

public final class CompatPushNotification extends BasePushNotification {
    public CompatPushNotification(Context context) {
	super(context);
    }

    @Override
    public final Notification build() {
	bu builder = new bu(context);
	builder = builder.a(title).b(message);
	builder.dh.icon = R.mipmap.ic_launcher;
	builder.dh.when = this.when;
	builder.cV = contentIntent;
	builder = builder.c(title);
	// 0x10 is the auto-cancel flag
	if (autoCancel) {
	    builder.dh.flags |= 0x00000010;
	} else {
	    builder.dh.flags &= ~0x00000010;
	}

	if (!android.support.a.a_2.b(context)) {
	    if (PushNotificationManager.customSoundEnabled && PushNotificationManager.customSoundName != null) {
		int sound = 0;
		try {
		    sound = context.getResources().getIdentifier(PushNotificationManager.customSoundName, "raw", context.getPackageName());
		    // getIdentifier returns 0 for an unknown name, so only a positive id leads to the
		    // resource URI.
		    if (sound > 0) {
			Uri sndUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + PushNotificationManager.customSoundName);
			builder.dh.sound = sndUri;
			builder.dh.audioStreamType = -1;
			builder.n(6);
		    } else {
			builder.n(-1);
		    }
		} catch (Exception e) {
		    builder.n(-1);
		    e.printStackTrace();
		}
	    } else {
		builder.n(-1);
	    }
	}
	
	builder.cW = BitmapFactory.decodeResource(context.getResources(), PushInitializer.getIcon());

	// A count of 0 or 1 is not passed on.
	if (number > 1) {
	    builder.cX = number;
	}

	if (deleteIntent != null) {
	    builder.dh.deleteIntent = deleteIntent;
	}

	return builder.build();
    }
}
