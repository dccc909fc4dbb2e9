package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * A side's squad as the season code holds it; team 0 is the user's.
 */
final class Team
{
	static Team[] teams = { new Team(), new Team() };

	/** The squad's 105-byte player records by squad index (30 at most, as GameState.lineup). */
	byte[][] players = new byte[30][];
}
