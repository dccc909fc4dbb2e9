package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The scout search (159, layout 130) lists the database players it finds as the market's level list. */
@RunWith(GameTestRunner.class)
public class ScoutSearchTest
{
	private final SceneNode market = new SceneNode();
	private android.app.Activity host;

	@Before
	public void theDatabaseOnAHost() throws Exception
	{
		host = Clock2.activity;
		Clock2.activity = Robolectric.buildActivity(android.app.Activity.class).get();
		WidgetUtil.initSceneTables();
		final Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
		raw.setAccessible(true);
		((short[][][]) raw.get(null))[130] = new short[110][16];
		WidgetUtil.elementData[130] = new short[110][16];
	}

	@After
	public void reset()
	{
		Clock2.event = -1;
		SaveData.levelTotal = 0;
		Clock2.activity = host;
	}

	private static void set(final Object on, final String name, final Object value) throws Exception
	{
		final Field field = TeamFormationScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(on, value);
	}

	@Test
	public void theConfirmedSearchBecomesTheMarketsLevelList() throws Exception
	{
		final TeamFormationScreen search = new TeamFormationScreen();
		search.parentNode = market;
		// The first position at levels 45 to 50, at the last phase.
		final boolean[] positions = new boolean[14];
		positions[0] = true;
		set(null, "slotEnabled", positions);
		set(search, "highValue", 5);
		set(search, "phase", 2);
		search.currentSequence.focused = new InputEvent(0, 101, 0, 0, 0, 0, 101, 0, null, null);
		Clock2.event = 5;
		search.onUpdate();
		assertTrue(ByteFlags.savedCount > 0);
		assertEquals(ByteFlags.savedCount, SaveData.levelTotal);
		assertEquals(ByteFlags.savedIndex[0][0], SaveData.mapTilesB[0][0]);
		assertTrue(market.attributes.optBoolean("finish"));
	}

	/** The role of the player the scout list's first row shows (SaveData.getSortedValue). */
	private static int firstRowsRole() throws Exception
	{
		final java.lang.reflect.Method row = SaveData.class.getDeclaredMethod("getSortedValue", int.class);
		row.setAccessible(true);
		return SaveData.gameDataBytes[(Integer) row.invoke(null, 0) * 171 + 34];
	}

	@Test
	public void theSameSearchTwiceListsItsPlayersInTheSameOrder() throws Exception
	{
		final TeamFormationScreen search = new TeamFormationScreen();
		search.parentNode = market;
		// The first and fifth positions (roles 0 and 14) at levels 75 to 80, at the last phase.
		final boolean[] positions = new boolean[14];
		positions[0] = positions[4] = true;
		set(null, "slotEnabled", positions);
		set(search, "lowValue", 30);
		set(search, "highValue", 35);
		set(search, "phase", 2);
		search.currentSequence.focused = new InputEvent(0, 101, 0, 0, 0, 0, 101, 0, null, null);
		// Each confirm lists them by position, the first row the lowest role.
		for (int search2 = 0; search2 < 2; search2++)
		{
			Clock2.event = 5;
			search.onUpdate();
			assertTrue(SaveData.levelTotal > 1);
			assertEquals(0, firstRowsRole());
		}
	}
}
