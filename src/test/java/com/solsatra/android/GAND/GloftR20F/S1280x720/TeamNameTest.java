package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.HostGLES20;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The user's team name, as a new career's name entry makes it, on the pre-match hub and on the match screen. */
@RunWith(GameTestRunner.class)
public class TeamNameTest
{
	private final android.app.Activity gameActivity = Clock2.activity;
	private final int tutorialStep = GameState.tutorialStep;

	@After
	public void reset()
	{
		GameStateProbe.endStartedGame(gameActivity);
		GameState.tutorialStep = tutorialStep;
		SettingsStore.flagSet = false;
	}

	/** The points the next frame draws within 120 across and 12 up or down of the element's place (a text's char is six). */
	private static int pointsAt(final int scene, final int element)
	{
		final short[] e = WidgetUtil.elementData[scene][element];
		HostGLES20.points = new java.util.ArrayList<>();
		GameStateProbe.drive(1);
		int count = 0;
		for (final float[] p : HostGLES20.points)
			if (Math.abs(p[0] - e[2]) <= 120 && Math.abs(p[1] - e[3]) <= 12)
				count++;
		HostGLES20.points = null;
		return count;
	}

	@Test
	public void theUsersTeamIsNamedOnThePreMatchHubAndOnTheMatchScreen() throws Exception
	{
		final org.robolectric.android.controller.ActivityController<?> game = GameStateProbe.startGameWithANewCareer();
		try
		{
			// The first league round (day 2), past the tutorial, the consent given, with the token play asks for.
			GameState.tutorialStep = RangeTables.rangeRules.length;
			SaveData.auctionIndex = 2;
			SettingsStore.flagSet = true;
			CurrencyStore.addCurrency(2, 1);
			GameStateProbe.enter(5);
			GameStateProbe.press(5, 0);
			GameStateProbe.drive(1);
			// The hub's team (element 50) is the career's name ("... FC"), a char six points.
			final String name = SaveData.auctionLabel;
			assertTrue(name.endsWith(" FC"));
			assertEquals(6 * name.replace(" ", "").length(), pointsAt(11, 50));
			// The day's match played live to full time: its match screen (scene 18) names the user's
			// side (element 10 at home, else 5), as its other side: before, the user's was blank.
			GameStateProbe.press(11, 62);
			GameStateProbe.pressOn(GameState.rootNode, 4, -1);
			GameStateProbe.playLiveMatchToItsEnd();
			GameState.updateScreen();
			GameState.updateScreen();
			assertEquals(105, GameState.menuState);
			GameStateProbe.drive(1);
			assertTrue(pointsAt(18, GameState.playerIsHome ? 10 : 5) > 0);
			assertTrue(pointsAt(18, GameState.playerIsHome ? 5 : 10) > 0);
		}
		finally
		{
			GameStateProbe.noCoins();
			game.pause().stop().destroy();
		}
	}
}
