package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Constants of the debug menu that the layout engine and the save data implement; none of them is
 * read by those two.
 */
interface CheatMenuText
{
}
