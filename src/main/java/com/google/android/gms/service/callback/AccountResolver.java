/*
 * Reads an Account from a provider for the current caller, and lets this class's own getAccount
 * through only for callers whose Binder uid passes a check. getAccountFromProvider clears the
 * calling identity before the remote call and restores it in finally, so even a failed call puts
 * the identity back. A null provider or a RemoteException yields null.
 */
package com.google.android.gms.service.callback;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

public final class AccountResolver extends AccountProviderBase {

	/**
	 * Uid that last passed the check, so later calls from that uid skip it; any other uid is
	 * checked again and replaces it on success.
	 */
	private int lastCallerUid;
	
	public static Account getAccountFromProvider( AccountProvider accountProvider ) {
		Account account = null;
		if( accountProvider != null ) {
			long token = Binder.clearCallingIdentity();
			try {
				account = accountProvider.getAccount();
			} catch( RemoteException e ) {
			} finally {
				Binder.restoreCallingIdentity( token );
			}
		}
		return account;
	}

	@Override
	public final Account getAccount() {
		Account result = null;
		int callingUid = Binder.getCallingUid();
		if( callingUid != lastCallerUid ) {
			if( com.google.android.gms.a.l.u( null, callingUid ) ) {
				lastCallerUid = callingUid;
			} else {
				throw new SecurityException( "Caller is not GooglePlayServices" );
			}
		}
		return result;
	}

	@Override
	public final boolean equals( Object obj ) {
		boolean result = true;
		if( this == obj ) {
			return result;
		}
		if( !(obj instanceof AccountResolver) ) {
			return false;
		}
		return ((Account) null).equals( null );
	}
}
