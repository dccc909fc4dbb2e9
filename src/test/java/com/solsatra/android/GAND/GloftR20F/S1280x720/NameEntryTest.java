package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The new-career name entry (layout 30): the team it picks and the name it generates become the career's and are saved. */
@RunWith(GameTestRunner.class)
public class NameEntryTest
{
	private int screenId;

	@Before
	public void aFreshRun() throws Exception
	{
		MIDlet.bZj = Robolectric.buildActivity(BaseActivity.class).get();
		Clock2.activity = MIDlet.bZj;
		// The packs are read by the ids the loader sets (the name lists are in pack 1).
		SharedStateFacade.setArgs(GameState.PACK_IDS);
		// The GUI pack holds the screen's scene (30).
		GameState.loadGui();
		MathUtil.seedRandom(1);
		Level.initSides();
		screenId = GameState.screenId;
		SaveData.enteredName = null;
		SaveData.needInit = true;
	}

	@After
	public void reset()
	{
		// The screen's hint bubble closes, and no scene is current (the next one is built anew).
		GameState.initUi();
		WidgetUtil.currentScene = -1;
		GameState.screenId = screenId;
		Clock2.event = -1;
		SaveData.needInit = true;
		// A new career's set-up marks the career as being made.
		GameState.inTournament = false;
		MIDlet.bZj = null;
	}

	@Test
	public void aNewCareerSavesTheTeamAndNameTheEntryPickedAndTheCrestItsSetUpMakes()
	{
		// Screen id 3 picks team 18.
		GameState.screenId = 3;
		new NameEntryScreen().load();
		final byte[] saved = GameState.recordStore(false, null, "GAME_save_myTeam");
		assertEquals(18, Clock2.readShort(saved, 7));
		assertEquals(18, Clock2.readShort(saved, 0));
		assertEquals(SaveData.playerName, SaveData.enteredName);
		assertEquals(SaveData.playerName, new String(saved, 86, 9).trim());
		// The crest (bytes 10 to 14, which the team edit draws) is the one the new game writes.
		org.junit.Assert.assertArrayEquals(new byte[] { 0, 0, 0, 0, 8 }, java.util.Arrays.copyOfRange(saved, 10, 15));
	}

	/** The team is named from the career's name by the text table's team name (2058). */
	@Test
	public void theNewCareersTeamIsNamedFromItsName()
	{
		GameState.loadTexts();
		new NameEntryScreen().load();
		final byte[] saved = GameState.recordStore(false, null, "GAME_save_myTeam");
		final String name = SaveData.playerName.length() > 6 ? SaveData.playerName.substring(0, 6) : SaveData.playerName;
		assertEquals(name.trim() + " FC", new String(saved, 71, 12).trim());
		// Its abbreviation is the name's first three letters, the template's word left out.
		assertEquals(new String(saved, 71, 3).toUpperCase(), new String(saved, 83, 3));
	}

	@Test
	public void aCareerWithANameIsShownAndKept()
	{
		SaveData.flags = new byte[5413];
		SaveData.enteredName = "Kept";
		SaveData.lastSaveSlot = 5;
		new NameEntryScreen().load();
		assertEquals("Kept", SaveData.playerName);
		assertEquals(5, SaveData.avatarId);
		assertEquals(null, GameState.recordStore(false, null, "GAME_save_myTeam"));
	}

	@Test
	public void aNewNameIsTheCareersName()
	{
		SaveData.flags = new byte[5413];
		SaveData.enteredName = "Kept";
		final NameEntryScreen screen = new NameEntryScreen();
		screen.load();
		screen.currentSequence.focused = new InputEvent(0, 18, 0, 0, 1, 1, 0, 0, null, null);
		Clock2.event = 5;
		screen.onUpdate();
		assertEquals(SaveData.playerName, SaveData.enteredName);
		assertEquals(SaveData.playerName, new String(SaveData.flags, 86, 9).trim());
		// and is saved, as the entry's set-up saves the first one.
		assertEquals(SaveData.playerName, new String(GameState.recordStore(false, null, "GAME_save_myTeam"), 86, 9).trim());
	}
}
