/*
 * Holds an origin point as package-visible int X and Y fields.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CellOrigin {
    int originY;
    int originX;
};
