package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A sprite read from a pack built here ("/9", entry 0): no modules or frames, one animation of
 * three animation frames showing frames 5, 6 and 7 for 1, 2 and 1 frame units.
 */
@RunWith(GameTestRunner.class)
public class SpriteAnimatorTest
{
    private Activity gameActivity;
    private SpriteAnimator anim;

    @Before
    public void loadSprite() throws Exception
    {
        final ByteBuffer sprite = ByteBuffer.allocate(34).order(ByteOrder.LITTLE_ENDIAN);
        // Version, flags, then module, frame module and frame counts.
        sprite.putShort((short) 1759).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        // Animation frames: frame id, time, x and y offset, flags.
        sprite.putShort((short) 3).put(new byte[] { 5, 1, 0, 0, 0, 6, 2, 0, 0, 0, 7, 1, 0, 0, 0 });
        // Animations: frame count, first animation frame.
        sprite.putShort((short) 1).put((byte) 3).putShort((short) 0);
        // Pack: version, 1 resource, 1 sub-pack from 0; entry "hero" at 21 holds its type byte and the sprite.
        final ByteBuffer pack = ByteBuffer.allocate(21 + 35).order(ByteOrder.LITTLE_ENDIAN);
        pack.putShort((short) 1).putShort((short) 1).putShort((short) 1).putShort((short) 0);
        pack.put((byte) 4).put("hero".getBytes()).putInt(21).putInt(35);
        pack.put((byte) 0).put(sprite.array());

        gameActivity = Clock2.activity;
        Clock2.activity = SoundBankTest.activityWithAssets(new String[] { "9" }, pack.array());
        final SoundBank bank = new SoundBank();
        bank.setPackIds(new String[] { "/9" });
        bank.openPack("/9");
        final ActivityContext frames = new ActivityContext();
        frames.load(bank.readBytes(0), 0, 0, 1);
        anim = new SpriteAnimator(frames, 0, 0);
    }

    @After
    public void restoreActivity()
    {
        Clock2.activity = gameActivity;
    }

    @Test
    public void playsItsFramesOnceAndFinishes()
    {
        final int unit = SpriteAnimator.FRAME_MS;
        anim.playSequence(0, 1);
        anim.advance(unit);
        assertEquals(5, anim.getCurrentTile());
        // A step first uses up the time gathered before it.
        anim.advance(2 * unit);
        assertEquals(6, anim.getCurrentTile());
        anim.advance(unit);
        assertEquals(7, anim.getCurrentTile());
        assertFalse(anim.isFinished());
        anim.advance(0);
        assertEquals(7, anim.getCurrentTile());
        assertTrue(anim.isFinished());
    }

    @Test
    public void anEndlessLoopWrapsToTheFirstFrame()
    {
        final int unit = SpriteAnimator.FRAME_MS;
        anim.playSequence(0, 0);
        anim.advance(unit);
        anim.advance(2 * unit);
        anim.advance(unit);
        anim.advance(unit);
        assertEquals(5, anim.getCurrentTile());
        assertFalse(anim.isFinished());
    }
}
