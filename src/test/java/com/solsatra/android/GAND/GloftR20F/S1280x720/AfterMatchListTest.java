package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The after-match progress list (layout 27): where a confirm leaves it for. */
@RunWith(GameTestRunner.class)
public class AfterMatchListTest
{
	private final javax.microedition.midlet.BaseActivity recordsHost = javax.microedition.midlet.MIDlet.bZj;

	private ScrollingItemListScreen screen;

	@Before
	public void blankLayout() throws Exception
	{
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		final short[][] layout = new short[10][30];
		// Element 9 is the list's scroller (a type 209 record).
		layout[9][0] = 209;
		((short[][][]) raw.get(null))[27] = layout;
		WidgetUtil.elementData[27] = new short[10][];
		screen = new ScrollingItemListScreen();
		// The game record keeps the tutorial step a list moves on, through the records' host.
		javax.microedition.midlet.MIDlet.bZj = org.robolectric.Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
		Clock2.event = 5;
		// No tutorial hint is up (a screen of an earlier test may have left its flag).
		SaveData.hasAlertPopup = false;
	}

	@After
	public void reset()
	{
		Clock2.event = -1;
		GameState.tutorialStep = 0;
		SaveData.isLocked = false;
		SaveData.auctionIndex = 0;
		javax.microedition.midlet.MIDlet.bZj = recordsHost;
	}

	@Test
	public void aLockedListGoesToTheSeasonEndOnceTheSeasonIsOver()
	{
		GameState.tutorialStep = RangeTables.rangeRules.length;
		SaveData.isLocked = true;
		SaveData.auctionIndex = 92;
		screen.onUpdate();
		assertEquals(38, GameState.menuState);
		assertFalse(SaveData.isLocked);
	}

	@Test
	public void anUnlockedListMovesTheTutorialOnAndGoesBack()
	{
		GameState.tutorialStep = 3;
		screen.onUpdate();
		assertEquals(4, GameState.tutorialStep);
		assertEquals(36, GameState.menuState);
	}
}
