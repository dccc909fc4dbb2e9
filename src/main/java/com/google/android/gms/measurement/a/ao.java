/*
 * Callback with a boolean method taking a long id and an hm, and a void method taking an hp.
 */
package com.google.android.gms.measurement.a;

import com.google.android.gms.common.hm;
import com.google.android.gms.common.hp;

interface ao {
   boolean a(long id, hm item);

   void c(hp item);
}
