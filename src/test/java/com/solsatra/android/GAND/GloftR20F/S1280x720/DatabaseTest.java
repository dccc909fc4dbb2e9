package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The built-in team and player database, read from the shipped asset db.txt. */
@RunWith(GameTestRunner.class)
public class DatabaseTest
{
    @Before
    public void openAssets()
    {
        // The assets open through Clock2.activity: a plain activity when no game has started yet.
        if (Clock2.activity == null)
            Clock2.activity = Robolectric.buildActivity(Activity.class).get();
        GameState.dbPlayerNames = null;
    }

    @Test
    public void teamSquadIsReadWithNamesAndRoles()
    {
        assertEquals("Ashford United", GameState.getTeamName(1));
        assertEquals("ASH", GameState.getTeamText(1, 3));
        assertEquals(16, GameState.dbSquads[1].length);
        final int keeper = GameState.getSquadPlayerId(1, 0);
        assertEquals("Otto Zoller", GameState.getRosterName(1, 0));
        assertEquals(0, GameState.getPlayerRole(keeper));
        assertEquals(11, GameState.getPlayerRole(GameState.getSquadPlayerId(1, 1)));
    }

    @Test
    public void recordHoldsStatsInKeptFormAndRoleBit()
    {
        final byte[] record = GameState.getPlayerRecord(1);
        assertEquals(64, GameState.decodeByte(record[2]));
        assertEquals(0, record[34]);
        // Role 0 is bit 14 of the mask, read as byte 32 shifted by seven, ORed with byte 33.
        assertEquals(1 << 14, (record[32] & 0xFF) << 7 | record[33]);
        assertNull(GameState.getPlayerRecord(GameState.dbPlayerCount + 1));
        assertEquals(-1, GameState.getPlayerRole(0));
    }

    @Test
    public void divisionsPoolsAndSquadHeadKept()
    {
        GameState.squadData[5] = 7;
        assertArrayEquals(new int[] { 21, 22, 23 }, java.util.Arrays.copyOf(GameState.getRowsForCode(2), 3));
        assertEquals(20, GameState.getRowsForCode(2).length);
        assertEquals(0, GameState.getRowsForCode(4).length);
        final short[] free = GameState.getPlayerPool(false);
        assertEquals(32, free.length);
        assertEquals(GameState.dbPlayerCount, GameState.getPlayerPool(true).length);
        assertSame(GameState.playerData, GameState.squadData);
        assertEquals(7, GameState.playerData[5]);
    }
}
