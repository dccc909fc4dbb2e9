package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The auction sale popup (55) answers its parent once a popup it opened has answered. */
@RunWith(GameTestRunner.class)
public class AuctionSalePopTest
{
	private final SceneNode parent = new SceneNode();
	private StateAuctionSalePop popup;

	@Before
	public void popupOverAScreen() throws Exception
	{
		// The sale list is saved after every answer.
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		((short[][][]) raw.get(null))[93] = new short[0][];
		WidgetUtil.elementData[93] = new short[0][];
		popup = new StateAuctionSalePop(new JSONObject().put("StateAuctionSalePop_playerID", -1));
		popup.parentNode = parent;
	}

	@After
	public void reset()
	{
		MIDlet.bZj = null;
	}

	@Test
	public void theRewardPopupsAnswerClosesTheSalePopupWithASale() throws Exception
	{
		popup.attributes = new JSONObject().put("pop_result", 0).put("pop_id", 101).put("pop_text_id", 2442);
		popup.onUpdate();
		assertTrue(parent.attributes.optBoolean("finish"));
		assertEquals(1, parent.getIntAttribute("pop_result"));
		assertEquals(55, parent.getIntAttribute("pop_id"));
		assertFalse(popup.hasAttribute("pop_result"));
	}

	@Test
	public void anAnswerItDidNotAskForIsDropped() throws Exception
	{
		popup.attributes = new JSONObject().put("pop_result", 1).put("pop_id", 94);
		popup.onUpdate();
		assertNull(parent.attributes);
		assertFalse(popup.hasAttribute("pop_result"));
	}
}
