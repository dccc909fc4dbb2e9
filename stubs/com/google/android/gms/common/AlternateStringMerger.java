// Stand-in for the third Play services string merger, which this project does not have.
package com.google.android.gms.common;

final class AlternateStringMerger extends StringMerger {
    AlternateStringMerger() {
    }

    @Override
    public final String merge(String left, String right) {
        // Keeps the left value.
        return left;
    }
}
