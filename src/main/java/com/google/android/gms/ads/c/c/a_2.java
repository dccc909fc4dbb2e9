/*
 * Immutable description of something to launch, given either as a ready Intent or as strings (url,
 * mimeType, packageName, component buP, flags buQ) from which c builds a VIEW intent. The two
 * short constructors fix the version at 2, and d writes and reads all nine fields.
 */
package com.google.android.gms.ads.c.c;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.dq;

@dq
public final class a_2 implements com.google.android.gms.a.b.a.a_2 {
    public static final d buN = new d();
    public final int versionCode;
    public final String buO;
    public final String url;
    public final String mimeType;
    public final String packageName;
    public final String buP;
    public final String buQ;
    public final String buR;
    public final Intent intent;

    public a_2(int versionCode, String title, String url, String mimeType, String packageName,
                              String component, String intentFlags, String extra, Intent intent) {
        this.versionCode = versionCode;
        this.buO = title;
        this.url = url;
        this.mimeType = mimeType;
        this.packageName = packageName;
        this.buP = component;
        this.buQ = intentFlags;
        this.buR = extra;
        this.intent = intent;
    }

    public a_2(Intent intent) {
        // Intent-only form: every string is null, so c launches this intent unchanged.
        this(2, null, null, null, null, null, null, null, intent);
    }

    public a_2(String title, String url, String mimeType, String packageName, String component,
                              String intentFlags, String extra) {
        // String form: intent is null, so c must build one and needs a non-empty url to do it.
        this(2, title, url, mimeType, packageName, component, intentFlags, extra, null);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        d.a(this, parcel, flags);
    }
}
