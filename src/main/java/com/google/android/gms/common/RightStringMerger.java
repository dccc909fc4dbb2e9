/*
 * Merges two strings by ignoring the left one and always returning the right.
 */
package com.google.android.gms.common;

final class RightStringMerger extends StringMerger {
    RightStringMerger() {
    }

    @Override // com.google.android.gms.common.StringMerger
    public final String merge(String left, String right) {
        return right;
    }
}
