/*
 * Matcher over a list of matchers that accepts a char when any member does; an empty list accepts
 * nothing.
 */
package com.google.android.gms.service.callback;

import android.support.a.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CompositeMatcher extends CharMatcher {

	private List<CharMatcher> matchers;

	CompositeMatcher( List<CharMatcher> list ) {
		matchers = list;
	}

	@Override
	public final CharMatcher and( CharMatcher other ) {
		// Copies the list, so this matcher's members stay unchanged and the result is a new
		// matcher.
		List combined = new ArrayList( matchers );
		combined.add( a_2.f( other ) );
		return new CompositeMatcher( combined );
	}

	@Override
	public final boolean matches( char c ) {
		Iterator<CharMatcher> iterator = matchers.iterator();
		while( iterator.hasNext() ) {
			if( iterator.next().matches( c ) ) {
				return true;
			}
		}
		return false;
	}
}
