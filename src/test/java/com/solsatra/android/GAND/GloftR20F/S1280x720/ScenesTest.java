package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.confirm;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.enter;
import static com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The screens and popups whose scenes of the GUI pack hold the elements their code reads: the dial
 * and code screens (25, 26, GameState.runState), the name entry (30), the message screen (83), the
 * terms (81), the picks (114), the choice popup (82) and the popup queue (117, on the first
 * screen's scene, 13) of GameState.makeEvent, each opened in the started game through its state or
 * the factory, updated and painted by the frame; and the market's sale popup (55), whose price paints in coins.
 */
@RunWith(GameTestRunner.class)
public class ScenesTest
{
	private final android.app.Activity gameActivity = Clock2.activity;

	@Before
	public void records()
	{
		GameStateProbe.hostRecords();
		// No finger is down: a touch outside the items would drop the item the confirm keys act on (processInput).
		GameState.touchDown = false;
	}

	@After
	public void reset()
	{
		java.util.Arrays.fill(PopupQueue.queueCounts, 0);
		PopupQueue.clearPending2();
		GameStateProbe.endStartedGame(gameActivity);
		PopResultState.selectedIndex = 0;
		GameState.globalAttributes.remove("finish");
	}

	/**
	 * A new install (no profile stored) is started with the online server there, pointed at it by
	 * the proxy settings, and driven until it has a session or 6 s have gone; check runs on the
	 * started game, then the config refresh the start began ends while the server is there.
	 */
	private static void startANewInstallWith(final com.solsatra.federation.FederationServer server, final Runnable check) throws Exception
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		UserProfile.reset();
		// As in a new process: no update answer taken, no service located yet, and no config task an
		// earlier start left running (it ends when its requests time out; game time runs fast here).
		noUpdate(false);
		for (final RequestSpec spec : RequestSpec.getAll())
			spec.getUrlHolder().clearUrl();
		for (int i = 0; i < 500 && ConfigManager.getInstance().busy; i++)
		{
			Clock2.runUpdatables(1000);
			Thread.sleep(20);
		}
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGame();
		try
		{
			GameStateProbe.runLoader();
			for (int i = 0; i < 300 && !GameState.onlineClient.hasSession(); i++)
			{
				Clock2.runUpdatables(20);
				GameStateProbe.drive(1);
				Thread.sleep(20);
			}
			check.run();
		}
		finally
		{
			// The start's session thread ends with the refresh it begins, which ends while the game runs.
			for (int i = 0; i < 500 && (GameState.instance.syncInProgress || ConfigManager.getInstance().busy); i++)
			{
				Clock2.runUpdatables(20);
				Thread.sleep(20);
			}
			game.pause().stop().destroy();
			GameTestRunner.keepOffline();
			server.stop();
			// An answer still on its way is taken as handled.
			noUpdate(true);
		}
	}

	private static void noUpdate(final boolean handled)
	{
		GameState.updateHandled = handled;
		GameState.wifiReady = false;
		GameState.platformType = 0;
	}

	/** Signed in by itself: its client holds a session, got from the services the server's config locates over plain HTTP; no update prompt. */
	@Test
	public void aNewInstallStartedSignsInToTheOnlineServer() throws Exception
	{
		startANewInstallWith(new com.solsatra.federation.FederationServer(0), () -> {
			org.junit.Assert.assertTrue(GameState.onlineClient.hasSession());
			org.junit.Assert.assertTrue(GameState.online);
			org.junit.Assert.assertNotEquals(72, GameState.menuState);
		});
	}

	/** The server's config asks for an update (its answer 403 with the code): the mandatory update's prompt (72, layout 71) shows over the first screen. */
	@Test
	public void anUpdateTheServerAsksForShowsItsPrompt() throws Exception
	{
		final com.solsatra.federation.FederationServer server = new com.solsatra.federation.FederationServer(0);
		server.upgradeCode = "upgrade_required";
		// No session is got: the refresh the start begins waits out its requests' time, here short.
		final int timeout = GameConfig.sessionTimeoutMs;
		GameConfig.sessionTimeoutMs = 300;
		try
		{
			startANewInstallWith(server, () -> {
				assertEquals(72, GameState.menuState);
				org.junit.Assert.assertTrue(GameState.rootNode instanceof WifiPromptScreen);
				assertEquals(71, GameState.rootNode.getCurrentId());
			});
		}
		finally
		{
			GameConfig.sessionTimeoutMs = timeout;
		}
	}

	/** The server bans the signed-in player as it is next authorized: the notice (73) shows the ban's message over the screen, and its OK shows that screen again. */
	@Test
	public void aBanTheServerAnswersShowsItsNoticeUntilItIsAcknowledged() throws Exception
	{
		final com.solsatra.federation.FederationServer server = new com.solsatra.federation.FederationServer(0);
		server.banReason = "{\"reason\":\"{\\\"asset_name\\\":\\\"ban_texts\\\",\\\"text_id\\\":\\\"text_2\\\"}\"}";
		server.assets.put("ban_texts", "{\"text_2\":{\"title\":\"banned\"}}");
		startANewInstallWith(server, () -> {
			try
			{
				final int shown = GameState.menuState;
				final AuthSession auth = GameState.onlineClient.getAuthState();
				auth.send(new AccessGrant("scope"), "authorize", auth);
				for (int i = 0; i < 300 && GameState.menuState != 73; i++)
				{
					Clock2.runUpdatables(20);
					GameStateProbe.drive(1);
					try { Thread.sleep(10); } catch (InterruptedException e) { }
				}
				assertEquals(73, GameState.menuState);
				// The ban is kept (its record, which the next start reads back) and the notice shows its message.
				org.junit.Assert.assertTrue(Clock.getPreferences().getBoolean("full_permission_removal", false));
				assertEquals("{\"title\":\"banned\"}", new String(GameState.loadRecord("banningMessage")));
				GameStateProbe.drive(2);
				assertEquals("{\"title\":\"banned\"}", GameState.noticeText);
				GameStateProbe.confirm(73, 6);
				GameStateProbe.drive(2);
				assertEquals(shown, GameState.menuState);
			}
			finally
			{
				// The ban is lifted, passed or failed: no later test's start reads its record back.
				GameState.isBanned = false;
				GameState.updateBanState();
			}
		});
	}

	@Test
	public void eachFilledScreenOpensUpdatesAndPaintsOnItsScene() throws Exception
	{
		// The game starts (its loader runs once a process: start it afresh, and leave it so for the next start).
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGame();
		try
		{
			GameStateProbe.runLoader();
			// The loader ends on the first screen (13), which paints its scene.
			GameStateProbe.drive(2);
			assertEquals(13, GameStateProbe.scene());
			// The screens shown as states: each enters, updates and paints on its scene.
			for (final int state : new int[] { 25, 26, 30, 83, 81, 114 })
			{
				GameState.changeState(state);
				GameStateProbe.drive(2);
				assertEquals("state " + state, state, GameStateProbe.scene());
			}
			GameState.initUi();
			// The popups, opened over the picks by the factory: the choice popup waits for a key.
			GameState.dispatch(GameState.makeEvent(82, null), false);
			GameStateProbe.drive(2);
			assertTrue(GameState.rootNode.nextNode instanceof ChoicePopup);
			assertEquals(82, GameStateProbe.scene());
			GameState.rootNode.nextNode = null;
			// The popup queue lists the queued player on the first screen's scene.
			PopupQueue.enqueue(0, 5);
			PopupQueue.show(null, 1, null, 114, 5);
			GameStateProbe.drive(2);
			assertTrue(GameState.rootNode.nextNode instanceof PopupQueue);
			assertEquals(13, GameStateProbe.scene());
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}

	/** Steps that lead a started game to a screen. */
	private interface Steps
	{
		void run() throws Exception;
	}

	/**
	 * A started game with a new career (moved to division level, unless -1): the steps lead to a
	 * screen, whose frames then paint on scene; the coins and the division as at the start after.
	 */
	private static void paintsOn(final int scene, final int level, final Steps steps) throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			if (level >= 0)
				GameState.changeLevel(level);
			steps.run();
			GameStateProbe.drive(2);
			assertEquals(scene, GameStateProbe.scene());
		}
		finally
		{
			if (level >= 0)
				GameState.changeLevel(-1);
			GameStateProbe.noCoins();
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theScoutListPaintsItsTabsSortArrowWhileAPlayersCardWaits() throws Exception
	{
		// The scout list (53) from the pre-match hub, a youth camp player's card queued (which lets
		// the painter draw elements that reach past the screen's left or top): the frame paints the
		// arrow (an image) of its tab (3, element 26).
		paintsOn(92, -1, () -> {
			GameState.changeState(149);
			GameStateProbe.drive(2);
			GameState.changeState(53);
			PopupQueue.enqueue(0, 3);
		});
	}

	@Test
	public void theCupBracketDrawnWithTheUserInItPaintsItsNamesAndBadgesWhileAPlayersCardWaits() throws Exception
	{
		// In a cup division (1) the pre-match hub entered on day 18 draws the cup with the user in it
		// (-1 in the cup table); the cup bracket (148), a card queued: the frame paints each tie's
		// badges, the user's too, and its team names as texts (elements 4i + 8 and 4i + 10).
		paintsOn(125, 1, () -> {
			SaveData.auctionIndex = 18;
			GameState.changeState(149);
			GameStateProbe.drive(2);
			GameState.changeState(148);
			PopupQueue.enqueue(0, 3);
		});
	}

	@Test
	public void theMatchRewardPaintsItsRowsImagesAndOnItsSkipTheCoinCountsText() throws Exception
	{
		// A league round won 1-0 is recorded; its match reward (105), a card queued: the frame paints
		// its first row's image (the win's, element 28); its skip (button 2): the coins counted
		// (element 22, a text, as the handler draws it).
		paintsOn(18, -1, () -> {
			SaveData.applyMoveResult(1, 0, 0, false);
			GameState.changeState(105);
			PopupQueue.enqueue(0, 3);
			GameStateProbe.drive(2);
			confirm(18, 2);
		});
	}

	@Test
	public void afterALiveLeagueDayTheRoundsResultsPaintTheUsersOpponentInTheGuestsColumn() throws Exception
	{
		// The first league round (day 2) played live to full time, whose whistle (the last restart)
		// was side 1's; its match reward, then the round's results (42): the user's row, the first,
		// has the user in the host's column, as after a simulated day, and his opponent (side 1) in
		// the guest's, right of the score, where the frame paints his name (six indices a char).
		final int step = GameState.tutorialStep;
		try
		{
			paintsOn(57, -1, () -> {
				SaveData.loadTeams();
				GameState.tutorialStep = RangeTables.rangeRules.length;
				SaveData.auctionIndex = 2;
				SettingsStore.flagSet = true;
				enter(5);
				GameStateProbe.press(5, 0);
				SaveData.loadMyTeam();
				CurrencyStore.addCurrency(2, 1);
				GameStateProbe.press(11, 62);
				GameStateProbe.pressOn(GameState.rootNode, 4, -1);
				GameStateProbe.playLiveMatchToItsEnd();
				assertEquals(1, Level.playerSide);
				GameState.updateScreen();
				GameState.updateScreen();
				GameStateProbe.press(18, 48);
				GameStateProbe.drive(2);
				com.solsatra.android.GAND.GloftR20F.HostGLES20.points = new java.util.ArrayList<>();
				GameStateProbe.drive(1);
				int guest = 0;
				for (final float[] p : com.solsatra.android.GAND.GloftR20F.HostGLES20.points)
					if (p[0] > 640 && p[0] < 1000 && p[1] > 140 && p[1] < 160)
						guest++;
				com.solsatra.android.GAND.GloftR20F.HostGLES20.points = null;
				assertEquals(6 * chars(GameState.teamNames[1]), guest);
			});
		}
		finally
		{
			GameState.tutorialStep = step;
			SettingsStore.flagSet = false;
		}
	}

	@Test
	public void thePlayerSelectPaintsItsCostBubblesText() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGame();
		try
		{
			GameStateProbe.runLoader();
			// A new career and its squad, the consent given and the push question answered, and the
			// coins of the first pick held.
			SaveData.needInit = true;
			SaveData.enteredName = null;
			new NameEntryScreen().load();
			GameState.initUi();
			SaveData.resetAndReload();
			SettingsStore.flagSet = true;
			GameState.saveSettings(true);
			CurrencyStore.addCurrency(0, ByteFlags.getCost(2) - CurrencyStore.getCoins());
			// The main menu's player select (58): its first pick, affordable, opens the cost bubble,
			// whose text the frame paints in the bubble's box (79).
			enter(5);
			GameStateProbe.press(5, 3);
			GameStateProbe.drive(2);
			tap(58, 0);
			GameStateProbe.drive(2);
			assertEquals(58, GameStateProbe.scene());
			assertEquals(79, GameState.bubbleBox);
		}
		finally
		{
			SettingsStore.flagSet = false;
			GameStateProbe.noCoins();
			game.pause().stop().destroy();
		}
	}

	@Test
	public void theDialPickedIsTheOneAppliedAndTheScreenGoesTo83()
	{
		GameStateProbe.loadPacks();
		MathUtil.seedRandom(1);
		Level.initSides();
		SaveData.newGame(false);
		enter(25);
		// The first dial's third pick (81 is its first), then apply (138).
		confirm(25, 83);
		confirm(25, 138);
		assertEquals(2, SaveData.flags[10]);
		assertEquals(83, GameState.menuState);
	}

	@Test
	public void inTheTutorialsAuctionRowTheBuyPopupShowsItsSpotForTheBuyButton() throws Exception
	{
		GameStateProbe.loadPacks();
		Level.initSides();
		SaveData.newGame(false);
		SaveData.itemData = new byte[56 * 171];
		final int step = GameState.tutorialStep;
		int row = 0;
		while (RangeTables.rangeRules[row][1] != 150)
			row++;
		GameState.tutorialStep = row;
		try
		{
			final PurchasePopup popup = new PurchasePopup(new org.json.JSONObject().put("StateAuctionBuyPop_playerID", 0));
			popup.load();
		}
		finally
		{
			GameState.tutorialStep = step;
			GameStateProbe.listsAsAtStart();
		}
		assertTrue(WidgetUtil.isVisible(93, 39));
		assertTrue(WidgetUtil.isVisible(93, 35));
	}

	@Test
	public void thePicksFourthButtonPicksTheFourthAndGoesTo4()
	{
		GameStateProbe.loadPacks();
		MathUtil.seedRandom(1);
		Level.initSides();
		SaveData.newGame(false);
		enter(114);
		// The picks are taken by element: 8, 11, 14, 17 ... (17 is the fourth).
		tap(114, 17);
		assertEquals(3, PopResultState.selectedIndex);
		assertEquals(4, GameState.menuState);
	}

	@Test
	public void theMarketsBuyPopupPaintsTheStateOfThePlayerOfferedFor() throws Exception
	{
		// Over the pre-match hub, the buy popup (153) of a listing offered for (state 1): the frame
		// paints the state's name in its scene's (93) element 6, a label.
		paintsOn(11, -1, () -> {
			GameState.changeState(149);
			GameStateProbe.drive(2);
			SaveData.itemData[96] = 1;
			GameState.dispatch(GameState.makeEvent(153, new org.json.JSONObject().put("StateAuctionBuyPop_playerID", 0)), false);
		});
	}

	/** The indices a frame draws: the market's sell row (31) opens the sale popup, painted until it is still; then its back. */
	private static int paintedSalePopup()
	{
		GameStateProbe.press(126, 31);
		assertTrue(GameStateProbe.top() instanceof StateAuctionSalePop);
		GameStateProbe.drive(3);
		final int first = GameStateProbe.drawnIndices();
		final int second = GameStateProbe.drawnIndices();
		assertEquals(first, second);
		GameStateProbe.back();
		return second;
	}

	private static int chars(final String text)
	{
		return text.replace(" ", "").length();
	}

	@Test
	public void theMarketsSalePopupPaintsThePriceInCoins() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			// The squad's first player is up for sale (status 1) and the market (150) is shown.
			SaveData.flags[2118 + 96] = 1;
			GameState.changeState(149);
			GameStateProbe.drive(2);
			GameState.changeState(150);
			GameStateProbe.drive(2);
			final int level = SaveData.computeScore(SaveData.getPlayerRecord(0));
			// Only his price's percent (record offset 35) changes between the two popups: a char
			// of the placeholder font is six indices.
			Clock2.writeShort(SaveData.flags, 2118 + 35, (short) 80);
			final int at80 = paintedSalePopup();
			Clock2.writeShort(SaveData.flags, 2118 + 35, (short) 8);
			final int at8 = paintedSalePopup();
			assertEquals(6 * (chars(SaveData.formatMoney(SaveData.percentOf(level, 80))) - chars(SaveData.formatMoney(SaveData.percentOf(level, 8)))), at80 - at8);
		}
		finally
		{
			game.pause().stop().destroy();
		}
	}
}
