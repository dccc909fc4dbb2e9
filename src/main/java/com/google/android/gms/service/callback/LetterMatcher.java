/*
 * Matches chars Character.isLetter accepts, covering Unicode letters beyond ASCII.
 */
package com.google.android.gms.service.callback;

final class LetterMatcher extends CharMatcher {

	@Override
	public final boolean matches( char c ) {
		return Character.isLetter( c );
	}
}
