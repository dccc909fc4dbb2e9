package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The fonts of the font pack wrap text at the width; its glyphs advance 9 and a space 5. */
@RunWith(GameTestRunner.class)
public class TextMetricsTest
{
    private Activity gameActivity;

    @Before
    public void loadFonts()
    {
        gameActivity = Clock2.activity;
        Clock2.activity = Robolectric.buildActivity(Activity.class).get();
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        GameState.loadFonts();
    }

    @After
    public void restoreActivity()
    {
        Clock2.activity = gameActivity;
    }

    @Test
    public void aLineBreaksAtTheLastSpaceThatFits()
    {
        // "ab c" is 32 wide, past 30: the line ends before the space and "cd" starts the next.
        final short[] lines = GameState.fonts[0].wrapText("ab cd", 30, 0);
        assertEquals(2, TextMetrics.getLineCount(lines));
        assertEquals(18, TextMetrics.getLineWidth(lines, 0));
        assertEquals(3, TextMetrics.getLineStart(lines, 1));
    }

    @Test
    public void aWordWiderThanTheLineBreaksAtTheLastCharThatFits()
    {
        final short[] lines = GameState.fonts[0].wrapText("abcdef", 30, 0);
        assertEquals(3, TextMetrics.getLineLength(lines, 0));
        assertEquals(3, TextMetrics.getLineStart(lines, 1));
    }
}
