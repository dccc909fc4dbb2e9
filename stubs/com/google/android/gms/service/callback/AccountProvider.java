// Stand-in for the Play services account provider interface, which this project does not have.
package com.google.android.gms.service.callback;

import android.accounts.Account;
import android.os.RemoteException;

public interface AccountProvider {
    Account getAccount() throws RemoteException;
}
