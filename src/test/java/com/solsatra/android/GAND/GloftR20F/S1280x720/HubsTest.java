package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The hubs shown on their own scenes (GameState.runState): the main menu (5), the career hub (91)
 * and the youth hub (109). Each button opens its screen, and that screen's back key comes back.
 */
@RunWith(GameTestRunner.class)
public class HubsTest
{
	@Before
	public void aNewCareerOnTheGuiPack()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
		// The tutorial is over (its rows keep 53's back key from leaving), as for a player who has
		// read it through.
		GameState.tutorialStep = RangeTables.rangeRules.length;
	}

	@After
	public void reset()
	{
		SettingsStore.resetRequested = false;
		GameState.forceReset = false;
		GameState.inTournament = false;
		SaveData.needInit = true;
		GameState.initUi();
		GameStateProbe.endCareer();
	}

	/**
	 * From hub, each button i opens state targets[i], whose back key returns to the hub; from the last
	 * button to the first (the career hub's player list, 50, opens before its team screen, 49).
	 */
	private static void eachButtonOpensItsScreenAndItsBackReturns(final int hub, final int[] targets)
	{
		for (int i = targets.length - 1; i >= 0; i--)
		{
			enter(hub);
			assertEquals(hub, WidgetUtil.currentScene);
			press(hub, i);
			assertEquals("button " + i, targets[i], GameState.menuState);
			// The save summary's back asks the back key's question: its answer (button 6, action 34) returns.
			if (targets[i] == 74)
				tap(74, 6);
			else
				back();
			assertEquals("back from " + targets[i], hub, GameState.menuState);
		}
	}

	@Test
	public void theMainMenusButtonsOpenTheirScreensAndTheirBackReturns()
	{
		// Button 7's exit screen (76) ends the game as it closes (CareerHubsTest).
		eachButtonOpensItsScreenAndItsBackReturns(5, new int[] { 149, 163, 171, 58, 107, 74, 78 });
	}

	@Test
	public void aPaidPickOnTheTeamPickScreenOpensItsCostBubbleOnThatScreen() throws Exception
	{
		final int coins = CurrencyStore.getCoins();
		CurrencyStore.addCurrency(0, ByteFlags.getCost(2) - coins);
		try
		{
			enter(5);
			press(5, 3);
			// Its pick 0 (action 9) opens the bubble on arrow 81 and box 79: scene 58's, not the main menu's (8 elements).
			GameStateProbe.pressOn(GameState.rootNode, 0, -1);
			assertEquals(58, GameState.bubbleScene);
			assertEquals(81, GameState.bubbleAnchor);
		}
		finally
		{
			CurrencyStore.addCurrency(0, coins - CurrencyStore.getCoins());
			GameState.bubbleAnchor = -1;
		}
	}

	@Test
	public void theSaveSummarysWipeLeadsFromTheMainMenuToTheNameEntryOfANewCareer()
	{
		// The name entry was opened before in this run (as at a first start).
		SaveData.needInit = false;
		enter(5);
		press(5, 5);
		// The wipe (button 4, action 31) finishes back to the menu, which opens the name entry once.
		tap(74, 4);
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(30, GameState.menuState);
		assertTrue(GameState.inTournament);
		assertFalse(SettingsStore.resetRequested);
	}

	@Test
	public void theCareerHubsButtonsOpenTheirScreensAndTheirBackReturns()
	{
		// The team screen's confirm in a new career makes its squad; the pre-match hub, whose button
		// 74 opens the career hub, builds the auction list as it is entered.
		SaveData.resetAndReload();
		enter(149);
		eachButtonOpensItsScreenAndItsBackReturns(91, new int[] { 53, 150, 49, 50, 89 });
		// Its own back returns to the hub that opened it.
		enter(149);
		press(11, 74);
		assertEquals(91, GameState.menuState);
		back();
		assertEquals(149, GameState.menuState);
	}

	@Test
	public void theRewardTracksRow5OpensTheScoutListBeforeAnyHubWasShown() throws Exception
	{
		GameStateProbe.freshRewardTrack();
		enter(5);
		press(5, 2);
		// A drag of one row on its list (41): its last row button (38) is row 5, earned on the scout list.
		WidgetUtil.elementData[48][41][10] = 1;
		GameState.updateScreen();
		WidgetUtil.elementData[48][41][10] = 0;
		GameStateProbe.pressOn(GameState.rootNode, 38, -1);
		assertEquals(53, GameState.menuState);
		assertEquals(92, WidgetUtil.currentScene);
	}

	/** Each main menu button carries a word (its label, 8 on, centred on it). */
	@Test
	public void theMainMenusButtonsAreWorded()
	{
		enter(5);
		for (int i = 0; i < 8; i++)
			org.junit.Assert.assertNotEquals("button " + i, "", GameState.getText(WidgetUtil.elementData[5][8 + i][6]));
	}

	/**
	 * So do the consent's continue and tick, the name entry's, the other hub's and the career hub's buttons
	 * (their labels, after each scene's elements: scene, first, last).
	 */
	@Test
	public void theFirstStartsAndTheCareerHubsButtonsAreWorded()
	{
		for (final int[] labels : new int[][] { { 81, 14, 14 }, { 30, 45, 47 }, { 123, 52, 55 }, { 91, 5, 9 } })
			for (int e = labels[1]; e <= labels[2]; e++)
				org.junit.Assert.assertNotEquals(labels[0] + "/" + e, "", GameState.getText(WidgetUtil.elementData[labels[0]][e][6]));
		org.junit.Assert.assertNotEquals("", GameState.getText(985));
		org.junit.Assert.assertNotEquals("", GameState.getText(986));
	}

	@Test
	public void theYouthHubsButtonOpensItsPlayersAndTheirBackReturns()
	{
		eachButtonOpensItsScreenAndItsBackReturns(109, new int[] { 90 });
	}

	@Test
	public void onTheTutorialsRowOnTheMainMenuItsTipLeadsOnToThePreMatchHub()
	{
		// Row 1, {2, 5, 149}: the main menu opens its tip as it is entered; read through, it goes on.
		GameState.tutorialStep = 1;
		enter(5);
		assertTrue(GameState.rootNode.nextNode instanceof TutorialTipScreen);
		back();
		assertEquals(149, GameState.menuState);
		assertEquals(2, GameState.tutorialStep);
	}

	@Test
	public void theBackKeyOnTheMainMenuAsksTheBackKeysQuestion()
	{
		enter(5);
		Clock2.event = 19;
		GameState.updateScreen();
		assertEquals(5, GameState.menuState);
		assertTrue(GameState.rootNode.nextNode instanceof PurchasePopup2);
		assertEquals(69, GameState.rootNode.nextNode.getCurrentId());
	}

	/** The host's text input, opened by the terms' field button, is given the text and closed by its ok (null: cancelled). */
	private static void typeIntoTheTermsField(final int button, final String text)
	{
		tap(107, button);
		GameState.updateScreen();
		assertEquals(30, GameState.menuState);
		final android.app.AlertDialog input = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		if (text == null)
			input.cancel();
		else
		{
			((android.widget.EditText) org.robolectric.Shadows.shadowOf(input).getView()).setText(text);
			input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		}
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		GameState.updateScreen();
		GameState.updateScreen();
		assertEquals(107, GameState.menuState);
	}

	@Test
	public void theTermsUserFieldsAreTypedThroughTheHostsTextInputAndTheConfirmNeedsBoth()
	{
		enter(5);
		press(5, 4);
		typeIntoTheTermsField(16, "Ada");
		typeIntoTheTermsField(20, null);
		assertEquals("Ada", GameFlags.userA);
		assertEquals("", GameFlags.userB);
		// The confirm (22, then 12) refuses an empty field and stays, saying why (its message, 11).
		tap(107, 22);
		tap(107, 12);
		assertEquals(107, GameState.menuState);
		assertTrue(GameStateProbe.texts(107).contains(GameState.getText(3723)));
		assertFalse(GameState.getText(3723).isEmpty());
		typeIntoTheTermsField(20, "ada@example.org");
		assertEquals("Ada", GameFlags.userA);
		tap(107, 22);
		tap(107, 12);
		assertEquals(5, GameState.menuState);
		assertEquals("ada@example.org", com.solsatra.android.wrapper.NativeUtils2.getPreferenceString("userB", null, "GAME"));
	}
}
