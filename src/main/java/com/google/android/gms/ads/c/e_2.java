package com.google.android.gms.ads.c;

/**
 * Empty class with no members; f_2's constructor creates one and discards it.
 */
public final class e_2 {
}
