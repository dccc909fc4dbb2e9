/*
 * Mutable holder of three package-visible long fields, with no methods of its own.
 */
package com.google.android.gms.measurement.a;

public final class an {
   long bOO;
   long bOP;
   long bOQ;
}
