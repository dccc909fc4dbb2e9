/*
 * Writes a ConnectionParams as numbered fields between a_2.k and a_2.l calls, and rebuilds one by
 * reading numbered fields until the end position that a_2.a returns. Ids 1 to 8 must match in
 * writeConnectionParams and createFromParcel, because the reader picks each value's destination by
 * id alone.
 */
package com.google.android.gms.service.callback;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.a.a_2;

import com.google.android.gms.a.a.i;

// Parcel reader and writer for ConnectionParams.
public final class ConnectionParamsCreator implements Parcelable.Creator {

	static void writeConnectionParams( ConnectionParams param, Parcel out, int flags ) {
		int headerStart = a_2.k( out, 20293 );
		a_2.d( out, 1, param.version );
		a_2.d( out, 2, param.serviceId );
		a_2.d( out, 3, param.apiVersion );
		a_2.a( out, 4, param.packageName, false );
		a_2.a( out, 5, param.binder, false );
		a_2.a( out, 6, param.clientIdentities, flags, false );
		a_2.a( out, 7, param.extras, false );
		a_2.a( out, 8, param.account, flags, false );
		a_2.l( out, headerStart );
	}

	@Override
	public final Object createFromParcel( Parcel in ) {
		int dataSize = a_2.a( in );
		int version = 0;
		int serviceId = 0;
		int apiVersion = 0;
		String packageName = null;
		IBinder binder = null;
		i[] clientIdentities = null;
		Bundle extras = null;
		Account account = null;
		while( in.dataPosition() < dataSize ) {
			int header = in.readInt();
			// Only the low 16 bits pick the field, so fields may arrive in any order and a
			// repeated id keeps the last value; 0x00100005 masks to 5, the binder. Fields never
			// seen keep 0 or null.
			switch( 0xFFFF & header ) {
			case 1:
				version = a_2.d( in, header );
				break;
			case 2:
				serviceId = a_2.d( in, header );
				break;
			case 3:
				apiVersion = a_2.d( in, header );
				break;
			case 4:
				packageName = a_2.g( in, header );
				break;
			case 5:
				binder = a_2.h( in, header );
				break;
			case 6:
				clientIdentities = a_2.b( in, header, i.CREATOR );
				break;
			case 7:
				extras = a_2.i( in, header );
				break;
			case 8:
				account = a_2.a( in, header, Account.CREATOR );
				break;
			// Unknown ids go to a_2.b instead of failing the read.
			default:
				a_2.b( in, header );
				break;
			}
		}
		// The loop stops at or past the end; past it means a field ran over the object, which
		// throws.
		if( in.dataPosition() != dataSize ) {
			throw new android.support.v4.app.q( "Overread allowed size end=" + dataSize, in );
		}
		return new ConnectionParams(
				version,
				serviceId,
				apiVersion,
				packageName,
				binder,
				clientIdentities,
				extras,
				account );
	}

	@Override
	public final Object[] newArray( int size ) {
		return new ConnectionParams[size];
	}
}
