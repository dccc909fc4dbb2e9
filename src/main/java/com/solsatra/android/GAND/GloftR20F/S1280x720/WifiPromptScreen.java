/*
 * Prompts for a network connection and, once the player confirms while the network is up, starts
 * an AutoUpdater check with the download link and finishes. The constructor and onUpdate pick the
 * sequence and item ids from GameState.platformType, rerunning resolveVariant and load when it
 * changes. Selections are acted on only in Clock2 states 18, 5 and 11, and state 19 finishes or
 * minimizes. A failed attempt sets the static wifiPending flag and a one-second countdown that the
 * layout call advances each frame; a Wi-Fi connection clears the flag.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.content.Context;
import android.content.Intent;

import com.solsatra.android.GAND.GloftR20F.AutoUpdater;

/**
 * Connectivity prompt; layout and item ids depend on GameState.platformType.
 */
public final class WifiPromptScreen extends SceneNode {
    /**
     * Static, so a pending attempt outlives this instance; it picks which item group of the layout
     * is shown.
     */
    private static boolean wifiPending = false;
    private static boolean countdownActive;
    /**
     * Milliseconds left in the countdown, reset to 1000 on each failed attempt; static like the
     * flag.
     */
    private static int countdownMs = 1000;
    /**
     * platformType seen by the last resolveVariant; a mismatch in onUpdate triggers a rebuild.
     */
    private int startMode;
    /**
     * Set after opening system settings so the next selection frame acts on no item.
     */
    private boolean skipNextSelection = false;

    public WifiPromptScreen() {
        resolveVariant();
    }

    /**
     * Layout for platform types 1 and 2: items 11-19 follow the pending state,
     * items 5-10 the opposite; item 4 stays hidden while the countdown runs.
     */
    private void setLayoutA(boolean connecting) {
        if (countdownActive) {
            countdownMs -= Clock2.getDelta();
            if (countdownMs <= 0) countdownActive = false;
            currentSequence.setItemVisible(4, false);
        } else {
            currentSequence.setItemVisible(4, connecting);
        }
        for (int i = 11; i <= 19; i++) currentSequence.setItemVisible(i, connecting);
        for (int i = 5; i <= 10; i++) currentSequence.setItemVisible(i, !connecting);
    }

    /**
     * Layout for the other platform types: items 8-13 follow the pending state,
     * items 5-7 the opposite; item 4 stays hidden while the countdown runs.
     */
    private void setLayoutB(boolean connecting) {
        if (countdownActive) {
            countdownMs -= Clock2.getDelta();
            if (countdownMs <= 0) countdownActive = false;
            currentSequence.setItemVisible(4, false);
        } else {
            currentSequence.setItemVisible(4, connecting);
        }
        for (int i = 8; i <= 13; i++) currentSequence.setItemVisible(i, connecting);
        for (int i = 5; i <= 7; i++) currentSequence.setItemVisible(i, !connecting);
    }

    /** Platform types 1/2 run sequence 72, types 4/5 run sequence 71. */
    private void resolveVariant() {
        // Platform types other than 1, 2, 4 and 5 start no sequence here.
        startMode = GameState.platformType;
        if (GameState.platformType == 1 || GameState.platformType == 2) {
            super.startSequence(72, 0);
        } else if (GameState.platformType == 4 || GameState.platformType == 5) {
            super.startSequence(71, 0);
        }
    }

    /** Starts the update check with the current country code, or shows message 3150 without a link. */
    private void submitAccount() {
        String dl = AutoUpdater.getDownloadLink();
        if (dl == null || dl == "") {
            GameState.showMessage(3150);
        } else {
            // The country code is set before the check starts.
            AutoUpdater.setCountryCode(GameState.countryCode);
            AutoUpdater.startUpdateCheck(AutoUpdater.getDownloadLink());
            putBooleanAttribute("finish", true);
        }
    }

    @Override
    public final void load() {
        super.load();
        // Hides item 4 and the pending-state group of the active layout, then reports through
        // sdkBridge with an id pair that differs per layout.
        if (GameState.platformType == 1 || GameState.platformType == 2) {
            currentSequence.setItemVisible(4, false);
            for (int i = 11; i <= 19; i++) currentSequence.setItemVisible(i, false);
            GameState.sdkBridge.dispatchStrings(51909, new String[]{"238556", "274647"});
        } else {
            currentSequence.setItemVisible(4, false);
            for (int i = 8; i <= 13; i++) currentSequence.setItemVisible(i, false);
            GameState.sdkBridge.dispatchStrings(51909, new String[]{"238556", "274648"});
        }
    }

    @Override
    public final void onUpdate() {
        // Rebuilds when the platform type has changed since the last resolveVariant.
        if (startMode != GameState.platformType) {
            resolveVariant();
            load();
        } else {
            int state = Clock2.getState();
            if (state == 18 || state == 5 || state == 11) {
                InputEvent focused = currentSequence.focused;
                // Drops the focus for one selection frame after settings were opened.
                if (skipNextSelection) {
                    focused = null;
                    skipNextSelection = false;
                }
                int itemId = focused == null ? -1 : focused.id;
                if (GameState.platformType == 1 || GameState.platformType == 2) {
                    // Items 6 and 12 close the prompt and clear any pending attempt.
                    if (itemId == 6 || itemId == 12) {
                        putBooleanAttribute("finish", true);
                        wifiPending = false;
                    } else if (itemId == 9 || itemId == 6 || itemId == 18) {
                        if (GameState.isNetworkAvailable()) {
                            GameState.sdkBridge.dispatchStrings(51909, new String[]{"274647", "274649"});
                        }
                        // Platform 2 requires Wi-Fi, while other types only need a network.
                        // Without a network, item 4 shows text 3090; without Wi-Fi on platform 2
                        // it shows text 3089. Either way the countdown restarts.
                        if (Clock2.callPlatform("isConnectedWifi") || GameState.platformType != 2) {
                            if (!GameState.isNetworkAvailable()) {
                                wifiPending = true;
                                currentSequence.setItemPosition(4, 8, 3090);
                                countdownActive = true;
                                countdownMs = 1000;
                            } else {
                                submitAccount();
                            }
                        } else {
                            wifiPending = true;
                            currentSequence.setItemPosition(4, 8, 3089);
                            countdownActive = true;
                            countdownMs = 1000;
                        }
                    } else if (itemId == 15) {
                        if (GameState.platformType == 2) {
                            Clock2.callPlatform("openWifiSetting");
                        } else {
                            Context context = Clock2.activity.getApplicationContext();
                            Intent intent = new Intent("android.settings.SETTINGS");
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required when starting
                            // an activity from an application context.
                            intent.setFlags(268435456);
                            context.startActivity(intent);
                        }
                        skipNextSelection = true;
                    }
                } else if (itemId == 6 || itemId == 9) {
                    if (GameState.isNetworkAvailable()) {
                        GameState.sdkBridge.dispatchStrings(51909, new String[]{"274648", "274649"});
                    }
                    if (Clock2.callPlatform("isConnectedWifi") || GameState.platformType != 5) {
                        if (!GameState.isNetworkAvailable()) {
                            wifiPending = true;
                            currentSequence.setItemPosition(4, 8, 3090);
                            countdownActive = true;
                            countdownMs = 1000;
                        } else {
                            submitAccount();
                        }
                    } else {
                        wifiPending = true;
                        currentSequence.setItemPosition(4, 8, 3089);
                        countdownActive = true;
                        countdownMs = 1000;
                    }
                } else if (itemId == 12) {
                    if (GameState.platformType == 5) {
                        Clock2.callPlatform("openWifiSetting");
                    } else {
                        Context context = Clock2.activity.getApplicationContext();
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.setFlags(268435456);
                        context.startActivity(intent);
                    }
                    skipNextSelection = true;
                }
            } else if (state == 19) {
                // Types 1 and 2 finish, clear the attempt and save pending settings once; other
                // types ask the platform to minimize and ignore any failure.
                if (GameState.platformType == 1 || GameState.platformType == 2) {
                    putBooleanAttribute("finish", true);
                    wifiPending = false;
                    if (GameState.pendingSave) {
                        GameState.pendingSave = false;
                        SettingsStore.save();
                    }
                    GameState.sdkBridge.dispatchStrings(51909, new String[]{"274647", "238556"});
                } else {
                    try {
                        Clock2.callPlatform("MIDlet://minimize");
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            // Runs every frame, so connecting to Wi-Fi from settings clears the pending state.
            if (Clock2.callPlatform("isConnectedWifi")) {
                wifiPending = false;
            }

            // The layout call also counts the countdown down by Clock2's delta.
            if (GameState.platformType == 1 || GameState.platformType == 2) {
                setLayoutA(wifiPending);
            } else {
                setLayoutB(wifiPending);
            }

            // Platform 0 closes right away while GameState.wifiReady is false.
            if (!GameState.wifiReady && GameState.platformType == 0) {
                putBooleanAttribute("finish", true);
            }
        }
    }

    @Override
    public final void onRender() {
        // Whenever status text is set, item 3 is hidden and its slot is used to draw the wrapped
        // text.
        if (GameState.statusText != null && !GameState.statusText.equals("")) {
            currentSequence.setItemVisible(3, false);
            currentSequence.setTextWrapped(GameState.statusText, 3, 0, 0);
        }
    }
}
