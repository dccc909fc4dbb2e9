/*
 * Describes an ad size as a parcelable with dp and pixel dimensions and a size name. The public
 * constructor converts one b_2 size for the current display. Particular width and height values
 * select a placeholder size, a display-wide width or a height bucketed from the screen height, and
 * the pixel values and the name follow from that choice. Static a gives the full display width and
 * static b the bucketed pixel height for any DisplayMetrics.
 */
package com.google.android.gms.ads.c.a;

import android.content.Context;
import android.os.Parcel;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.common.dq;

@dq public final class b implements com.google.android.gms.a.b.a.a_2 {
  public static final i buh = new i();
  public final int versionCode;
  public final String bui;
  public final int height;
  public final int heightPixels;
  public final boolean buj;
  public final int width;
  public final int widthPixels;
  public final b[] buk;
  public final boolean bul;
  public final boolean bum;
  public boolean bun;

  public b() {
    this(5, "interstitial_mb", 0, 0, true, 0, 0, null, false, false, false);
  }

  b(int versionCode, String sizeName, int height, int heightPixels, boolean fluid, int width, int widthPixels, b[] sizes, boolean supportsInterstitial, boolean isPlaceholder, boolean mutable) {
    this.versionCode = versionCode;
    bui = sizeName;
    this.height = height;
    this.heightPixels = heightPixels;
    buj = fluid;
    this.width = width;
    this.widthPixels = widthPixels;
    buk = sizes;
    bul = supportsInterstitial;
    bum = isPlaceholder;
    bun = mutable;
  }

  public b(Context context, b_2 adSize) {
    this(context, new b_2[] { adSize });
  }

  private b(Context context, b_2[] adSizes) {
    b_2 adSize = adSizes[0];
    versionCode = 5;
    buj = false;
    // Only the pair (-3, -4) marks a placeholder, whose width and height are then taken from
    // b_2.btt instead of from the argument.
    bum = ((adSize.btu == -3) && (adSize.btv == -4));
    if (bum) {
      width = b_2.btt.btu;
      height = b_2.btt.btv;
    } else {
      width = adSize.btu;
      height = adSize.btv;
    }
    final int isFullWidth = width == -1 ? 1 : 0;
    final int isAutoHeight = height == -2 ? 1 : 0;
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int widthDp;
    if (isFullWidth != 0) {
      l.Dt();
      // The pixel width is reduced by P(context) only when both N and O hold for the context;
      // otherwise the full display width is used. Each helper call is preceded by l.Dt(), whose
      // result is discarded.
      if (com.google.android.gms.ads.c.g.a.b.N(context)) {
        l.Dt();
        if (com.google.android.gms.ads.c.g.a.b.O(context)) {
          int screenWidth = displayMetrics.widthPixels;
          l.Dt();
          widthPixels = (screenWidth - com.google.android.gms.ads.c.g.a.b.P(context));
        } else {
          widthPixels = displayMetrics.widthPixels;
        }
      } else {
        widthPixels = displayMetrics.widthPixels;
      }
      // Rounds up unless the fractional part is below 0.01.
      double exactWidthDp = widthPixels / displayMetrics.density;
      int truncatedWidthDp = (int) exactWidthDp;
      // For example, 1080 pixels at density 2.75 gives 392.73 dp, which rounds up to 393, while
      // 1080 pixels at density 3.0 gives exactly 360.
      widthDp = exactWidthDp - (int) exactWidthDp >= 0.01 ? truncatedWidthDp + 1 : truncatedWidthDp;
    } else {
      l.Dt();
      widthPixels = com.google.android.gms.ads.c.g.a.b.a(displayMetrics, width);
      widthDp = width;
    }
    int heightDp;
    if (isAutoHeight != 0) {
      heightDp = c(displayMetrics);
    } else {
      heightDp = height;
    }
    l.Dt();
    heightPixels = com.google.android.gms.ads.c.g.a.b.a(displayMetrics, heightDp);
    if ((isFullWidth == 0) && (isAutoHeight == 0)) {
      if (bum) {
        bui = "320x50_mb";
      } else {
        bui = adSize.toString();
      }
    } else {
      // When either dimension is computed from the display, the name takes a form such as
      // "393x50_as". Fixed sizes use "320x50_mb" for the placeholder, or the b_2's own toString
      // otherwise.
      bui = (widthDp + "x" + heightDp + "_as");
    }
    buk = null;
    bul = false;
    bun = false;
  }

  public static int a(DisplayMetrics metrics) {
    return metrics.widthPixels;
  }

  /**
   * Scales the bucketed dp height back to pixels and truncates it; 50 dp at density 3.0 gives 150.
   */
  public static int b(DisplayMetrics metrics) {
    return (int)(c(metrics) * metrics.density);
  }

  /**
   * Converts the display height to dp, truncating, and buckets it: up to 400 gives 32, up to 720
   * gives 50, and anything taller gives 90. For example, 1920 pixels at density 3.0 is 640 dp, so
   * 50.
   */
  private static int c(DisplayMetrics metrics) {
    int heightDp = (int)(metrics.heightPixels / metrics.density);
    if (heightDp <= 400) {
      heightDp = 32;
    } else if (heightDp <= 720) {
      heightDp = 50;
    } else {
      heightDp = 90;
    }
    return heightDp;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    i.a(this, parcel, flags);
  }
}
