/*
 * Holds an anchor point as two package-visible int coordinates.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CellAnchor {
     int anchorX, anchorY;
}
