package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The game config: the bundled config.data is read through ConfigManager; a bad hash is refused. */
@RunWith(GameTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void bundledConfigReachesItsReaders() throws Exception {
        // The start's loader (StartupTask) reads the bundled config.
        GameState.loadState = 1;
        Robolectric.buildActivity(GloftR20F.class).setup();
        ConfigManager manager = ConfigManager.getInstance();
        long end = System.currentTimeMillis() + 10000;
        while (!manager.isOfflineReady() && System.currentTimeMillis() < end) {
            GameStateProbe.drive(1);
            Thread.sleep(10);
        }
        assertTrue(manager.errorLog, manager.isOfflineReady());
        assertNotNull(OfflineItems.getInstance().items);
    }

    @Test
    public void storedConfigWithWrongHashIsRefused() throws Exception {
        Robolectric.buildActivity(GloftR20F.class).setup();
        ConfigManager manager = new ConfigManager();
        manager.configKey = "key";
        byte[] json = "{\"game\":{}}".getBytes();
        byte[] data = new byte[4 + json.length + 32];
        Clock2.writeInt(data, 0, json.length);
        Clock.writeBytes(data, 4, json);
        java.util.Arrays.fill(data, 4 + json.length, data.length, (byte) '0');
        android.support.a.a_2.b("config1", Clock.encrypt(data, "key", true));
        Vector<String> entry = new Vector<String>();
        entry.add("1");
        entry.add("config1");
        entry.add("null");
        ConfigManager.configFiles.add(entry);
        assertNull(manager.readCachedConfig());
    }
}
