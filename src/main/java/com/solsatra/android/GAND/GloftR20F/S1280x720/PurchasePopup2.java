/*
 * Shows a message popup on sequence 69 that closes with pop_id 94 and pop_result 1. Text ids 3719
 * and 3720 hide items 6 and 7 and ignore input. 3719 closes by itself when, in state 11 of
 * gameMode 12, the connection is not fully up. Each update in gameMode 12 polls the network, and
 * in state 161 it starts the match once an opponent is found and ready. For other ids a confirm
 * runs an action tied to the id, then finishes. When cc_cloud_info is present, it also starts a
 * type 17 cloud request.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class PurchasePopup2 extends SceneNode implements Controller {
    private int popTextId = 0;
    private String popText = "";
    private String popTitle = "";
    private String ccCloudInfo;
    private boolean iapTnc;

    public PurchasePopup2(JSONObject jobject)
    {
        ccCloudInfo = null;
        iapTnc = false;
        super.startSequence(69, 0);
        popTextId = jobject.optInt("pop_text_id", -1);
        // The text is resolved once here, because load measures this exact string for the box
        // height.
        popText = popTextId != -1 ? GameState.getText(popTextId) : jobject.optString("pop_text", null);
        popTitle = jobject.optString("pop_title", null);
        ccCloudInfo = jobject.optString("cc_cloud_info", null);
        iapTnc = jobject.optBoolean("iap_tnc", false);
    }

    @Override
    public final void load()
    {
        super.load();
        currentSequence.setItemVisible(2, false);
        currentSequence.setItemVisible(5, false);
        if(popTextId == 3720 || popTextId == 3719)
        {
            currentSequence.setItemVisible(6, false);
            currentSequence.setItemVisible(7, false);
        }
        currentSequence.setItemPosition(5, 18, 1);
        currentSequence.setItemPosition(5, 19, 1);
        // Attribute 7 of item 5 indexes both GameState.fonts and fontScales. Attributes 5 and 6
        // are passed to the wrap as its size arguments.
        short word0 = currentSequence.getShortAttr(5, 7);
        short word1 = currentSequence.getShortAttr(5, 5);
        short word2 = currentSequence.getShortAttr(5, 6);
        // Wraps the text to the box size with the font scaled down by Clock2.baseFontScale, then sets box
        // 5's height to the measured height of the first wrapped line.
        short word3 = GameState.fonts[word0].wrapTextScaled(popText, word1, word2, GameState.fontScales[word0] / Clock2.baseFontScale)[0];
        word3 = (short)GameState.fonts[word0].getLinesHeight(word3);
        currentSequence.setItemPosition(5, 21, word3);
    }

    @Override
    public final void onUpdate()
    {
        // 3719 is dismissed automatically if the session is not connected, cannot send, or its
        // connection state is not 2.
        if(GameState.stateId == 11 && GameState.gameMode == 12 && (!NetworkSession.isConnected() || !NetworkSession.isReadyToSend() || NetworkSession.getConnState() != 2) && popTextId == 3719)
        {
            putBooleanAttribute("finish", true);
            putIntAttribute("pop_id", 94);
            putIntAttribute("pop_result", 1);
            if(popTextId != -1)
                putIntAttribute("pop_text_id", popTextId);
        }
        // Element 109 of menu 3 is cleared at the start of every update and set again only inside
        // the confirm branch, so it is on only in frames where a confirm was handled.
        if(WidgetUtil.isElementChecked(3, 109))
            WidgetUtil.setElementStateOn(3, 109, false);
        int i = Clock2.getState();
        if(GameState.gameMode == 12)
        {
            SettingsStore.pollNetwork();
            if(GameState.stateId == 161)
            {
                SettingsStore.checkOpponent();
                if(SettingsStore.opponentFound && SettingsStore.opponentReady)
                {
                    NetworkSession.logSessionInfo();
                    SettingsStore.startMatch();
                }
            }
        }
        // 3720 and 3719 are left out here, so input can never close them; only the connection
        // check above closes 3719.
        if((i == 18 || i == 5 || i == 11 || i == 19) && popTextId != 3720 && popTextId != 3719)
        {
            // 3760 changes state here and then matches neither branch below, so only the common
            // finish follows.
            if(popTextId == 3760)
                GameState.changeState(160);
            if(popTextId == 3740)
            {
                // 3740 closes and prepares the session before going back to state 160, and clears
                // the waiting flag so no waiting indicator remains.
                NetworkSession.closeStreams();
                NetworkSession.prepareSession();
                GameState.changeState(160);
                SettingsStore.waitingForOther = false;
            } else
            if(popTextId == 3721)
            {
                // 3721 sets state 160 as the return target and opens menu 3 on page 0.
                GameFlags.pendingAction = Controller.DEFAULT_ACTION;
                GameState.returnState = 160;
                GameState.pageIndex = 0;
                GameState.openMenu(3, true);
            }
            putBooleanAttribute("finish", true);
            putIntAttribute("pop_id", 94);
            putIntAttribute("pop_result", 1);
            if(popTextId != -1)
                putIntAttribute("pop_text_id", popTextId);
            if(ccCloudInfo != null)
            {
                StringUtils.hasKey(ccCloudInfo, "cc_cloud");
                // The cloud request is stamped with the current time and flagged in SettingsStore.
                // If the info is not valid JSON, Clock.requestId keeps its previous value.
                GameState.changeState(72);
                Clock.requestType = 17;
                Clock.requestTime = Clock.getTime();
                SettingsStore.cloudRequested = true;
                try
                {
                    JSONObject jobject = new JSONObject(ccCloudInfo);
                    Clock.requestId = jobject.optString("id");
                }
                catch(Exception exception) { }
            }
            boolean flag = GameState.autoSync;
            if(!WidgetUtil.isElementChecked(3, 109))
                WidgetUtil.setElementStateOn(3, 109, true);
        }
    }

    @Override
    public final void onRender()
    {
        // With iap_tnc the JSON title and text are ignored, and a fixed title and the terms text
        // are drawn instead.
        if(iapTnc)
        {
            GameState.drawWrappedText(ItemFactory.getTitle(0, "Cash", 0), -1, currentSequence.index, 2, 0);
            GameState.drawWrappedText(ItemFactory.getTermsText(), -1, currentSequence.index, 5, 0);
        } else
        {
            currentSequence.setTextStyled(popTitle, 2, 0, 0);
            // Only the title matching text 2458 goes through GameState.drawWrappedText; every
            // other title uses the sequence's own wrapped text.
            if(popTitle != null && popTitle.equals(GameState.getText(2458)))
                GameState.drawWrappedText(popText, -1, currentSequence.index, 5, 0);
            else
                currentSequence.setTextWrapped(popText, 5, 0, 0);
        }
    }
}
