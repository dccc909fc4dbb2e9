/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class EmptyMarker {
}
