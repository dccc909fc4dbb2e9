package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ConsumeAllKeyListener implements DialogInterface.OnKeyListener
{
    /**
     * parentObject is not kept.
     */
    ConsumeAllKeyListener(ActivityMessage parentObject) {
    }
 
    /**
     * Returns true for every key, so the dialog swallows all key events, including back.
     */
    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        return true;
    }
}
