/*
 * Writes and reads a ServiceResponse under ids 1 to 6, using the same a_2 helper calls as
 * ConnectionParamsCreator. The numbering differs from ConnectionParams, where 4 is the package
 * name rather than the identities, so ids can't be copied across.
 */
package com.google.android.gms.service.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.a.a_2;

import com.google.android.gms.a.a.i;

public final class ServiceResponseCreator implements Parcelable.Creator {

	// Writes the response fields into the parcel under ids 1 to 6 inside one object header.
	static void writeServiceResponse( ServiceResponse thing, Parcel out, int flags ) {
		int headerStart = a_2.k( out, 20293 );
		a_2.d( out, 1, thing.version );
		a_2.d( out, 2, thing.statusCode );
		a_2.a( out, 3, thing.binder, false );
		a_2.a( out, 4, thing.clientIdentities, flags, false );
		a_2.a( out, 5, thing.extras, false );
		a_2.a( out, 6, thing.packageName, false );
		a_2.l( out, headerStart );
	}

	@Override
	public final Object createFromParcel( Parcel in ) {
		int dataSize = a_2.a( in );
		String packageName = null;
		Bundle extras = null;
		i[] clientIdentities = null;
		IBinder binder = null;
		int statusCode = 0;
		int version = 0;
		// Fields may arrive in any order, and a repeated id keeps the last value.
		while( in.dataPosition() < dataSize ) {
			int header = in.readInt();
			// The low 16 bits of the header choose the field; absent fields keep 0 or null, and
			// unknown ids go to a_2.b.
			switch ( 65535 & header ) {
				case 1:
					version = a_2.d( in, header );
					break;
				case 2:
					statusCode = a_2.d( in, header );
					break;
				case 3:
					binder = a_2.h( in, header );
					break;
				case 4:
					clientIdentities = a_2.b( in, header, i.CREATOR );
					break;
				case 5:
					extras = a_2.i( in, header );
					break;
				case 6:
					packageName = a_2.g( in, header );
					break;
				default:
					a_2.b( in, header );
					break;
			}
		}
		// The loop stops at or past the end; past it means a field overran the object, which
		// throws.
		if( in.dataPosition() != dataSize ) {
			throw new android.support.v4.app.q( "Overread allowed size end=" + dataSize, in );
		}
		return new ServiceResponse( version, statusCode, binder, clientIdentities, extras, packageName );
	}

	@Override
	public final Object[] newArray( int size ) {
		return new ServiceResponse[size];
	}
}
