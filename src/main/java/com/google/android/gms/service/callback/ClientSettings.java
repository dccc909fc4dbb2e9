/*
 * Holds a client's account, package name and requested scopes, and at construction merges those
 * scopes with the H collection of every options value into allScopes. Null scopes or a null
 * options map are replaced by empty collections, so the fields are never null.
 */
package com.google.android.gms.service.callback;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.a.a.i;
import com.google.android.gms.common.hx;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ClientSettings {

	final Account account;
	private final Set<i> scopes;
	private final Map<com.google.android.gms.a.a.a_2<?>, android.support.a.c> optionsByApi;
	final String packageName;
	final Set<i> allScopes;

	public ClientSettings( Account account, Set<i> scopes, Map<com.google.android.gms.a.a.a_2<?>,
			android.support.a.c> optionsByApi, int flags, View view, String name, String packageName, hx extras ) {
		Set actualScopes;
		this.account = account;
		if( scopes == null ) {
			actualScopes = Collections.EMPTY_SET;
		} else {
			// A read-only view of the caller's set, so it still reflects the caller's later
			// changes.
			actualScopes = Collections.unmodifiableSet( scopes );
		}
		this.scopes = actualScopes;
		if( optionsByApi == null ) {
			optionsByApi = Collections.EMPTY_MAP;
		}
		this.optionsByApi = optionsByApi;
		this.packageName = packageName;
		// A fresh HashSet drops duplicates and detaches allScopes from the caller's sets: scopes
		// {A} plus one options value holding {A, B} give {A, B}.
		HashSet combined = new HashSet( this.scopes );
		Iterator<android.support.a.c> options = this.optionsByApi.values().iterator();
		while( options.hasNext() ) {
			// A null value in the map throws NullPointerException here.
			combined.addAll( options.next().H );
		}
		this.allScopes = Collections.unmodifiableSet( combined );
	}
}
