package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The season's rollover: from the season end's collect (38) through the aging list (48, scene 67), the
 * season's transition (157) and the rank screen (43, scene 68) to the pre-match hub (149) on the next
 * season's first day.
 */
@RunWith(GameTestRunner.class)
public class SeasonRolloverTest
{
	/** The division grid as the test found it (the rollover moves teams between divisions; a new career keeps the grid). */
	private final int[][] grid = java.util.Arrays.stream(SaveData.defaultGrid).map(int[]::clone).toArray(int[][]::new);

	@Before
	public void aCareerPastTheTutorialOnItsLastDay() throws Exception
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
		// The league's teams are built afresh (not those an earlier test built with its own draws).
		java.util.Arrays.fill((JSONObject[]) get("jsonCache"), null);
		// and no day's opponent is held from an earlier test's career (drawTeamSlot keeps it for its day).
		final java.lang.reflect.Field opponent = SaveData.class.getDeclaredField("configJson");
		opponent.setAccessible(true);
		opponent.set(null, null);
		SaveData.resetAndReload();
		SaveData.loadTeams();
		SaveData.loadMyTeam();
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.auctionIndex = SaveData.getSeasonLength() - 1;
	}

	@After
	public void reset() throws Exception
	{
		GameStateProbe.endCareer();
		SaveData.auctionIndex = 0;
		((ObfuscatedInt) get("activeSlot")).setValue(0);
		for (int div = 0; div < grid.length; div++)
			SaveData.defaultGrid[div] = grid[div];
		// The rollover clears the league's team names: none is held (isBusy), as at a start.
		SaveData.isBusy = false;
	}

	private static Object get(final String name) throws Exception
	{
		final java.lang.reflect.Field field = SaveData.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static int[] squadAges()
	{
		final int[] ages = new int[SaveData.getPlayerCount()];
		for (int n = 0; n < ages.length; n++)
			ages[n] = GameState.decodeByte(SaveData.getPlayerRecord(n)[41]);
		return ages;
	}

	/** The confirm key on each frame until the popup on top, which slides in first, takes it; then a frame with none. */
	private static void confirmThePopup()
	{
		final SceneNode popup = GameStateProbe.top();
		for (int i = 0; i < 40 && GameStateProbe.top() == popup; i++)
		{
			Clock2.event = 5;
			GameState.updateScreen();
		}
		Clock2.event = -1;
		GameState.updateScreen();
	}

	@Test
	public void theSeasonEndsCollectLeadsToTheNextSeasonsFirstDayInTheDivisionAbove() throws Exception
	{
		// The user's side (standings index 19) first in the lowest division, whose top four go up.
		for (int i = 0; i < 20; i++)
			SaveData.rankOrder[i] = i == 0 ? 19 : i - 1;
		// The squad's first player is 37, the oldest age not over it (SaveData.ageThreshold).
		SaveData.getPlayerRecord(0)[41] = GameState.encodeByte((byte) 37);
		final int[] ages = squadAges();
		final int seasons = (Integer) get("seasonCount");
		assertEquals(0, SaveData.getSelectedTeamIndex());
		// The pre-match hub's match day on the season's last day goes to the season end (38).
		enter(5);
		press(5, 0);
		press(11, 62);
		assertEquals(38, GameState.menuState);
		// That frame's paint still draws the hub by the kind of the day it showed, an index of its texts (past the season a day has none, -1).
		assertTrue(SaveData.coinCount >= 0);
		press(63, 9);
		confirmThePopup();
		assertEquals(48, GameState.menuState);
		assertEquals(67, WidgetUtil.currentScene);
		press(67, 6);
		assertEquals(157, GameState.menuState);
		for (int i = 0; i < 30 && GameState.menuState == 157; i++)
			GameState.updateScreen();
		assertEquals(43, GameState.menuState);
		GameState.updateScreen();
		assertEquals(68, WidgetUtil.currentScene);
		press(68, 14);
		assertEquals(149, GameState.menuState);
		// The next season: its first day (0, as a new career's), one season more, the division above.
		assertEquals(0, SaveData.auctionIndex);
		assertEquals(seasons + 1, get("seasonCount"));
		assertEquals(1, SaveData.getSelectedTeamIndex());
		assertFalse(SaveData.isSeasonOver());
		// Each player is a year older (the aging list), and the first, over age then, has left (the rank
		// screen's button); a new player may have joined as the transition filled the squad.
		final java.util.List<Integer> now = new java.util.ArrayList<>();
		for (final int a : squadAges())
			now.add(a);
		for (int n = 1; n < ages.length; n++)
			assertTrue(now.remove((Integer) (ages[n] + 1)));
		assertTrue(now.stream().allMatch(a -> a <= 37));
		// Its league is the new division's row of teams.
		final JSONObject[] teams = (JSONObject[]) get("jsonCache");
		for (int n = 0; n < 19; n++)
			assertEquals(SaveData.defaultGrid[1][n], teams[n].getInt("id"));
		// The hub plays its days: its play moves on (a day without a match goes on through the
		// after-match list, 108) to the first match day, whose set-up (33) opens against a team of
		// the new division.
		for (int i = 0; i < 10 && GameState.menuState != 33; i++)
			if (GameState.menuState == 108)
			{
				Clock2.event = 5;
				GameState.updateScreen();
				Clock2.event = -1;
				GameState.updateScreen();
			}
			else
				press(11, 62);
		assertEquals(33, GameState.menuState);
		assertTrue(SaveData.auctionIndex > 0);
		final int opponent = ((JSONObject) get("configJson")).getInt("id");
		assertTrue(java.util.Arrays.stream(SaveData.defaultGrid[1]).anyMatch(id -> id == opponent));
	}
}
