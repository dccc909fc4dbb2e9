// Stand-in for the ads SDK's remote ad service interface, which this project does not have.
package com.google.android.gms.common;

import android.os.IInterface;

public interface bq extends IInterface {
}
