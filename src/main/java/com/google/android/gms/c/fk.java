package com.google.android.gms.c;

/**
 * Declares no members.
 */
@dq
public final class fk {
}
