package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import android.app.Activity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Open play between two computer sides: the carrier's play, the shot, the restarts. */
@RunWith(GameTestRunner.class)
public class MatchPlayTest {
    private Activity gameActivity;
    private boolean screenSwitchPending;

    @Before
    public void kickOff() throws Exception {
        gameActivity = Clock2.activity;
        screenSwitchPending = GameState.stateChanged;
        GameStateProbe.startLiveMatch();
        Level.sides[0].active = Level.sides[1].active = 1;
        for (int frame = 0; frame < 200 && Level.lastAction2 != 5; frame++)
            GameState.updateMatch();
        for (int frame = 0; frame < 300 && BattleUnit.allyLeader == null; frame++)
            GameState.updateMatch();
    }

    @After
    public void leaveTheMatch() {
        GameStateProbe.endLiveMatch();
        BattleUnit.shooter = null;
        // The press's pair and the marking's last carrier (role 7, updateAssignments) are this match's units.
        BattleUnit.leftNeighbour = BattleUnit.rightNeighbour = BattleUnit.rightEnemy = null;
        // So is the ball's holder, which the next match's startMatch leaves set.
        BattleUnit.allyLeader = null;
        MovingEntity.throwInFlight = false;
        Clock2.activity = gameActivity;
        GameState.stateChanged = screenSwitchPending;
    }

    @Test
    public void aCarrierWithNoTeamMateToPassToCarriesTheBallTowardTheGoalItAttacks() {
        BattleUnit holder = BattleUnit.allyLeader;
        for (BattleUnit mate : holder.ownSide.units)
            if (mate != holder)
                mate.phase = 1;
        holder.placeAt(holder.ownSide.toSignedX(-100 << 8), 0);
        for (int frame = 0; frame < 80 && BattleUnit.allyLeader == holder; frame++)
            GameState.updateMatch();
        // From 100 short of halfway it has carried the ball 100 into the half it attacks.
        assertEquals(holder, BattleUnit.allyLeader);
        assertTrue(holder.ownSide.toSignedX(holder.curX) > 100 << 8);
    }

    @Test
    public void aUnitSentToSupportTheCarrierRunsToHisRow() {
        // In open play prepareSupport gives the unit nearest behind the carrier order 10 and the
        // cell two columns behind him on his row (assignCell); the plan's run (issueOrders) goes to
        // the cell it reads as nextTargetCol/nextTargetRow: before, the unit's formation cell.
        BattleUnit supporter = null;
        for (int frame = 0; frame < 3000 && supporter == null; frame++) {
            GameState.updateMatch();
            BattleUnit carrier = BattleUnit.ballCarrier;
            if (Level.mode != 0 || carrier == null)
                continue;
            for (BattleUnit unit : carrier.ownSide.units)
                if (unit.order == 10) {
                    supporter = unit;
                    assertEquals(carrier.ownSide.toGridX(carrier.posY), unit.targetRow);
                }
        }
        assertTrue(supporter != null);
    }

    @Test
    public void aUnitPressingForTheSideWithoutTheBallWinsIt() {
        // The side that had the ball last (a carrier or the ball's last player) loses it to a unit
        // of the other side that pressed it (role 7).
        Level hadIt = BattleUnit.allyLeader.ownSide;
        BattleUnit winner = null;
        for (int frame = 0; frame < 400 && winner == null; frame++) {
            java.util.List<BattleUnit> pressers = new java.util.ArrayList<>();
            for (BattleUnit unit : hadIt.opponent.units)
                if (unit.role == 7)
                    pressers.add(unit);
            GameState.updateMatch();
            BattleUnit holder = BattleUnit.allyLeader;
            if (holder != null && pressers.contains(holder))
                winner = holder;
            else if (holder != null)
                hadIt = holder.ownSide;
        }
        assertTrue(winner != null);
    }

    @Test
    public void aUnitStopsAtThePointItRunsToAndGoesIdle() {
        // Idle, its side runs its next queued event (updateTactics); before, units ran on past
        // their points and never went idle.
        BattleUnit stopped = null;
        for (int frame = 0; frame < 100 && stopped == null; frame++) {
            GameState.updateMatch();
            for (Level side : Level.sides)
                for (int i = 1; i < 11; i++)
                    if (side.units[i].arrived && side.units[i].isIdle())
                        stopped = side.units[i];
        }
        assertTrue(stopped != null);
        assertTrue(GameState.distance(stopped.pendingX - stopped.curX, stopped.pendingY - stopped.curY) < 8 << 8);
    }

    @Test
    public void aCarrierNearTheGoalItAttacksShootsAndTheShotCounts() {
        BattleUnit holder = BattleUnit.allyLeader;
        int side = holder.ownSide.sideIndex;
        holder.placeAt(holder.ownSide.toSignedX(GameState.goalLineX - 30 << 8), 0);
        for (int frame = 0; frame < 100 && BattleUnit.allyLeader == holder; frame++)
            GameState.updateMatch();
        assertEquals(holder, BattleUnit.shooter);
        assertEquals(1, GameState.matchSummary[side][0]);
        assertEquals(0, GameState.matchSummary[1 - side][0]);
    }

    @Test
    public void aLoftedPassIsNoShot() {
        BattleUnit holder = BattleUnit.allyLeader;
        int shots = GameState.matchSummary[holder.ownSide.sideIndex][0];
        MovingEntity ball = MovingEntity.playerEntity;
        holder.passTo(ball.curX + ((ball.curX > 0 ? -200 : 200) << 8), ball.curY, 300, true);
        assertEquals(shots, GameState.matchSummary[holder.ownSide.sideIndex][0]);
        assertTrue(BattleUnit.shooter != holder);
    }

    @Test
    public void aStepOfTheTrigTablesGoesAlongTheBearingAtan2AngleGives() {
        // The drag aim steps by (sinLookup, cosLookup) of the drag's bearing (Level).
        for (int[] point : new int[][] { { 300, 100 }, { -100, 300 }, { -300, -100 }, { 100, -300 } }) {
            int angle = MathUtil.atan2Angle(point[0], point[1]);
            int stepX = MathUtil.sinLookup(angle), stepY = MathUtil.cosLookup(angle);
            assertTrue(stepX * point[0] + stepY * point[1] > 0);
            assertTrue(Math.abs(stepX * point[1] - stepY * point[0]) < 16 * Math.hypot(point[0], point[1]));
        }
    }

    @Test
    public void aRivalFarFromAPassesLineLeavesItClear() {
        // A pass across the pitch (world coordinates, 256 to a unit) and a rival 60000 to its side; the int products of the
        // distance to the line overflowed and put him on it.
        assertFalse(Level.isLineClear(-100000, 0, 100000, 0, 0, 60000, 7680));
        assertTrue(Level.isLineClear(-100000, 0, 100000, 0, 0, 5000, 7680));
    }

    @Test
    public void aMateInTheBoxTheSideAttacksOffItsMiddleIsInFireRange() {
        // The match's sides take the box's bounds in cells (updateGridCells): 400 out and 100 to
        // the side lies in it. Before, the bounds were never set, and the y window they gave was empty.
        Level side = BattleUnit.allyLeader.ownSide;
        assertTrue(side.isInFireRange(side.toSignedX(400 << 8), 100 << 8));
    }

    @Test
    public void aUnitsQueueTakesThreeEventsAndDropsAFourth() throws Exception {
        // Role 7's press may queue its move and event 6 on a queue still holding two; the last unit's block ends the array.
        Level side = Level.sides[0];
        java.lang.reflect.Method record = Level.class.getDeclaredMethod("recordEvent", int.class, int.class, int.class, int.class, int.class);
        record.setAccessible(true);
        side.resetHitTimer(10);
        for (int n = 1; n <= 4; n++)
            record.invoke(side, 10, 1, n << 8, 0, 1);
        assertEquals(3 << 8, side.eventQueue[(10 << 4) + 13]);
    }

    @Test
    public void eachForwardLaneOfTheCarriersPassSearchFillsItsOwnRow() throws Exception {
        // The carrier's one mate lies ahead of him, a rival close behind him on that line: the lanes toward the
        // mate are dropped (-1), and the rows of the others still follow, none left empty.
        BattleUnit holder = BattleUnit.allyLeader;
        Level side = holder.ownSide;
        for (BattleUnit mate : side.units)
            if (mate != holder)
                mate.phase = 1;
        BattleUnit mate = side.units[holder.slot == 9 ? 10 : 9];
        mate.phase = 0;
        mate.isActive = false;
        holder.placeAt(side.toSignedX(-40 << 8), 0);
        mate.placeAt(side.toSignedX(40 << 8), 0);
        side.opponent.units[5].placeAt(side.toSignedX(-52 << 8), 0);
        java.lang.reflect.Method choose = Level.class.getDeclaredMethod("chooseAction", BattleUnit.class);
        choose.setAccessible(true);
        choose.invoke(side, holder);
        java.lang.reflect.Field rows = Level.class.getDeclaredField("fireCandidates");
        rows.setAccessible(true);
        for (int[] row : (int[][]) rows.get(side))
            assertTrue(row[2] == -1 || row[3] != 0);
    }

    @Test
    public void aRoleEightUnitRunsToThePointItsAimLeaves() throws Exception {
        Level side = Level.sides[0];
        BattleUnit unit = side.units[5];
        unit.role = 8;
        unit.isSafe = false;
        unit.moveDirection = 4;
        BattleUnit.possessionTicks = 3;
        Level.moveTargetX = Level.moveTargetY = 12345;
        java.lang.reflect.Method update = Level.class.getDeclaredMethod("updateUnit", BattleUnit.class, int.class, boolean.class, BattleUnit.class);
        update.setAccessible(true);
        update.invoke(side, unit, 5, false, BattleUnit.allyLeader);
        // The move queued (event 1) goes to the point aimAtMoveTarget left in targetX, targetY, not to a point of before.
        assertEquals(1, side.eventQueue[(5 << 4) + 4]);
        assertEquals(Level.targetX, side.eventQueue[(5 << 4) + 5]);
        assertEquals(Level.targetY, side.eventQueue[(5 << 4) + 6]);
        assertTrue(Level.targetX != 12345);
    }

    @Test
    public void aPassComesToRestAboutWhereItsKickerAimedIt() {
        MovingEntity ball = MovingEntity.playerEntity;
        int toward = ball.curX > 0 ? -1 : 1;
        int aimX = ball.curX + toward * (200 << 8), aimY = ball.curY;
        BattleUnit.allyLeader.passTo(aimX, aimY, -1, false);
        // The ball alone moves, frame by frame as in updateMatch, so no unit takes it on the way.
        for (int frame = 0; frame < 200 && MovingEntity.shotType != 6; frame++) {
            MovingEntity.addProgress(GameState.frameDelta);
            ball.render();
            ball.update();
        }
        assertEquals(6, MovingEntity.shotType);
        assertEquals(aimX, ball.curX, 25 << 8);
        assertEquals(aimY, ball.curY, 4 << 8);
    }

    @Test
    public void aThrowInIsTakenFromWhereTheBallWentOutAndPlayGoesOn() {
        BattleUnit.allyLeader.releaseBall();
        // The spot as the out-of-play check gives it: 8 beyond the touch line (y 337).
        Level.awardSetPiece(3, 1, 200 << 8, 88320);
        for (int frame = 0; frame < 1000 && Level.mode == 3; frame++)
            GameState.updateMatch();
        // Side 1 threw the ball in from the touch line where it went out.
        assertEquals(0, Level.mode);
        assertEquals(1, BattleUnit.leadUnit.ownSide.sideIndex);
        assertEquals(200 << 8, MovingEntity.playerEntity.curX, 8 << 8);
        assertEquals(337 << 8, MovingEntity.playerEntity.curY, 8 << 8);
        // Play stays open while the ball comes onto the pitch: it is not out again at once.
        for (int frame = 0; frame < 20 && !GameState.isOnPitch(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, 0); frame++)
            GameState.updateMatch();
        assertEquals(0, Level.mode);
        assertTrue(GameState.isOnPitch(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, 0));
    }

    @Test
    public void aCornerPlacesBothSidesInTheBoxAndIsTaken() {
        BattleUnit.allyLeader.releaseBall();
        Level.awardSetPiece(5, 0, GameState.goalLineX << 8, -337 << 8);
        for (int frame = 0; frame < 1000 && Level.mode == 5; frame++)
            GameState.updateMatch();
        assertEquals(0, Level.mode);
        assertEquals(0, BattleUnit.leadUnit.ownSide.sideIndex);
        // Each side stood on its corner cells (bonusH, set by placeUnit only), most of them in the
        // box 9 cells or more from halfway, not bunched at the centre.
        for (Level side : Level.sides) {
            int inBox = 0;
            for (BattleUnit unit : side.units)
                if (Math.abs(unit.bonusH) >= 9)
                    inBox++;
            assertTrue(inBox >= 5);
        }
    }

    @Test
    public void aLooseBallAtRestIsFetchedAndTaken() {
        BattleUnit.allyLeader.releaseBall();
        MovingEntity.setPosition(150 << 8, 120 << 8);
        MovingEntity.playerEntity.update();
        // The nearest units stand 180 and more away; a unit runs it in well within 8 seconds.
        for (int frame = 0; frame < 200 && BattleUnit.allyLeader == null; frame++)
            GameState.updateMatch();
        assertTrue(BattleUnit.allyLeader != null);
    }

    @Test
    public void aLooseBallAtRestOnTheTouchLineIsTaken() {
        BattleUnit.allyLeader.releaseBall();
        // Its centre 1 past the line (y 334) but not past it by its radius (337): still in play, so no
        // throw-in; a seed-1 match left it there from minute 64 to full time, taken by no unit.
        MovingEntity.setPosition(-207 << 8, -335 << 8);
        MovingEntity.playerEntity.update();
        for (int frame = 0; frame < 300 && BattleUnit.allyLeader == null; frame++)
            GameState.updateMatch();
        assertTrue(BattleUnit.allyLeader != null);
    }

    @Test
    public void afterTheKeeperTakesAGoalKickAnOutfieldCarrierKeepsTheCarriersRole() {
        BattleUnit.allyLeader.releaseBall();
        Level.awardSetPiece(4, 0, -GameState.goalLineX << 8, 0);
        for (int frame = 0; frame < 1000 && Level.mode == 4; frame++)
            GameState.updateMatch();
        if (BattleUnit.allyLeader != null)
            BattleUnit.allyLeader.releaseBall();
        // Then side 1 throws the ball in and play goes on: no outfield carrier takes the keeper's
        // role (16) in place of the carrier's.
        Level.awardSetPiece(3, 1, 200 << 8, -337 << 8);
        for (int frame = 0; frame < 1000 && Level.mode == 3; frame++)
            GameState.updateMatch();
        int carried = 0, asKeeper = 0;
        for (int frame = 0; frame < 400; frame++) {
            GameState.updateMatch();
            BattleUnit holder = BattleUnit.allyLeader;
            if (holder != null && holder.slot != 0) {
                carried++;
                if (holder.role == 16)
                    asKeeper++;
            }
        }
        assertTrue(carried > 0);
        assertEquals(0, asKeeper);
    }
}
