/*
 * Matches chars Character.isLowerCase accepts; digits, punctuation and uppercase never match.
 */
package com.google.android.gms.service.callback;

final class LowerCaseMatcher extends CharMatcher {

	@Override
	public final boolean matches( char c ) {
		return Character.isLowerCase( c );
	}
}
