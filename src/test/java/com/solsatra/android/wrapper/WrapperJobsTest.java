package com.solsatra.android.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.Start;
import com.solsatra.android.GAND.GloftR20F.TrackerProbe;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F;
import java.time.Duration;
import java.util.Hashtable;
import java.util.List;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(GameTestRunner.class)
public class WrapperJobsTest {
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Before
    public void startTracker() {
        TrackerProbe.start();
    }

    @After
    public void reset() {
        MIDlet.caa = false;
    }

    /** Behind the licence, Start launches the game activity. */
    private static ActivityController<GloftR20F> startGame() {
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(GloftR20F.class, next).setup();
    }

    /** Start asks for full screen: the game hides the system bars, and hides them again 3 s after they come back. */
    @Test
    public void gameHidesTheSystemBarsAgainWhenTheyComeBack() {
        ActivityController<GloftR20F> game = startGame();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = game.get().getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, decor.getSystemUiVisibility() & IMMERSIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        game.pause().stop().destroy();
    }

    /** A launch from an online push is reported when the game comes up: title without control characters, online channel. */
    @Test
    public void launchFromAPushIsReportedWhenTheGameComesUp() {
        Hashtable<String, Object> push = new Hashtable<String, Object>();
        push.put("pn_launch_game", 1);
        push.put("pn_online", 1);
        push.put("discount_price", 0);
        push.put("pn_title", "Derby\ttonight");
        LaunchNotificationTracker.onNotificationReceived(push);

        ActivityController<GloftR20F> game = startGame();
        List<String> events = TrackerProbe.events();
        assertTrue(events.toString(), events.contains("254523 Derbytonight 264305"));
        game.pause().stop().destroy();
    }

    /** The notification setting is reported only when it differs from the one saved last time. */
    @Test
    public void unchangedNotificationSettingIsNotReportedAgain() {
        ActivityController<GloftR20F> game = startGame();
        shadowOf(game.get().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        game.pause().resume();
        assertTrue(TrackerProbe.events().toString(), TrackerProbe.events().contains("255057 0 null"));
        TrackerProbe.start();
        game.pause().resume();
        assertEquals("[]", TrackerProbe.events().toString());
        game.pause().stop().destroy();
    }

    /** Elapsed time running ahead of the wall clock (the clock set back) is reported as tampering. */
    @Test(timeout = 20000)
    public void wallClockSetBackIsReportedAsTampering() {
        TimeTamperDetector detector = new TimeTamperDetector(0);
        detector.start();
        try {
            while (!TrackerProbe.events().contains("247502 time tampering null")) {
                ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(1));
            }
        } finally {
            detector.stopped = true;
        }
    }
}
