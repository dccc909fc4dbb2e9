/*
 * Forwards the Bluetooth disconnect callback to SettingsStore.handleDisconnect.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class GameLauncher extends com.solsatra.bluetooth.DisconnectListener {

    @Override
    public final void onDisconnected() {
        SettingsStore.handleDisconnect();
    }
}
