// Stand-in for the Play services connection request, which this project does not have.
package com.google.android.gms.service.callback;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.a.a.i;

public final class ConnectionParams implements com.google.android.gms.a.b.a.a_2 {
    public static final ConnectionParamsCreator CREATOR = new ConnectionParamsCreator();
    final int version;
    final int serviceId;
    final int apiVersion;
    final String packageName;
    final IBinder binder;
    final i[] clientIdentities;
    final Bundle extras;
    final Account account;

    ConnectionParams(int version, int serviceId, int apiVersion, String packageName, IBinder binder, i[] clientIdentities, Bundle extras, Account account) {
        this.version = version;
        this.serviceId = serviceId;
        this.apiVersion = apiVersion;
        this.packageName = packageName;
        this.binder = binder;
        this.clientIdentities = clientIdentities;
        this.extras = extras;
        this.account = account;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        ConnectionParamsCreator.writeConnectionParams(this, dest, flags);
    }
}
