package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class ProfileSyncTest {
    @Before
    public void activity() {
        MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
    }

    @After
    public void reset() {
        MIDlet.bZj = null;
    }

    /** A stored field is not put again with the same value, only with a new one. */
    @Test
    public void sendsOnlyChangedFields() throws Exception {
        ProfileSync.loadProfile();
        assertTrue(ProfileSync.putIfChanged(ProfileSync.saveRoot, "_division", "A"));
        ProfileSync.finishEdits();
        ProfileSync.storeProfile();

        ProfileSync.loadProfile();
        assertFalse(ProfileSync.putIfChanged(ProfileSync.saveRoot, "_division", "A"));
        assertEquals(0, ProfileSync.saveRoot.length());
        assertTrue(ProfileSync.putIfChanged(ProfileSync.saveRoot, "_division", "B"));
        assertEquals("B", ProfileSync.saveRoot.getString("_division"));
    }

    /** With no field changed nothing goes to the server, and the sync counts as done. */
    @Test
    public void nothingChangedSendsNothing() {
        ProfileSync.loadProfile();
        ProfileSync.finishEdits();
        assertEquals(200, ProfileSync.submitProfile(ProfileSync.saveRoot));
    }
}
