package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.AssetManager;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The pack reader on a pack built here: "/9" holds entries 0 and 1, its sub-pack "/9.1" entry 2.
 * The files are served as app assets, the way Clock2.openResource opens them.
 */
@RunWith(GameTestRunner.class)
public class SoundBankTest
{
    private SoundBank bank;
    private Activity gameActivity;

    /** An entry of the table: name length, name, offset, length (little-endian ints). */
    private static void entry(final ByteBuffer b, final String name, final int offset, final int length)
    {
        b.put((byte) name.length()).put(name.getBytes()).putInt(offset).putInt(length);
    }

    @Before
    public void servePack() throws Exception
    {
        // Base file: version, 3 resources, 2 sub-packs starting at 0 and 2; entries 0-1; data at 36.
        final ByteBuffer base = ByteBuffer.allocate(43).order(ByteOrder.LITTLE_ENDIAN);
        base.putShort((short) 1).putShort((short) 3).putShort((short) 2).putShort((short) 0).putShort((short) 2);
        entry(base, "sin", 36, 4);
        entry(base, "crest", 40, 3);
        // Each resource starts with its type byte.
        base.put(new byte[] { 0, 10, 20, 30, 0, 7, 8 });
        // Sub-pack file: no header, the table of entry 2, then its data at 14.
        final ByteBuffer sub = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        entry(sub, "pitch", 14, 6);
        sub.put(new byte[] { 0, 1, 2, 3, 4, 5 });

        gameActivity = Clock2.activity;
        Clock2.activity = activityWithAssets(new String[] { "9", "9.1" }, base.array(), sub.array());
        bank = new SoundBank();
        bank.setPackIds(new String[] { "/2", "/9" });
        bank.openPack("/9");
    }

    @After
    public void restoreActivity()
    {
        Clock2.activity = gameActivity;
    }

    @Test
    public void readsNamedEntriesOfThePackAndItsSubPack()
    {
        assertEquals("crest", bank.getResourceName(1, 1));
        assertArrayEquals(new byte[] { 7, 8 }, bank.readBytes(1));
        // Backwards in the same file: reopened and skipped from the start.
        assertArrayEquals(new byte[] { 10, 20, 30 }, bank.readBytes(0));
        assertEquals("pitch", bank.getResourceName(1, 2));
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, bank.readBytes(2));
    }

    @Test
    public void aMissingEntryHasNoSize()
    {
        assertEquals(0, bank.seekResource(3));
        assertEquals(5, bank.seekResource(2));
    }

    /** An activity whose assets are the given files, packed as an apk the way aapt ships them. */
    static Activity activityWithAssets(final String[] names, final byte[]... files) throws IOException
    {
        final File apk = new File(Files.createTempDirectory("pack").toFile(), "assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk)))
        {
            for (int i = 0; i < names.length; i++)
            {
                zip.putNextEntry(new ZipEntry("assets/" + names[i]));
                zip.write(files[i]);
            }
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return new Activity()
        {
            @Override
            public AssetManager getAssets()
            {
                return assets;
            }
        };
    }
}
