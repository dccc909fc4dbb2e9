/*
 * Matches chars Character.isLetterOrDigit accepts; punctuation and whitespace never match.
 */
package com.google.android.gms.service.callback;

final class LetterOrDigitMatcher extends CharMatcher {

	@Override
	public final boolean matches( char c ) {
		return Character.isLetterOrDigit( c );
	}
}
