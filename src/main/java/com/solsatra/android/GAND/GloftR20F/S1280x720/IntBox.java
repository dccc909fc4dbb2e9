package com.solsatra.android.GAND.GloftR20F.S1280x720;

/***
 *
 * this is a tiny struct-like class.
 * It wraps a single int, and provides no accessors/operators.
 * Access to its underlying data member is only recommended
 * nested within the ObfuscatedInt class
 *
 ***/

final class IntBox
{
    int value;
};
