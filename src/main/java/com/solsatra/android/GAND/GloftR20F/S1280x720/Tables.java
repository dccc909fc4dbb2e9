package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The tutorial script (RangeTables.rangeRules: rows of kind, screen id, next screen id, group)
 * as the screens and the layout engine implement it.
 */
interface Tables extends RangeTables
{
}
