// Stand-in for the Play services object wrapper interface (an object passed as a binder), which this project does not have.
package com.google.android.gms.b;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
