/*
 * Matcher that accepts every char; matchesAllOf answers true and and returns this same instance,
 * each after handing its argument to a_2.f.
 */
package com.google.android.gms.service.callback;

import android.support.a.a_2;

final class AnyMatcher extends CharMatcher {

	AnyMatcher() {
	}

	@Override
	public final CharMatcher and( CharMatcher other ) {
		a_2.f( other );
		return this;
	}

	@Override
	public final boolean matchesAllOf( CharSequence sequence ) {
		a_2.f( sequence );
		return true;
	}

	@Override
	public final boolean matches( char c ) {
		return true;
	}
}
