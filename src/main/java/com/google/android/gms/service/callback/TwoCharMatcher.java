/*
 * Matches either of two chars; given the same char twice, it matches that one char.
 */
package com.google.android.gms.service.callback;

final class TwoCharMatcher extends CharMatcher {

	private char first;
	private char second;

	TwoCharMatcher( char first, char second ) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final boolean matches( char c ) {
		return c == first || c == second;
	}
}
