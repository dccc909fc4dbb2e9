/*
 * Immutable parcelable record holding a conditional property's package, origin, trigger names,
 * timestamps, string value and two flags. One constructor takes an explicit version code and
 * adjusts the active flag by it. The other always builds a version-4 record and normalizes the
 * origin. Writing to a parcel is delegated to the static CREATOR's companion class, which is also
 * what readers use to rebuild instances.
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.text.TextUtils;

public final class ConditionalPropertyParcel implements com.google.android.gms.a.b.a.a_2 {
    public static final ConditionalPropertyParcelCreator CREATOR = new ConditionalPropertyParcelCreator();
    public final boolean active;
    public final long creationTimestamp;
    public final long timeToLive;
    public final int versionCode;
    public final String packageName;
    public final String originName;
    public final String triggerEventName;
    public final String triggerName;
    public final String stringValue;
    public final boolean triggerActive;

    ConditionalPropertyParcel(int versionCode, String packageName, String originName, String triggerEventName, String triggerName, long creationTimestamp, long timeToLive, String stringValue, boolean active, boolean triggerActive) {
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.originName = originName;
        this.triggerEventName = triggerEventName;
        this.triggerName = triggerName;
        this.creationTimestamp = creationTimestamp;
        this.timeToLive = timeToLive;
        this.stringValue = stringValue;
        // For versions below 3 the passed flag is ignored and active is forced to true; e.g.
        // versionCode 2 with active=false still yields active=true.
        if (versionCode >= 3) {
            this.active = active;
        } else {
            this.active = true;
        }
        this.triggerActive = triggerActive;
    }

    ConditionalPropertyParcel(String packageName, String originName, String triggerEventName, String triggerName, long creationTimestamp, long timeToLive, String stringValue, boolean active, boolean triggerActive) {
        android.support.a.a_2.i(packageName);
        // Records built here are stamped with version 4, so active is kept exactly as passed
        // rather than defaulted.
        this.versionCode = 4;
        this.packageName = packageName;
        // An empty origin is stored as null, so empty and absent origins look the same to readers.
        this.originName = TextUtils.isEmpty(originName) ? null : originName;
        this.triggerEventName = triggerEventName;
        this.triggerName = triggerName;
        this.creationTimestamp = creationTimestamp;
        this.timeToLive = timeToLive;
        this.stringValue = stringValue;
        this.active = active;
        this.triggerActive = triggerActive;
    }

    @Override // com.google.android.gms.a.b.a.a_2
    public final void writeToParcel(Parcel parcel, int flags) {
        // Serialization lives in the creator's static writeToParcel; the flags argument is not
        // used.
        ConditionalPropertyParcelCreator.writeToParcel(this, parcel);
    }

    @Override // com.google.android.gms.a.b.a.a_2
    public final int describeContents() {
        return 0;
    }
}
