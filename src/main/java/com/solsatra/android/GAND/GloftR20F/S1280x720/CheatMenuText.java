package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Constants of the debug menu that the layout engine and the save data implement; none of them is
 * read by those two.
 */
interface CheatMenuText
{
    /**
     * The colours (RGB) of a unit's last five path segments on the debug overlay, by segment
     * number modulo 5 (DebugRenderer.drawEntityTrails): red, yellow, green, cyan, magenta.
     */
    int[] colorTable = { 0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0xFF00FF };
}
