package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import android.app.Activity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A restart between two computer sides: where the units wait until it is taken. */
@RunWith(GameTestRunner.class)
public class MatchRestartTest {
    private final Activity gameActivity = Clock2.activity;
    private final boolean screenSwitchPending = GameState.stateChanged;

    @After
    public void leaveTheMatch() {
        GameStateProbe.endLiveMatch();
        BattleUnit.leftNeighbour = BattleUnit.rightNeighbour = BattleUnit.rightEnemy = null;
        Clock2.activity = gameActivity;
        GameState.stateChanged = screenSwitchPending;
    }

    @Test
    public void inAGoalKickTheUnitsWaitOnTheirCellsAndTheKickIsTaken() throws Exception {
        GameStateProbe.startLiveMatch();
        Level.sides[0].active = Level.sides[1].active = 1;
        for (int frame = 0; frame < 500 && BattleUnit.allyLeader == null; frame++)
            GameState.updateMatch();
        BattleUnit.allyLeader.releaseBall();
        Level.awardSetPiece(4, 0, -GameState.goalLineX << 8, 0);
        for (int frame = 0; frame < 200 && Level.lastAction2 != 5; frame++)
            GameState.updateMatch();
        // Until the kick each frame puts the outfield units on their anchors (resetPositions): the
        // cells updateTactics sends them back to, (anchorX, posX), no longer a line at y 0.
        int widest = 0;
        for (Level side : Level.sides)
            for (int i = 1; i < 11; i++) {
                assertEquals(side.units[i].posX, side.units[i].curY, 40 << 8);
                widest = Math.max(widest, Math.abs(side.units[i].curY));
            }
        assertTrue(widest > 100 << 8);
        for (int frame = 0; frame < 1000 && Level.mode == 4; frame++)
            GameState.updateMatch();
        assertEquals(0, Level.mode);
    }
}
