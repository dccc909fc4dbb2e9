// Stand-in for the ads SDK's base of the ad overlay controllers, driven by the ad Activity's lifecycle, which this project does not have.
package com.google.android.gms.common;

import android.os.Bundle;

public abstract class cz implements cy {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    /**
     * True when the back key may close the overlay.
     */
    public boolean Dx() {
        return true;
    }

    public void Dp() {
    }
}
