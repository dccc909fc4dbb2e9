/*
 * Immutable record pairing an attribute's origin and name with its creation timestamp and value;
 * the constructor checks origin, name and value before storing any field.
 */
package com.google.android.gms.measurement.internal;

final class UserAttributeRecord {
    final long creationTimestamp;
    final String mName;
    final String origin;
    final Object value;

    UserAttributeRecord(String origin, String mName, long creationTimestamp, Object value) {
        android.support.a.a_2.i(origin);
        android.support.a.a_2.i(mName);
        android.support.a.a_2.f(value);
        this.origin = origin;
        this.mName = mName;
        this.creationTimestamp = creationTimestamp;
        this.value = value;
    }
}
