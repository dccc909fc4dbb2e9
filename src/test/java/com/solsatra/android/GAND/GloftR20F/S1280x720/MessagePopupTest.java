package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.HostGLES20;
import com.solsatra.android.GAND.GloftR20F.Start;
import java.lang.reflect.Field;
import javax.microedition.midlet.MIDlet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The text popup (94, layout 69): a key closes it, some texts move the menus on, the lobby texts stay up. */
@RunWith(GameTestRunner.class)
public class MessagePopupTest
{
	private final SceneNode parent = new SceneNode();

	@Before
	public void scenes() throws Exception
	{
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		((short[][][]) raw.get(null))[69] = new short[0][];
		WidgetUtil.elementData[69] = new short[0][];
		WidgetUtil.elementData[3] = new short[110][];
		GameState.gameMode = 0;
	}

	@After
	public void noKeyNoMenu()
	{
		Clock2.event = -1;
		GameState.openedMenu = -1;
		GameState.firstReady = false;
	}

	private PurchasePopup2 popup(final int textId) throws Exception
	{
		final PurchasePopup2 popup = new PurchasePopup2(new JSONObject().put("pop_text_id", textId));
		popup.parentNode = parent;
		return popup;
	}

	@Test
	public void theQuitQuestionOpensOnItsSceneWithItsTextWrappedToTheBox() throws Exception
	{
		final Activity gameActivity = Clock2.activity;
		try
		{
			GameStateProbe.loadPacks();
			GameState.showMessage(356);
			GameState.rootNode.update();
			assertTrue(GameState.rootNode.nextNode instanceof PurchasePopup2);
			assertEquals(69, GameState.rootNode.nextNode.getCurrentId());
			// The text box (element 5) took the height of the text's one line.
			assertEquals(GameState.fonts[0].getLinesHeight(1), WidgetUtil.elementData[69][5][21]);
		}
		finally
		{
			Clock2.activity = gameActivity;
		}
	}

	@Test
	public void theGamesFramesPaintTheQuitQuestionsText() throws Exception
	{
		// The loader runs once a process: start it afresh, and leave it so for the next start.
		GameState.loadState = 1;
		MIDlet.caa = true;
		final Activity gameActivity = Clock2.activity;
		Clock2.activity = Robolectric.buildActivity(Activity.class).get();
		final Start start = Robolectric.buildActivity(Start.class).setup().get();
		final org.robolectric.android.controller.ActivityController<?> game =
				Robolectric.buildActivity(GloftR20F.class, shadowOf(start).getNextStartedActivity()).setup();
		try
		{
			for (int i = 0; i < 250 && GameState.loadState != -1; i++)
			{
				Thread.sleep(20);
				GameStateProbe.drive(1);
			}
			GameState.showMessage(356);
			GameStateProbe.drive(1);
			HostGLES20.draws.clear();
			GameStateProbe.drive(1);
			// The text is drawn in a draw of its own (its zoom flushes the batch around it): a box
			// of the placeholder font, six indices, for each char that is not a space.
			assertTrue(HostGLES20.draws.contains(6 * GameState.getText(356).replace(" ", "").length()));
		}
		finally
		{
			game.pause().stop().destroy();
			MIDlet.caa = false;
			GameState.loadState = 1;
			Clock2.activity = gameActivity;
		}
	}

	@Test
	public void aTouchReleasedOnTheYesButtonAnswersTheQuestionYes() throws Exception
	{
		final Activity gameActivity = Clock2.activity;
		try
		{
			GameStateProbe.loadPacks();
			final SceneNode root = GameState.rootNode;
			GameState.dispatch(GameState.makeEvent(95, new JSONObject().put("pop_text_id", 356)), false);
			GameState.rootNode.update();
			// Scene 70's Yes button (element 10) spans 720..880 by 480..540.
			GameState.releaseX = 800;
			GameState.releaseY = 510;
			GameState.rootNode.update();
			assertEquals(95, root.getIntAttribute("pop_id"));
			assertEquals(1, root.getIntAttribute("pop_result"));
		}
		finally
		{
			Clock2.activity = gameActivity;
			GameState.releaseX = -1;
			GameState.releaseY = -1;
			GameState.setTouchedItem(null);
		}
	}

	@Test
	public void confirmOnTheInvitationReturnsToTheLobbyMenu() throws Exception
	{
		final PurchasePopup2 popup = popup(3721);
		Clock2.event = 5;
		popup.onUpdate();
		assertTrue(parent.attributes.optBoolean("finish"));
		assertEquals(94, parent.getIntAttribute("pop_id"));
		assertEquals(3721, parent.getIntAttribute("pop_text_id"));
		assertEquals(160, GameState.returnState);
		assertEquals(3, GameState.openedMenu);
	}

	@Test
	public void theWaitingTextIgnoresKeys() throws Exception
	{
		final PurchasePopup2 popup = popup(3720);
		Clock2.event = 5;
		popup.onUpdate();
		assertNull(parent.attributes);
	}

	@Test
	public void theLobbyStartsTheMatchOnlyWhenTheOtherDeviceIsLinkedAndReady()
	{
		// No session role yet (not 0, the host), so the host's flag is the other device's.
		GameState.firstReady = true;
		SettingsStore.checkOpponent();
		assertFalse(SettingsStore.opponentFound);
		assertTrue(SettingsStore.opponentReady);
		SettingsStore.startMatch();
		assertEquals(13, GameState.menuState);
		assertFalse(SettingsStore.opponentReady);
	}
}
