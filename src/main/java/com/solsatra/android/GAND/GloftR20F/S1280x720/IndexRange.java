/*
 * Holds a type tag and a start and end index as package-visible ints.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class IndexRange {
    int type,
            startIndex,
            endIndex;
}
