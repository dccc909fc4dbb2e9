package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.back;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.press;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.pressOn;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.top;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The tutorial's script (RangeTables.rangeRules) walked by a new career, row by row, on its own coins and first day. */
@RunWith(GameTestRunner.class)
public class TutorialWalkTest
{
	private final int modeLevel = GameState.modeLevel;

	@Before
	public void aNewCareerWithItsSquad()
	{
		GameStateProbe.rememberShown();
		GameStateProbe.newCareer();
		SaveData.resetAndReload();
	}

	@After
	public void reset()
	{
		GameState.initUi();
		// The market's tutorial hint (row 10) is left up: its flag, which the tutorial's screens share, is down as at the start.
		SaveData.hasAlertPopup = false;
		GameStateProbe.endCareer();
		GameState.modeLevel = modeLevel;
		GameState.listInitialized = false;
	}

	@Test
	public void fromTheScoutListsRowANewCareerWalksOnToTheMarketsBuyAndPaysIt() throws Exception
	{
		// Its first day, its starting coins and lives; the pre-match hub's row (2) leads to the career hub, whose tip (row 3) to the scout list.
		assertEquals(0, SaveData.auctionIndex);
		assertEquals(10000000, CurrencyStore.getCoins());
		assertEquals(99, SaveData.getLives());
		GameState.tutorialStep = 2;
		enter(149);
		press(11, 74);
		back();
		assertEquals(53, GameState.menuState);
		assertEquals(4, GameState.tutorialStep);
		// Row 4 ({2, 53, 54}): the list's row opens the player's card, whose offer (69) the coins cover: it is made at once.
		touch(44);
		assertEquals(54, GameState.menuState);
		pressOn(top(), 69, -1);
		assertEquals(5, GameState.tutorialStep);
		// Row 5 ({4, 54, 149}): the card's back goes to the pre-match hub.
		back();
		assertEquals(149, GameState.menuState);
		assertEquals(6, GameState.tutorialStep);
		// Row 6 ({2, 149, 108}): the hub shows its button 96 alone, then the play (62), which moves the day on to the after-match list.
		press(11, 96);
		press(11, 62);
		assertEquals(108, GameState.menuState);
		assertEquals(7, GameState.tutorialStep);
		// Row 7 ({2, 108, 149}): its confirm goes back to the hub; row 8 ({2, 149, 91}): its button 74 to the career hub.
		tap(27, 28);
		assertEquals(149, GameState.menuState);
		assertEquals(8, GameState.tutorialStep);
		press(11, 74);
		assertEquals(91, GameState.menuState);
		// Row 9 ({2, 91, 150}): its tip leads to the market, row 10 ({2, 150, -1}), whose buy row holds the player offered for.
		back();
		assertEquals(150, GameState.menuState);
		assertEquals(10, GameState.tutorialStep);
		assertTrue(WidgetUtil.isVisible(126, 63));
		// Its buy (the row, then the popup's action 20) is paid at the tutorial's flat price, 7,000,000, and moves the tutorial on.
		touch(63);
		pressOn(top(), 20, -1);
		assertEquals(3000000, CurrencyStore.getCoins());
		assertEquals(11, GameState.tutorialStep);
	}

	@Test
	public void theTutorialsMatchDayRewardIsGivenOnce() throws Exception
	{
		// Row 18 ({2, 105, -1}): the tutorial's simulated match day goes on to its match reward (105) and
		// the round's results (42, row 19, {2, 42, 149}), whose continue goes to the pre-match hub on the
		// reward row ({8, 149}), whose reward (1,000,000 coins) shows and is credited once.
		GameState.tutorialStep = 18;
		SaveData.auctionIndex = 2; // its day, a league day
		enter(149);
		enter(128);
		GameState.updateScreen();
		final int coins = CurrencyStore.getCoins();
		press(18, 48);
		assertEquals(42, GameState.menuState);
		press(57, 6);
		assertEquals(149, GameState.menuState);
		assertTrue(top() instanceof RewardPopupState);
		assertEquals(21, GameState.tutorialStep);
		assertEquals(coins + 1000000, CurrencyStore.getCoins());
		GameState.initUi();
		enter(149);
		assertEquals(coins + 1000000, CurrencyStore.getCoins());
	}
}
