/*
 * Public, non-final class with no members.
 */
package com.google.android.gms.ads.c.c;

public class q {
}
