/*
 * Matches chars from startChar to endChar inclusive: ('0','9') accepts both '0' and '9', while a
 * start above the end matches nothing.
 */
package com.google.android.gms.service.callback;

final class RangeMatcher extends CharMatcher {

	private char startChar;
	private char endChar;

	RangeMatcher( char startChar, char endChar ) {
		this.startChar = startChar;
		this.endChar = endChar;
	}

	@Override
	public final boolean matches( char c ) {
		return startChar <= c && c <= endChar;
	}
}
