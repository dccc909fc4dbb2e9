/*
 * Supplies device and locale details: model, OS release, time zone offset in minutes and a
 * language-country tag. Hq computes the offset and the tag and stores them in bOW and bOX. Each
 * getter calls IX() first and then returns a Build value or a stored field.
 */
package com.google.android.gms.measurement.a;

import android.os.Build;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class as extends cl {
   private long bOW;
   private String bOX;

   as(bx service) {
      super(service);
   }

   public final String Fr() {
      this.IX();
      return Build.MODEL;
   }

   public final String ID() {
      this.IX();
      return Build.VERSION.RELEASE;
   }

   public final long IE() {
      this.IX();
      return this.bOW;
   }

   @Override
   protected final void Hq() {
      // Fields 15 and 16 are ZONE_OFFSET and DST_OFFSET; UTC+5:30 without daylight saving gives
      // 19800000 ms, which becomes 330.
      Calendar calendar = Calendar.getInstance();
      // Zone offset plus daylight saving offset, in minutes.
      long offsetMinutes = TimeUnit.MINUTES.convert((long)calendar.get(15) + (long)calendar.get(16), TimeUnit.MILLISECONDS);
      Locale locale = Locale.getDefault();
      // Lowercased with a fixed English locale so device casing rules don't change the result,
      // e.g. "en-us"; an empty country gives "en-".
      String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
      String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
      StringBuilder builder = (new StringBuilder(2 + String.valueOf(language).length() + String.valueOf(country).length())).append(language).append("-").append(country);
      this.bOX = builder.toString();
      this.bOW = offsetMinutes;
   }

   public final String IF() {
      this.IX();
      return this.bOX;
   }
}
