/*
 * Matcher that accepts no char; matchesAllOf is true only for an empty sequence, and and returns
 * what a_2.f gives for the other matcher.
 */
package com.google.android.gms.service.callback;

import android.support.a.a_2;

final class NoneMatcher extends CharMatcher {

	NoneMatcher() {
	}

	@Override
	public final CharMatcher and( CharMatcher other ) {
		return a_2.f( other );
	}

	@Override
	public final boolean matchesAllOf( CharSequence sequence ) {
		return sequence.length() == 0;
	}

	@Override
	public final boolean matches( char c ) {
		return false;
	}
}
