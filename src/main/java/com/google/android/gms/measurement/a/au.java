/*
 * Immutable record of an app id, an event name, two timestamps and a count. The constructor checks
 * app id and name with a_2.i and passes whether each timestamp is non-negative to a_2.a. The count
 * is stored without a check.
 */
package com.google.android.gms.measurement.a;

final class au {
   final String bNC;
   final String mName;
   final long bPc;
   final long bPd;
   final long bPe;

   au(String appId, String name, long timestamp, long previousTimestamp, long count) {
      android.support.a.a_2.i(appId);
      android.support.a.a_2.i(name);
      boolean timestampValid;
      if(timestamp >= 0L) {
         timestampValid = true;
      } else {
         timestampValid = false;
      }

      // E.g. a timestamp of -1 passes false here.
      android.support.a.a_2.a(timestampValid);
      boolean previousValid;
      if(previousTimestamp >= 0L) {
         previousValid = true;
      } else {
         previousValid = false;
      }

      android.support.a.a_2.a(previousValid);
      this.bNC = appId;
      this.mName = name;
      this.bPc = timestamp;
      this.bPd = previousTimestamp;
      this.bPe = count;
   }
}
