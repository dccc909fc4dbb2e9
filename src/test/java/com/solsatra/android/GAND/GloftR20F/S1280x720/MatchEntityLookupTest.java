package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

/** What the match entities look up in GameState to dress and animate the players. */
@RunWith(GameTestRunner.class)
public class MatchEntityLookupTest {
    @Test
    public void playerAnimationsRunOnAcrossTheSpriteSets() {
        GameState.animSets = new int[] { 4, 9 };
        GameState.animSetSizes = new int[] { 10, 5 };
        assertEquals(4, GameState.getAnimSet(3));
        assertEquals(3, GameState.getAnimIndex(3));
        assertEquals(9, GameState.getAnimSet(12));
        assertEquals(2, GameState.getAnimIndex(12));
        assertEquals(-1, GameState.getAnimSet(15));
        assertNull(GameState.getAnimSprite(15));
    }

    @Test
    public void theAwaySideFollowsWhichSideTheHomeTeamTakes() {
        GameState.homeIsFirst = true;
        assertEquals(1, GameState.isAwayTeam(1));
        GameState.homeIsFirst = false;
        assertEquals(1, GameState.isAwayTeam(0));
        assertEquals(0, GameState.isAwayTeam(1));
        GameState.homeIsFirst = true;
    }
}
