/*
 * Immutable event record of app id, name, origin, timestamp, previous timestamp and parameters
 * wrapped in b. Both constructors require app id and name through a_2.i and turn an empty origin
 * into null. The Bundle constructor builds its parameters with a(), which copies the bundle and
 * keeps only the entries HD().c accepts. The other constructor takes an existing b, which must be
 * non-null. A nonzero previous timestamp later than the timestamp is logged as a warning, but the
 * event is still built.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

public final class at {
   final String bNC;
   final String mName;
   final String bOY;
   final long bOZ;
   final long bPa;
   final b bPb;

   at(bx service, String origin, String appId, String name, long timestamp, long previousTimestamp, Bundle params) {
      android.support.a.a_2.i(appId);
      android.support.a.a_2.i(name);
      this.bNC = appId;
      this.mName = name;
      if(TextUtils.isEmpty(origin)) {
         origin = null;
      }

      this.bOY = origin;
      this.bOZ = timestamp;
      this.bPa = 0L;
      if(this.bPa != 0L && this.bPa > this.bOZ) {
         service.HH().bPL.eO("Event created with reverse previous/current timestamps");
      }

      this.bPb = a(service, params);
   }

   at(bx service, String origin, String appId, String name, long timestamp, long previousTimestamp, b params) {
      android.support.a.a_2.i(appId);
      android.support.a.a_2.i(name);
      android.support.a.a_2.f(params);
      this.bNC = appId;
      this.mName = name;
      if(TextUtils.isEmpty(origin)) {
         origin = null;
      }

      this.bOY = origin;
      this.bOZ = timestamp;
      this.bPa = previousTimestamp;
      // E.g. previous 2000 with timestamp 1000 logs the warning; a previous timestamp of 0 never
      // does.
      if(this.bPa != 0L && this.bPa > this.bOZ) {
         service.HH().bPL.eO("Event created with reverse previous/current timestamps");
      }

      this.bPb = params;
   }

   // Copies the bundle, dropping null keys and values that fail validation.
   private static b a(bx service, Bundle bundle) {
      b result;
      if(bundle != null && !bundle.isEmpty()) {
         // Works on a copy so that removing keys leaves the caller's bundle unchanged.
         Bundle copy = new Bundle(bundle);
         Iterator iterator = copy.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if(key == null) {
               iterator.remove();
            } else {
               // A null result from HD().c drops the key; otherwise the result goes to HD().a
               // along with the copy and the key.
               Object value = service.HD().c(key, copy.get(key));
               if(value == null) {
                  iterator.remove();
               } else {
                  service.HD().a(copy, key, value);
               }
            }
         }

         result = new b(copy);
      } else {
         // Null or empty input still yields an empty b, so bPb is never null.
         result = new b(new Bundle());
      }

      return result;
   }

   @Override
   public final String toString() {
      String appId = this.bNC;
      String name = this.mName;
      String params = String.valueOf(this.bPb);
      // Produces, e.g., Event{appId='app1', name='open', params=...}.
      StringBuilder builder = (new StringBuilder(30 + String.valueOf(appId).length() + String.valueOf(name).length() + String.valueOf(params).length())).append("Event{appId=\'").append(appId).append("\', name=\'").append(name).append("\', params=").append(params).append("}");
      return builder.toString();
   }
}
