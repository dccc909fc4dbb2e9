package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.confirm;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The states and events mapped by their callers (GameState.runState and makeEvent): the team edit
 * (44), the other hub (163), the match reward (105), the simulated match (12), the update prompt (72), the match's
 * result (137, whose claim button leads on to 163), and the events 110, 123 and 155, each entered through the frame on its scene of
 * the GUI pack.
 */
@RunWith(GameTestRunner.class)
public class StateMappingTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	private final int sceneShown = WidgetUtil.currentScene;

	@Before
	public void aNewCareerOnTheGuiPack()
	{
		// With what the game's start readies: the random generator and the event tracker.
		GameStateProbe.newCareer();
	}

	@After
	public void reset() throws Exception
	{
		// The update prompt keeps its pending state and countdown in statics.
		for (final String name : new String[] { "wifiPending", "countdownActive" })
		{
			final Field field = WifiPromptScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, false);
		}
		GameState.matchDone = false;
		// The result screen's claim records its outcome.
		GameState.resultFlag = GameState.resultCount = GameState.matchOutcome = GameState.outcomeRound = 0;
		GameState.deleteRecord(GameState.OUTCOME_RECORD);
		WidgetUtil.currentScene = sceneShown;
		GameState.sceneState = -1;
		GameState.stateChanged = false;
		GameState.inTournament = false;
		SaveData.lastChoice = -1;
		GameState.platformType = 0;
		GameState.setTouchedItem(null);
		Clock2.event = -1;
		Clock2.activity = gameActivity;
		MIDlet.bZj = null;
	}

	@Test
	public void eachMappedStateAndEventEntersOnItsScene()
	{
		enter(44);
		assertEquals(20, WidgetUtil.currentScene);
		enter(163);
		assertEquals(123, WidgetUtil.currentScene);
		enter(105);
		assertEquals(18, WidgetUtil.currentScene);
		enter(12);
		assertTrue(GameState.rootNode instanceof MatchResultTransition);
		GameState.platformType = 1;
		enter(72);
		assertTrue(GameState.rootNode instanceof WifiPromptScreen);
		assertEquals(72, GameState.rootNode.getCurrentId());
		final org.json.JSONObject facility = new org.json.JSONObject();
		try
		{
			facility.put("facility type", 2);
		}
		catch (org.json.JSONException e)
		{
		}
		GameState.dispatch(GameState.makeEvent(110, facility), false);
		// The choices screen opens 155 on its choice 0's detail button, the choices given.
		final byte[] choice = GameState.slotChoices[0].clone();
		GameState.slotChoices[0][0] = 3;
		GameState.slotChoices[0][1] = 2;
		SaveData.selectedSlot = 0;
		try
		{
			GameState.dispatch(GameState.makeEvent(155, null), false);
			assertEquals(129, GameState.rootNode.getCurrentId());
		}
		finally
		{
			System.arraycopy(choice, 0, GameState.slotChoices[0], 0, choice.length);
		}
	}

	@Test
	public void theOtherHubsTeamButtonOpensTheTeamEditWhoseBackReturnsAndItsBackTheMainMenu()
	{
		enter(163);
		confirm(123, 6);
		assertEquals(44, GameState.menuState);
		// The team edit is entered; its back returns to the hub it was opened from.
		GameState.updateScreen();
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(163, GameState.menuState);
		enter(163);
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(5, GameState.menuState);
	}

	@Test
	public void theOtherHubListsTheGoalsOfTheItemPickedOnTheChoicesScreen()
	{
		// Item 3 has one goal (stats 14 and 15), item 0 none; the choices screen picked item 3.
		final int[] item0 = GameState.itemStats[0].clone(), item3 = GameState.itemStats[3].clone();
		final int picked = GameState.selectedValue;
		java.util.Arrays.fill(GameState.itemStats[0], 0);
		java.util.Arrays.fill(GameState.itemStats[3], 0);
		GameState.itemStats[3][14] = 1;
		GameState.itemStats[3][15] = 5;
		GameState.selectedValue = 3;
		try
		{
			enter(163);
			org.junit.Assert.assertArrayEquals(new int[] { 14 }, SaveData.entryIndex);
		}
		finally
		{
			System.arraycopy(item0, 0, GameState.itemStats[0], 0, item0.length);
			System.arraycopy(item3, 0, GameState.itemStats[3], 0, item3.length);
			GameState.selectedValue = picked;
		}
	}

	@Test
	public void theTeamEditsBackSavesTheTeamAndGoesToThePreMatchHub()
	{
		// Opened from the pre-match hub.
		GameState.menuState = 149;
		enter(44);
		SaveData.enteredName = "ROVERS";
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(149, GameState.menuState);
		assertEquals(21, GameState.returnScreen);
		assertTrue(new String(GameState.loadRecord("GAME_save_myTeam"), java.nio.charset.StandardCharsets.ISO_8859_1).contains("ROVERS"));
	}

	@Test
	public void inATournamentTheTeamEditsBackOnlyAsks()
	{
		GameState.inTournament = true;
		enter(44);
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(44, GameState.menuState);
		assertTrue(GameState.rootNode.hasChild());
	}

	@Test
	public void theTeamEditsCardButtonOpensThePlayerCardWithTheTeamEditToGoBackTo()
	{
		enter(44);
		confirm(20, 23);
		assertEquals(86, GameState.menuState);
		assertEquals(44, GameState.returnScreen);
	}

	@Test
	public void afterALeagueMatchTheMatchRewardGoesOnToTheRoundsResults()
	{
		// A league match won 2-0 (mode 0): its result gives the round's results and the rewards.
		SaveData.applyMoveResult(2, 0, 0, false);
		enter(105);
		confirm(18, 48);
		assertEquals(42, GameState.menuState);
	}

	@Test
	public void aSimulatedMatchGoesOnToItsResult() throws Exception
	{
		// The two sides as the pre-match hub leaves them: a match set up, each side's team loaded.
		GameState.formationData = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/formations.data"));
		GameState.frameDelta = 40;
		GameState.startMatch();
		GameState.matchRunning = false;
		GameState.loadTeamIntoSlot(0, 1, 0);
		GameState.loadTeamIntoSlot(1, 2, 0);
		enter(12);
		for (int i = 0; i < 71 && GameState.menuState == 12; i++)
			GameState.updateScreen();
		assertEquals(128, GameState.menuState);
		assertTrue(GameState.matchDone);
	}

	@Test
	public void theUpdatePromptWithoutANetworkShowsItsNoConnectionText()
	{
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) Clock2.activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GameState.platformType = 1;
		enter(72);
		tap(72, 9);
		assertEquals(3090, WidgetUtil.elementData[72][4][8]);
	}

	@Test
	public void aFacilitysUpgradeButtonOpensThatFacilitysUpgrade()
	{
		enter(89);
		tap(89, 24);
		assertTrue(GameState.rootNode.nextNode instanceof UpgradeTask);
	}

	@Test
	public void theResultOfTheTutorialsMatchMovesTheTutorialOnPastItsRow()
	{
		// The tutorial on its last row, {2, 137, -1, 21}.
		final int step = GameState.tutorialStep;
		GameState.tutorialStep = RangeTables.rangeRules.length - 1;
		try
		{
			enter(137);
			assertTrue(GameState.rootNode instanceof ResultScreen);
			assertEquals(RangeTables.rangeRules.length, GameState.tutorialStep);
			assertEquals(RangeTables.rangeRules.length - 1, GameState.lastTutorialStep);
		}
		finally
		{
			GameState.tutorialStep = step;
		}
	}

	@Test
	public void theResultScreensClaimButtonRecordsTheOutcome()
	{
		enter(137);
		tap(131, 17);
		assertEquals(1, GameState.resultFlag);
		assertEquals(163, GameState.menuState);
	}
}
