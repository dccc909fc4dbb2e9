/*
 * Holds the measurement limits and settings. Static methods return fixed constants or read ax
 * flags, and several clamp the flag value with Math.max or Math.min to keep it in range. The
 * instance methods b and a resolve a flag for one app. They fetch an override string from HE().N
 * by app id and the flag's bFD key, parse it and pass the number to flag.get. On a null id, an
 * empty override or a parse failure they fall back to flag.get(). Ij works out the main-process
 * check once and caches it in bOK.
 */
package com.google.android.gms.measurement.a;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

public final class al extends ck {
   // Formats the version code as a dotted version string; the result is not kept.
   static {
      String.valueOf(com.google.android.gms.a.e.bAi / 1000).replaceAll("(\\d+)(\\d)(\\d\\d)", "$1.$2.$3");
   }

   /**
    * Cached result of Ij; null until the first call computes it, and never reset afterwards.
    */
   private Boolean bOK;

   al(bx service) {
      super(service);
   }

   static String HP() {
      return ax.bPf.get();
   }

   static int HR() {
      return 32;
   }

   static int HU() {
      return 256;
   }

   static int HX() {
      return 500;
   }

   static long Id() {
      return 3600000L;
   }

   static long Ie() {
      return 60000L;
   }

   static long If() {
      return 61000L;
   }

   static long Ig() {
      return ax.bPD.get().longValue();
   }

   public static String Ih() {
      return "google_app_measurement.db";
   }

   public static String Ii() {
      return "google_app_measurement2.db";
   }

   public static long Ik() {
      return ax.bPB.get().longValue();
   }

   public static long Il() {
      return ax.bPx.get().longValue();
   }

   public static long Im() {
      return 1000L;
   }

   /**
    * Negative flag values become 0, e.g. -5 gives 0.
    */
   public static long In() {
      return Math.max(0L, ax.bPh.get().longValue());
   }

   public static int Io() {
      return Math.max(0, ax.bPn.get().intValue());
   }

   /**
    * Never below 1, so a flag value of 0 or -3 yields 1.
    */
   public static int Ip() {
      return Math.max(1, ax.bPo.get().intValue());
   }

   public static long HY() {
      return ax.bPp.get().intValue();
   }

   public static long HZ() {
      return ax.bPq.get().intValue();
   }

   /**
    * Integer division drops the last three digits, e.g. 11910432 gives 11910.
    */
   public static long Hm() {
      return com.google.android.gms.a.e.bAi / 1000L;
   }

   public static long Ia() {
      return ax.bPr.get().intValue();
   }

   public static String Iq() {
      return ax.bPt.get();
   }

   public static long Ir() {
      return ax.bPi.get().longValue();
   }

   public static int HQ() {
      return 25;
   }

   public static int HS() {
      return 24;
   }

   static int Ib() {
      return 25;
   }

   static int HT() {
      return 36;
   }

   public static int HV() {
      return 36;
   }

   public static int HW() {
      return 2048;
   }

   static int Ic() {
      return 50;
   }

   public static long Is() {
      return Math.max(0L, ax.bPu.get().longValue());
   }

   public static long It() {
      return Math.max(0L, ax.bPw.get().longValue());
   }

   public static long Iu() {
      return ax.bPv.get().longValue();
   }

   public static long Iv() {
      return Math.max(0L, ax.bPy.get().longValue());
   }

   public static long Iw() {
      return Math.max(0L, ax.bPz.get().longValue());
   }

   /**
    * Clamped to 0..20, so a flag of 35 gives 20 and -3 gives 0.
    */
   public static int Ix() {
      return Math.min(20, Math.max(0, ax.bPA.get().intValue()));
   }

   public static boolean t() {
      return com.google.android.gms.a.b.e.bys;
   }

   /**
    * Returns the app's override of an Integer flag when it exists and parses, otherwise the flag's
    * plain value.
    */
   public final int b(String appId, ay<Integer> flag) {
      if(appId == null) {
         return flag.get().intValue();
      } else {
         String override = this.HE().N(appId, flag.bFD);
         if(TextUtils.isEmpty(override)) {
            return flag.get().intValue();
         } else {
            try {
               // A non-numeric override such as "abc" throws NumberFormatException here, and the
               // catch below returns the default.
               int value = flag.get(Integer.valueOf(Integer.valueOf(override).intValue())).intValue();
               return value;
            } catch (NumberFormatException e) {
               return flag.get().intValue();
            }
         }
      }
   }

   /**
    * Long counterpart of b, with the same fallbacks for a null app id, an empty override and
    * unparsable text.
    */
   public final long a(String appId, ay<Long> flag) {
      if(appId == null) {
         return flag.get().longValue();
      } else {
         String override = this.HE().N(appId, flag.bFD);
         if(TextUtils.isEmpty(override)) {
            return flag.get().longValue();
         } else {
            try {
               long value = flag.get(Long.valueOf(Long.valueOf(override).longValue())).longValue();
               return value;
            } catch (NumberFormatException e) {
               return flag.get().longValue();
            }
         }
      }
   }

   // Whether the current process is the application's main process.
   public final boolean Ij() {
      // The second null test inside the lock stops two threads from both computing the result and
      // logging.
      if(this.bOK == null) {
         synchronized(this) {
            if(this.bOK == null) {
               ApplicationInfo appInfo = this.getContext().getApplicationInfo();
               String currentProcess = android.support.a.a_2.c(this.getContext(), android.os.Process.myPid());
               if(appInfo != null) {
                  String processName = appInfo.processName;
                  // False when processName is null or differs from the name found for this pid,
                  // including when that lookup gives null.
                  this.bOK = Boolean.valueOf(processName != null && processName.equals(currentProcess));
               }

               // Reached only when getApplicationInfo returned null; the code assumes the main
               // process and logs it.
               if(this.bOK == null) {
                  this.bOK = Boolean.valueOf(true);
                  this.HH().bPK.eO("My process not in the list of running processes");
               }
            }
         }
      }

      return this.bOK.booleanValue();
   }
}
