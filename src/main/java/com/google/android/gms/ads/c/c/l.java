/*
 * Public class marked with dq that declares no members at all.
 */
package com.google.android.gms.ads.c.c;

import com.google.android.gms.common.dq;

@dq
public final class l {
}
