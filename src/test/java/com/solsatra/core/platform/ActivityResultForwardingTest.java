package com.solsatra.core.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.Start;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F;
import java.lang.reflect.Field;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class ActivityResultForwardingTest {
    @After
    public void reset() {
        MIDlet.caa = false;
    }

    /** The game activity starts the social platform, and a sign-in result it receives reaches the platform's callbacks. */
    @Test
    public void signInResultReachesThePlatform() throws Exception {
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        GloftR20F game = Robolectric.buildActivity(GloftR20F.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Field field = PlatformBridge.class.getDeclaredField("callbackManager");
        field.setAccessible(true);
        final CallbackManager sdk = (CallbackManager) field.get(null);
        assertNotNull(sdk);
        final int[] received = {0};
        field.set(null, new CallbackManager() {
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                received[0] = requestCode;
                return sdk.onActivityResult(requestCode, resultCode, data);
            }
        });
        try {
            shadowOf(game).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
            assertEquals(64206, received[0]);
        } finally {
            field.set(null, sdk);
        }
    }
}
