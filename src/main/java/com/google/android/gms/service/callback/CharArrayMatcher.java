/*
 * Matches a char by binary search in the given array, which must be sorted ascending and is kept
 * uncopied.
 */
package com.google.android.gms.service.callback;

import java.util.Arrays;

final class CharArrayMatcher extends CharMatcher {

	private char[] characters;

	CharArrayMatcher( char[] characters ) {
		this.characters = characters;
	}

	@Override
	public final boolean matches( char c ) {
		return Arrays.binarySearch( characters, c ) >= 0;
	}
}
