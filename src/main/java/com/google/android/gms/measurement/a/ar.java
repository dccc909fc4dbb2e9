/*
 * Runnable posted by aq. It consumes the pending mark in bOT and calls the task's run only if a
 * post was pending and bOU is true.
 */
package com.google.android.gms.measurement.a;

import android.os.Looper;

final class ar implements Runnable {
   private aq bOV;

   ar(aq task) {
      this.bOV = task;
   }

   @Override
   public final void run() {
      // On the main looper it does not run the task but passes itself to HG().f.
      if(Looper.myLooper() == Looper.getMainLooper()) {
         this.bOV.bNB.HG().f(this);
      } else {
         boolean wasScheduled;
         if(this.bOV.bOT != 0L) {
            wasScheduled = true;
         } else {
            wasScheduled = false;
         }

         // Cleared before running; a cancel after posting has already zeroed bOT, so the run is
         // skipped.
         this.bOV.bOT = 0L;
         if(wasScheduled && this.bOV.bOU) {
            this.bOV.run();
         }

      }
   }
}
