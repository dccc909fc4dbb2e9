/*
 * Holds the match-phase state shared as statics across the game: the side instances, the current
 * phase mode, the aim point and the slot tables. enterPhase switches phase. It drops some requests
 * early, clears per-side state and plays commentary or sounds chosen by match type and score. It
 * then records the new mode, side and aim and derives the move, attack and aim-line flags from the
 * new mode. assignSlot and assignPairSlot choose a random unclaimed candidate row that lists a
 * slot, claim it in column 7, copy it into a record table and send the unit to the row's centre.
 * The candidate tables and their counts must already be filled.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements Hittable, Renderable
{
	/**
	 * mode still holds the previous phase until it is assigned further down, so checks before that
	 * assignment compare against the old phase and checks after it see arenaMode.
	 */
	public static void enterPhase(int arenaMode, int side, int pixelX, int pixelY, boolean flag)
	{
		// While in phase 9, requests for phases 1, 3, 5 and 7 are ignored completely, so none of
		// the resets below run.
		if (mode == 9 && (arenaMode == 1 || arenaMode == 7 || arenaMode == 5 || arenaMode == 3))
			return;
		// In game mode 12 with network state 1, a phase change only goes through when flag is
		// true.
		if (GameState.gameMode == 12 && NetworkSession.getState() == 1 && !flag)
			return;
		if (arenaMode == 7)
			GameState.stateTimer = 0L;
		GameState.stateChanged = false;
		highlightReady = false;
		dragBlocked = false;
		// Match type 99 clears revealed state on both sides even when entering phase 0, but
		// mirrored is set only for a nonzero phase.
		if (arenaMode != 0 || GameState.matchType == 99)
		{
			leftSide.clearRevealed();
			rightSide.clearRevealed();
			if (arenaMode != 0)
				mirrored = true;
		}
		if (arenaMode == 9)
		{
			final int i = GameState.selectedTeam;
			if (!GameState.isMatchOver())
			{
				// commentaryDone latches, so each branch below plays commentary at most once until
				// something else clears it.
				if (!GameState.commentaryDone)
				{
					GameState.commentaryDone = true;
					if (GameState.matchType == 1)
					{
						// Scores 3 and 12 fail the under-10 test on the right side, so 196 plays
						// instead of the linked line.
						if (leftSide.score.getValue() < 10 && rightSide.score.getValue() < 10)
							GameState.playLinkedCommentary(127, -2, -3);
						else
							GameState.playCommentary(196);
					} else
					if (GameState.matchType == 3)
					{
						GameState.playCommentary(135);
					} else
					if (GameState.matchType == 2 && GameState.aiK)
					{
						GameState.playCommentary(133);
					} else
					if (leftSide.score.getValue() == rightSide.score.getValue() && GameState.matchType == 4)
					{
						GameState.commentaryDelay = 0;
						GameState.playCommentary(134);
					}
					// This check sits outside the else-if chain, so type 99 plays 96 whatever
					// happened above.
					if (GameState.matchType == 99)
						GameState.playCommentary(96);
				}
			} else
			{
				if (GameState.isHighlightEnabled())
				{
					if (GameState.matchType == 99)
					{
						if (musicId % 2 == 0)
							currentBank = leftSide.units[pickIndex(0)];
						else
							currentBank = leftSide.aimTarget;
					} else
					{
						// The activeUnit2 value is overwritten at once by getActive(). If that is
						// null, allyLeader and then leadUnit are used, each only when it belongs
						// to the local side: the network-indexed side in mode 12, otherwise
						// leftSide. currentBank can stay null while highlightReady still becomes
						// true.
						currentBank = BattleUnit.activeUnit2;
						if ((currentBank = BattleUnit.getActive()) == null)
							if (BattleUnit.allyLeader != null && (GameState.gameMode == 12 && BattleUnit.allyLeader.ownSide.sideIndex == sides[NetworkSession.getState()].sideIndex || GameState.gameMode != 12 && BattleUnit.allyLeader.ownSide.sideIndex == leftSide.sideIndex))
								currentBank = BattleUnit.allyLeader;
							else
							if (BattleUnit.leadUnit != null && (GameState.gameMode == 12 && BattleUnit.leadUnit.ownSide.sideIndex == sides[NetworkSession.getState()].sideIndex || GameState.gameMode != 12 && BattleUnit.leadUnit.ownSide.sideIndex == leftSide.sideIndex))
								currentBank = BattleUnit.leadUnit;
					}
					highlightReady = true;
				}
				if (!GameState.commentaryDone)
				{
					GameState.commentaryDone = true;
					// Not chained to the choice below, so 134 can play in addition to one of the
					// later lines.
					if (GameState.matchType == 4 && GameState.isEventSet(5))
					{
						GameState.commentaryDelay = 0;
						GameState.playCommentary(134);
					}
					// Below 30 plays 126 regardless of score. Otherwise a trailing left side gets
					// 169 or 130, a tie gets 170 for 0-0 or 131, and a lead gets 128 when under 3.
					// For example, 4-1 has a gap of 3 and plays 129.
					if (GameState.random(0, 99) < 30)
						GameState.playCommentary(126);
					else
					if (leftSide.score.getValue() < rightSide.score.getValue())
					{
						if (leftSide.score.getValue() > 0 && GameState.random(0, 1) == 1)
							GameState.playCommentary(169);
						else
							GameState.playCommentary(130);
					} else
					if (leftSide.score.getValue() == rightSide.score.getValue())
					{
						if (leftSide.score.getValue() == 0 && rightSide.score.getValue() == 0)
							GameState.playCommentary(170);
						else
							GameState.playCommentary(131);
					} else
					if (leftSide.score.getValue() - rightSide.score.getValue() < 3)
						GameState.playCommentary(128);
					else
						GameState.playCommentary(129);
				}
			}
		}
		if (arenaMode == 9)
			BattleUnit.nextTimeout = 0L;
		if (arenaMode == 5)
			GameState.setTeamState(side, 2);
		else
		if (arenaMode == 7 || arenaMode == 6)
		{
			// Side gets team state 3 unless an attacker and a ball both exist and the attacker
			// belongs to that side.
			if (attacker == null || ball == null || attacker.ownSide.sideIndex != side)
				GameState.setTeamState(side, 3);
			if (arenaMode == 6)
				GameState.playSound(7);
		}
		// Tests the old mode, so this fires only when going from phase 2 to phase 0.
		if (GameState.gameMode == 12 && NetworkSession.getState() == 1 && mode == 2 && arenaMode == 0)
			GameState.cameraZoom = 0.5F;
		mode = arenaMode;
		playerSide = side;
		currentSide2 = sides[side];
		aimDx = pixelX;
		aimDy = pixelY;
		if (arenaMode == 8)
		{
			GameState.cameraLocked = true;
			GameState.cameraFollow = true;
			GameState.resetCamera();
			setPieceActive = true;
		}
		if (arenaMode == 1)
		{
			resetEntities();
			flipX = false;
			BattleUnit.secondaryTarget = null;
			setLane(null, 0);
			setLane(null, 1);
		}
		if (arenaMode == 7 || arenaMode == 6)
		{
			// keep the aim point inside the field, in 8-bit fixed point
			aimDx = GameState.clamp(pixelX, -134912, 134912);
			aimDy = GameState.clamp(pixelY, -86016, 86016);
			// The shift binds looser than the subtraction and the test uses the unclamped pixelX.
			// With fieldMargin 100, facing left, the limit is (100 - 528) << 8 = -109568, so
			// pixelX -120000 snaps aimDx to -109568.
			if (currentSide2.facingLeft && pixelX < GameState.fieldMargin - 528 << 8 || !currentSide2.facingLeft && pixelX > 528 - GameState.fieldMargin << 8)
				aimDx = currentSide2.facingLeft ? GameState.fieldMargin - 528 << 8 : 528 - GameState.fieldMargin << 8;
		}
		if (arenaMode == 2)
		{
			phase2 = 4;
			if (GameState.matchType != 0)
				if (GameState.matchType == 1)
				{
					if (GameState.random(0, 1) == 1 && leftSide.score.getValue() < 10 && rightSide.score.getValue() < 10)
						GameState.playLinkedCommentary(145, -2, -3);
					else
						GameState.playCommentary(181);
				} else
				if (GameState.matchType == 3)
					GameState.playCommentary(136);
				else
				{
					GameState.stopCommentary();
					GameState.playCommentary(76);
				}
		} else
		{
			// mode already equals arenaMode here, so sound 13 marks entry into phase 1.
			if (mode == 1)
				GameState.playSound(13);
			phase2 = 0;
		}
		height = 0;
		allowsMove = arenaMode != 8;
		// Phases 1, 2, 3 and 8 forbid attack, and only phase 8 forbids movement.
		allowsAttack = arenaMode != 1 && arenaMode != 2 && arenaMode != 3 && arenaMode != 8;
		// Short-circuiting means updateMovementBounds runs only in phases 7 and 8 with an
		// allyLeader present.
		showAimLine = (arenaMode == 8 || arenaMode == 7) && BattleUnit.allyLeader != null && BattleUnit.allyLeader.updateMovementBounds();
		if (BattleUnit.allyLeader != null && (arenaMode == 7 || arenaMode == 6))
			GameState.selectUnit(false, BattleUnit.allyLeader, false);
		if (arenaMode != 2)
			BattleUnit.clearFocus();
		leftSide.ready = false;
		rightSide.ready = false;
		frameDelay = 0;
		frameIndex = 0;
		// Uses the new mode together with the new currentSide2.
		inCombat = currentSide2.active == 1 && (mode == 5 || mode == 3 || mode == 6 || mode == 7 || mode == 4);
		if (arenaMode == 4 || arenaMode == 5 || arenaMode == 6 || arenaMode == 7 || arenaMode == 3)
		{
			BattleUnit.chaseTarget = null;
			if (MovingEntity.respawnFlag)
				MovingEntity.respawnFlag = false;
		}
		if (arenaMode == 9 && (GameState.matchType == 1 || GameState.matchType == 3))
			GameState.playSound(6);
		if (arenaMode == 9 && (GameState.matchType == 2 || GameState.matchType == 4) && !GameState.tutorialMode && GameState.screenId != 11)
			GameState.playSound(5);
		if (arenaMode == 20)
		{
			// Overrides the phase2 value of 0 set above.
			phase2 = 12;
			bonusPending = false;
			height = 0;
		}
		// Input is reset for phases up to 9 outside network mode. Phase 20 keeps it.
		if (mode <= 9 && GameState.gameMode != 12)
			GameState.resetInput();
		if (mode != 0)
		{
			BattleUnit.alertMode = false;
			BattleUnit.guardFlag = false;
		}
		// Walks 11 entries, so flags and both sides' units arrays need at least 11.
		if (arenaMode == 5 || arenaMode == 6 || arenaMode == 7)
			for (int j = 0; j < 11; j++)
			{
				flags[j] = false;
				leftSide.units[j].pathTarget = -1;
				rightSide.units[j].pathTarget = -1;
			}
		// Only when the network-state-1 player owns the new phase: phases 4 to 7 place the entity
		// at the aim point, and phase 0 restores the camera.
		if (GameState.gameMode == 12 && playerSide == NetworkSession.getState() && NetworkSession.getState() == 1)
			if (mode == 4 || mode == 7 || mode == 6 || mode == 5)
				MovingEntity.setPosition(aimDx, aimDy);
			else
			if (mode == 0)
			{
				GameState.camera.updateCameraMode(0, -1, -1);
				GameState.cameraFollow = false;
			}
	}

	// picks a random free region of the given group that accepts slot i and sends the unit to its centre
	private static void assignSlot(BattleUnit battleunit, int i, int j)
	{
		// At most 20 rows may match. A 21st would overflow these arrays.
		final int ai[][] = new int[20][];
		final int ai1[] = new int[20];
		int k = 0;
		int ai2[][] = (int[][])null;
		int l = 0;
		// Any group other than 0, 1 or 2 leaves the count at 0 and returns.
		switch(j)
		{
		case 0:
			ai2 = candidatesZero;
			l = leftCount;
			break;

		case 1:
			ai2 = candidatesOne;
			l = centerCount;
			break;

		case 2:
			ai2 = candidatesTwo;
			l = rightCount;
			break;
		}
		if (l == 0)
			return;
		for (int i1 = 0; i1 < l; i1++)
		{
			// -1 in column 7 marks an unclaimed row. The break counts a row once even if the slot
			// appears in several of columns 4 to 6.
			if (ai2[i1][7] != -1)
				continue;
			for (int j1 = 0; j1 <= 2; j1++)
			{
				if (ai2[i1][j1 + 4] != i)
					continue;
				ai[k] = ai2[i1];
				ai1[k] = i1;
				k++;
				break;
			}

		}

		if (k <= 0)
		{
			return;
		} else
		{
			// k becomes the last valid index and is passed as the upper bound to random.
			k--;
			final int k1 = GameState.random(0, k);
			final int l1 = GameState.random(ammo, coins);
			final int i2 = ai[k1][0];
			final int j2 = ai[k1][1];
			final int k2 = ai[k1][2];
			final int l2 = ai[k1][3];
			ai[k1][7] = i;
			// Indexed by i - 1, so slots start at 1. Columns 4 to 7 hold the group, row index, a
			// random value between ammo and coins, and coins.
			assignRecords[i - 1][0] = ai[k1][0];
			assignRecords[i - 1][1] = ai[k1][1];
			assignRecords[i - 1][2] = ai[k1][2];
			assignRecords[i - 1][3] = ai[k1][3];
			assignRecords[i - 1][4] = j;
			assignRecords[i - 1][5] = ai1[k1];
			assignRecords[i - 1][6] = l1;
			assignRecords[i - 1][7] = coins;
			// Yields the midpoint when column 1 is not below column 0, e.g. 100 and 300 give 100 +
			// 200 / 2 = 200. Column 2 and 3 work the same way for comboTimer.
			battleunit.comboCount2 = i2 + MathUtil.abs(j2 - i2) / 2;
			battleunit.comboTimer = k2 + MathUtil.abs(l2 - k2) / 2;
			battleunit.isStunned = true;
			battleunit.actionState = 34;
			return;
		}
	}

	/**
	 * Runs the same search as assignSlot, but writes pairRecords[k] directly by k and stores fixed
	 * timing values.
	 */
	private static void assignPairSlot(BattleUnit battleunit, int i, int j, int k)
	{
		final int ai[][] = new int[20][];
		final int ai1[] = new int[20];
		int l = 0;
		int ai2[][] = (int[][])null;
		int i1 = 0;
		switch(j)
		{
		case 0:
			ai2 = candidatesZero;
			i1 = leftCount;
			break;

		case 1:
			ai2 = candidatesOne;
			i1 = centerCount;
			break;

		case 2:
			ai2 = candidatesTwo;
			i1 = rightCount;
			break;
		}
		if (i1 == 0)
			return;
		for (int j1 = 0; j1 < i1; j1++)
		{
			if (ai2[j1][7] != -1)
				continue;
			for (int k1 = 0; k1 <= 2; k1++)
			{
				if (ai2[j1][k1 + 4] != i)
					continue;
				ai[l] = ai2[j1];
				ai1[l] = j1;
				l++;
				break;
			}

		}

		if (l <= 0)
		{
			return;
		} else
		{
			l--;
			final int l1 = GameState.random(0, l);
			// Both bounds are 4000.
			final int i2 = GameState.random(4000, 4000);
			final int j2 = ai[l1][0];
			final int k2 = ai[l1][1];
			final int l2 = ai[l1][2];
			final int i3 = ai[l1][3];
			ai[l1][7] = i;
			pairRecords[k][0] = ai[l1][0];
			pairRecords[k][1] = ai[l1][1];
			pairRecords[k][2] = ai[l1][2];
			pairRecords[k][3] = ai[l1][3];
			pairRecords[k][4] = j;
			pairRecords[k][5] = ai1[l1];
			pairRecords[k][6] = i2;
			// Evaluates to -1000.
			pairRecords[k][7] = -10 *100;
			battleunit.comboCount2 = j2 + MathUtil.abs(k2 - j2) / 2;
			battleunit.comboTimer = l2 + MathUtil.abs(i3 - l2) / 2;
			battleunit.isStunned = true;
			battleunit.actionState = 34;
			return;
		}
	}

	/**
	 * Indexed by side number, as with sides[side] and sides[NetworkSession.getState()].
	 */
	public static Arena sides[];
	public static Arena leftSide;
	public static Arena rightSide;
	/**
	 * ammo and coins are the random bounds for column 6 of assignRecords, and coins is copied into
	 * column 7.
	 */
	public static int ammo;
	public static int coins;
	/**
	 * Number of filled rows in candidatesZero, candidatesOne and candidatesTwo, used as the search
	 * limits.
	 */
	private static int leftCount;
	private static int centerCount;
	private static int rightCount;
	public static int aimDy;
	public static int phase2;
	public static int height;
	private static boolean allowsMove;
	private static boolean allowsAttack;
	private static boolean showAimLine;
	public static int frameDelay;
	public static int frameIndex;
	public static boolean inCombat;
	public static int musicId;
	public static int playerSide;
	public static Arena currentSide2;
	public static BattleUnit ball;
	public static int aimDx;
	public static boolean flipX;
	private static boolean dragBlocked;
	private static int assignRecords[][];
	private static int candidatesOne[][];
	private static int candidatesZero[][];
	private static int candidatesTwo[][];
	private static int pairRecords[][];
	private static boolean flags[];
	private static boolean mirrored;
	/**
	 * The current phase, compared against the requested phase before being replaced.
	 */
	public static int mode;
	private static boolean highlightReady;
	public static BattleUnit currentBank;
	public static boolean bonusPending;
	private static boolean setPieceActive;
	public static BattleUnit attacker;
}
