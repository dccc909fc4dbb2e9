/*
 * Matches chars Character.isDigit accepts, which includes Unicode digits beyond '0' to '9'.
 */
package com.google.android.gms.service.callback;

final class DigitMatcher extends CharMatcher {
	
	@Override
	public final boolean matches( char c ) {
		return Character.isDigit( c );
	}
}
