/*
 * Base for a task that runs once on the main thread after a delay. F cancels any pending post,
 * stamps bOT with the current time and posts the shared ar runnable. cancel zeroes bOT and removes
 * the post, and ar checks for a nonzero bOT before calling run. All instances share one Handler,
 * created lazily on the main looper.
 */
package com.google.android.gms.measurement.a;

import android.os.Handler;

abstract class aq {
   private static volatile Handler bOS;
   final bx bNB;
   boolean bOU;
   volatile long bOT;
   private final Runnable bGI;

   aq(bx service) {
      android.support.a.a_2.f(service);
      this.bNB = service;
      this.bOU = true;
      this.bGI = new ar(this);
   }

   private Handler getHandler() {
      if(bOS != null) {
         return bOS;
      } else {
         synchronized(aq.class) {
            if(bOS == null) {
               bOS = new Handler(this.bNB.mContext.getMainLooper());
            }

            return bOS;
         }
      }
   }

   public abstract void run();

   public final void F(long delayMillis) {
      this.cancel();
      // A negative delay only cancels.
      if(delayMillis >= 0L) {
         this.bOT = this.bNB.bwA.currentTimeMillis();
         if(!this.getHandler().postDelayed(this.bGI, delayMillis)) {
            this.bNB.HH().bPK.e("Failed to schedule delayed post. time", Long.valueOf(delayMillis));
         }
      }

   }

   public final void cancel() {
      this.bOT = 0L;
      this.getHandler().removeCallbacks(this.bGI);
   }
}
