// Stand-in for the Play services account provider binder base, which this project does not have.
package com.google.android.gms.service.callback;

import android.os.Binder;

public abstract class AccountProviderBase extends Binder implements AccountProvider {
}
