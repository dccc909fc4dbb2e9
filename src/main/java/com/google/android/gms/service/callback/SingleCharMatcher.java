/*
 * Matches one char; and returns the other matcher itself when that matcher already accepts this
 * char, so 'a' with RangeMatcher('a','z') gives the range.
 */
package com.google.android.gms.service.callback;

final class SingleCharMatcher extends CharMatcher {

	private char match;

	SingleCharMatcher( char match ) {
		this.match = match;
	}

	@Override
	public final CharMatcher and( CharMatcher other ) {
		if( other.matches( match ) ) {
			return other;
		}
		return super.and( other );
	}

	@Override
	public final boolean matches( char c ) {
		return c == match;
	}
}
