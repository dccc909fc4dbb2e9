package com.solsatra.android.GAND.GloftR20F.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F;
import java.util.Hashtable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local pushes: scheduled by the game, shown through Android's NotificationManager, tapped back into the game. */
@RunWith(GameTestRunner.class)
public class PushNotificationTest {
    private android.app.Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void startGame() {
        Robolectric.buildActivity(GloftR20F.class).setup();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static Hashtable<String, String> push(String body) {
        Hashtable<String, String> p = new Hashtable<>();
        p.put("body", body);
        p.put("type", "launch");
        return p;
    }

    @Test
    public void scheduledPushIsPostedWithItsTextAndItsTapReachesTheGame() throws Exception {
        String key = PushNotificationManager.handlePushFromTable(push("Stadium upgrade done"), "60", "", true);
        assertEquals("PN_LID_0", key);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Stadium upgrade done", n.extras.getString(Notification.EXTRA_TEXT));

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameState.launchedFromNotification);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solsatra.android.GAND.GloftR20F.Start", start.getComponent().getClassName());
    }

    @Test
    public void nonPositivePeriodSchedulesNothing() {
        assertEquals("e", PushNotificationManager.handlePushFromTable(push("x"), "0", "", true));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void turningPushOffCancelsScheduledPushes() {
        PushNotificationManager.handlePushFromTable(push("x"), "60", "", true);
        PushNotificationManager.setPushEnabled(false);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
