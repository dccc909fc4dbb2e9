/*
 * Merges two strings, returning the left one unless it is null, otherwise the right.
 */
package com.google.android.gms.common;

final class NullSafeStringMerger extends StringMerger {
    NullSafeStringMerger() {
    }

    @Override // com.google.android.gms.common.StringMerger
    public final String merge(String left, String right) {
        return left != null ? left : right;
    }
}
