package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text formatting rules: "%sN" placeholders and digit grouping. */
public class TextFormatTest
{
    @Test
    public void placeholdersTakeTheArgumentOfTheirIndexAndNumbersGroupByThree()
    {
        assertEquals("B beat A 2-1", GameState.formatText("%s1 beat %s0 %s2", new String[] { "A", "B", "2-1" }));
        // "%s10" is index 10, not "%s1" and a 0; a placeholder without an argument stays.
        assertEquals("%s10 x %s3", GameState.formatText("%s10 %s0 %s3", new String[] { "x" }));
        assertEquals("Level 7", GameState.formatText("Level %s0", "7"));
        assertEquals("1 234 567", GameState.formatNumber(1234567, 0, " "));
        assertEquals("-1,000", GameState.formatNumber(-1000));
        assertEquals("999", GameState.formatNumber(999));
    }
}
