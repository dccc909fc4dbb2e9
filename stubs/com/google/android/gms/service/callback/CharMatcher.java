// Stand-in for the Play services character matcher base, which this project does not have.
package com.google.android.gms.service.callback;

public abstract class CharMatcher {
    public abstract boolean matches(char c);

    /**
     * A matcher that accepts a char when both this one and the other do.
     */
    public CharMatcher and(final CharMatcher other) {
        final CharMatcher first = this;
        return new CharMatcher() {
            @Override
            public boolean matches(char c) {
                return first.matches(c) && other.matches(c);
            }
        };
    }

    public boolean matchesAllOf(CharSequence sequence) {
        for (int i = sequence.length() - 1; i >= 0; i--) {
            if (!matches(sequence.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
