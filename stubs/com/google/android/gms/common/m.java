// Stand-in for the ads SDK's device settings reader, which this project does not have.
package com.google.android.gms.common;

import android.content.Context;

public class m {
    public m(Context context) {
    }
}
