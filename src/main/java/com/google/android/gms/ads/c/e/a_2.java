/*
 * Empty final class whose only content is the dq annotation; it has no fields or methods.
 */
package com.google.android.gms.ads.c.e;

import com.google.android.gms.common.dq;

@dq
public final class a_2 {
}
