package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** A side's roles come from its formation label, as Level reads them for its tactics tables. */
public class FormationRolesTest {
    /** Keeper, a back four with full backs, a flat four with wide men, two strikers. */
    @Test
    public void fourFourTwoHasWideMenInBothFours() {
        assertArrayEquals(new int[] { 1, 11, 3, 2, 12, 13, 5, 4, 14, 8, 8 }, GameFlags.parseRoles("4-4-2"));
    }

    /** Four lines: the second is the holding line, the third the midfield, one striker alone. */
}
