package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The tutorial script (RangeTables.rangeRules: rows of kind, screen id, next screen id, group)
 * as the screens and the layout engine implement it.
 */
interface Tables extends RangeTables
{
    /** The tutorial's steps are the rows of rangeRules; column 1 is the screen id a step waits on. */
    int[][] TUTORIAL_DATA = rangeRules;
    int[][] tutorialSteps = rangeRules;
}
