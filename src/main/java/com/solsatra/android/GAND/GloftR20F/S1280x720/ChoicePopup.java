/*
 * Runs a popup on sequence 82 that closes with pop_id 94 and pop_result 1. In the two-player mode
 * (gameMode 12) it also acts as a ready check, using the shared GameState.firstReady and
 * secondReady flags and SettingsStore.waitingForOther. Load clears those flags and sends status.
 * Each update reads the peer's status and finishes once both flags are set. Pressing item 4 sets
 * this side's flag: NetworkSession state 0 owns firstReady and state 1 owns secondReady. While
 * waiting for the peer, onRender draws a waiting indicator.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class ChoicePopup extends SceneNode {
    private int popTextId = 0;

    public ChoicePopup(JSONObject jobject)
    {
        super.startSequence(82, 0);
        if(jobject == null) // the reward track (RewardTrackScreen) opens it with no params
            jobject = new JSONObject();
        popTextId = jobject.optInt("pop_text_id", -1);
        String s = popTextId != -1 ? GameState.getText(popTextId) : jobject.optString("pop_text", null);
        String s1 = jobject.optString("pop_title", null);
    }

    @Override
    public final void load()
    {
        super.load();
        // Clearing both ready flags on load stops a ready state left by an earlier match from
        // closing this popup at once.
        SettingsStore.waitingForOther = false;
        if(GameState.gameMode == 12)
        {
            GameState.secondReady = false;
            GameState.firstReady = false;
            // Page 19 is invalidated and status is sent here, so the peer sees this side as not
            // ready.
            NetworkSession.invalidatePage(19);
            SettingsStore.sendStatus();
        }
    }

    @Override
    public final void onUpdate()
    {
        // The input state is read before the network check, but the switch below only acts on it
        // after the peer status has been handled.
        int i = Clock2.getState();
        if(GameState.gameMode == 12)
        {
            // readStatus can set the peer's flag. When both flags are set, each side clears the
            // flag of the other side, so only its own flag remains.
            SettingsStore.readStatus();
            if(GameState.firstReady && GameState.secondReady)
            {
                if(NetworkSession.getState() == 0)
                {
                    SettingsStore.waitingForOther = false;
                    GameState.secondReady = false;
                } else
                {
                    SettingsStore.waitingForOther = false;
                    GameState.firstReady = false;
                }
                GameState.lobbyRequested = false;
                putBooleanAttribute("finish", true);
                putIntAttribute("pop_id", 94);
                putIntAttribute("pop_result", 1);
                if(popTextId != -1)
                    putIntAttribute("pop_text_id", popTextId);
                // On completion the game goes to state 13 and page 23 is invalidated, the same
                // steps as the manual ready path below.
                GameState.changeState(13);
                NetworkSession.invalidatePage(23);
            }
        }
        switch(i)
        {
        // Codes 5, 11, 18 and 19 are handled alike, as a confirm on the focused item.
        case 5: // '\005'
        case 11: // '\013'
        case 18: // '\022'
        case 19: // '\023'
            int j = -1;
            if(currentSequence.focused != null)
                j = currentSequence.focused.id;
            // Item 2 returns to state 11 and requests the lobby, but not while waiting for the
            // peer.
            if(j == 2 && !SettingsStore.waitingForOther)
            {
                GameState.changeState(11);
                GameState.lobbyRequested = true;
            }
            // Example: side 0 presses while secondReady is false. It sets waitingForOther and
            // firstReady and stays open. When the peer's status later sets secondReady, the check
            // at the top of onUpdate finishes the popup.
            if(j == 4 && GameState.gameMode == 12)
            {
                if(NetworkSession.getState() == 0)
                {
                    if(GameState.secondReady)
                    {
                        GameState.lobbyRequested = false;
                        putBooleanAttribute("finish", true);
                        putIntAttribute("pop_id", 94);
                        putIntAttribute("pop_result", 1);
                        if(popTextId != -1)
                            putIntAttribute("pop_text_id", popTextId);
                        SettingsStore.waitingForOther = false;
                        GameState.changeState(13);
                        NetworkSession.invalidatePage(23);
                    } else
                    {
                        SettingsStore.waitingForOther = true;
                    }
                    GameState.firstReady = true;
                }
                if(NetworkSession.getState() == 1)
                {
                    if(GameState.firstReady)
                    {
                        GameState.lobbyRequested = false;
                        putBooleanAttribute("finish", true);
                        putIntAttribute("pop_id", 94);
                        putIntAttribute("pop_result", 1);
                        if(popTextId != -1)
                            putIntAttribute("pop_text_id", popTextId);
                        SettingsStore.waitingForOther = false;
                        GameState.changeState(13);
                        NetworkSession.invalidatePage(23);
                    } else
                    {
                        SettingsStore.waitingForOther = true;
                    }
                    GameState.secondReady = true;
                }
            }
            // Any confirm that leaves the popup not waiting closes it with result 1. Outside
            // gameMode 12 this includes every focused item.
            if(!SettingsStore.waitingForOther)
            {
                putBooleanAttribute("finish", true);
                putIntAttribute("pop_id", 94);
                putIntAttribute("pop_result", 1);
                if(popTextId != -1)
                    putIntAttribute("pop_text_id", popTextId);
            }
            // Status is sent after every confirm, so the peer learns about readiness changes in
            // the same frame.
            SettingsStore.sendStatus();
            break;
        }
    }

    @Override
    public final void onRender()
    {
        if(SettingsStore.waitingForOther)
            SettingsStore.drawWaiting(82, 9, 12);
    }
}
