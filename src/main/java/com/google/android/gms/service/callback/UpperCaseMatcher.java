/*
 * Matches chars Character.isUpperCase accepts; digits, punctuation and lowercase never match.
 */
package com.google.android.gms.service.callback;

final class UpperCaseMatcher extends CharMatcher {

	@Override
	public final boolean matches( char c ) {
		return Character.isUpperCase( c );
	}
}
