/*
 * Collects the IBinder handed over when a bound service connects by queuing it in binders, so
 * another thread can take it after binding. Disconnection does nothing, and connected keeps
 * whatever value callers give it.
 */
package com.google.android.gms.common2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    public boolean connected = false;
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.binders.add(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
