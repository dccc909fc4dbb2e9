package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A side takes its formation from the formation records: its lines' home cells and its name. */
@RunWith(GameTestRunner.class)
public class FormationTest
{
    private Activity gameActivity;

    @Before
    public void openAssets()
    {
        gameActivity = Clock2.activity;
        Clock2.activity = Robolectric.buildActivity(Activity.class).get();
        GameState.formationData = null;
        Level.initSides();
    }

    @After
    public void restoreActivity()
    {
        Clock2.activity = gameActivity;
    }

    @Test
    public void loadLevelPutsTheDefendersDeeperThanTheForwardsAndNamesTheFormation()
    {
        final Level side = Level.sides[1];
        side.sideIndex = 1;
        side.loadLevel(1);
        assertEquals("4-4-2- ", GameState.formationNames[1]);
        // Units 1 to 4 are the back line, 9 and 10 the forwards.
        assertEquals(1, side.units[4].colorTint);
        assertEquals(3, side.units[9].colorTint);
        assertTrue(side.units[4].homeX < side.units[9].homeX);
        // The left back stands left of the right back.
        assertTrue(side.units[1].homeY < side.units[4].homeY);
        // The name reads as three lines: the last one's two are strikers.
        assertEquals(8, GameFlags.parseRoles(GameState.formationNames[1])[10]);
    }
}
