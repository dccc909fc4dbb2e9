/*
 * Context wrapper for fm whose base is the application context; the context last set stays in bJk,
 * and in bIl when it is an Activity.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

@dq
public final class fo extends MutableContextWrapper
{
    private Context bzc;
    Context bJk;
    Activity bIl;

    public fo(Context context)
    {
        super(context);
        setBaseContext(context);
    }

    @Override
    public final Object getSystemService(String name)
    {
        // Services come from the last context set, not the application base.
        return bJk.getSystemService(name);
    }

    @Override
    public final void setBaseContext(Context context)
    {
        bzc = context.getApplicationContext();
        bIl = context instanceof Activity ? (Activity) context : null;
        bJk = context;
        super.setBaseContext(bzc);
    }

    @Override
    public final void startActivity(Intent intent)
    {
        // Without an Activity, or when a_2.d(21) holds, the launch goes through the application
        // context with flags set to 268435456.
        if (bIl == null || android.support.a.a_2.d(21))
        {
            intent.setFlags(268435456);
            bzc.startActivity(intent);
            return;
        }
        else
        {
            bIl.startActivity(intent);
        }
    }
}
