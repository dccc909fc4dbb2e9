/*
 * Shows a yes/no confirmation on sequence 70 and reports the answer as pop_result under pop_id 95.
 * The text comes either from a text id or from a literal string in the JSON, and the two button
 * labels can be replaced by text ids. Confirming item 10 gives result 1 and item 7 gives result 0,
 * and back (code 19) also gives 0. If cc_cloud_info was supplied, a yes also switches to state 72
 * and queues a Clock request before finishing.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class ConfirmPopup extends SceneNode {
    private int popTextId = 0;
    private String popText = "";
    private String popTitle = "";
    private int confirmYesId = 0;
    private int confirmNoId = 0;
    private int pendingId;

    private String ccCloudInfo;
    private boolean closeFlag;

    public ConfirmPopup(JSONObject jobject)
    {
        pendingId = -1;
        ccCloudInfo = null;
        closeFlag = false;
        super.startSequence(70, 0);
        // The choice depends on whether the key is present, not on its value. popText set to null
        // marks id mode, and onRender relies on that to fetch the text by id.
        if(jobject.has("pop_text_id"))
        {
            popTextId = jobject.optInt("pop_text_id");
            popText = null;
        } else
        {
            popTextId = -1;
            popText = jobject.optString("pop_text");
        }
        popTitle = jobject.optString("pop_title", null);
        confirmYesId = jobject.optInt("Confirm Yes ID", -1);
        confirmNoId = jobject.optInt("Confirm No ID", -1);
        ccCloudInfo = jobject.optString("cc_cloud_info", null);
    }

    @Override
    public final void load()
    {
        super.load();
        currentSequence.setItemVisible(5, false);
        // A value of -1 keeps the sequence's default label for that button.
        if(confirmYesId != -1)
            currentSequence.setItemPosition(11, 6, confirmYesId);
        if(confirmNoId != -1)
            currentSequence.setItemPosition(8, 6, confirmNoId);
    }

    @Override
    public final boolean release()
    {
        return true;
    }

    @Override
    public final void onUpdate()
    {
        switch(Clock2.getState())
        {
        case 5: // '\005'
        case 11: // '\013'
        case 18: // '\022'
            int j = -1;
            if(currentSequence.focused != null)
                j = currentSequence.focused.id;
            // pop_id and pop_text_id are written on every confirm, but finish is set only when
            // item 10 or item 7 has focus.
            putIntAttribute("pop_id", 95);
            if(popTextId != -1)
                putIntAttribute("pop_text_id", popTextId);
            if(j == 10)
            {
                // flag ends up true on every path, so a yes always finishes with result 1. The
                // cloud info only decides the request: type 9 with a timestamp if it has the
                // cc_cloud key, otherwise type 10 carrying the info string.
                boolean flag = false;
                if(ccCloudInfo == null)
                    flag = true;
                if(ccCloudInfo != null)
                {
                    GameState.changeState(72);
                    if(StringUtils.hasKey(ccCloudInfo, "cc_cloud"))
                    {
                        Clock.requestType = 9;
                        Clock.requestTime = Clock.getTime();
                        flag = true;
                    } else
                    {
                        Clock.requestType = 10;
                        Clock.requestData = ccCloudInfo;
                        flag = true;
                    }
                }
                if(flag)
                {
                    putIntAttribute("pop_result", 1);
                    putBooleanAttribute("finish", true);
                }
            } else
            if(j == 7)
            {
                putIntAttribute("pop_result", 0);
                putBooleanAttribute("finish", true);
            }
            break;

        case 19: // '\023'
            putBooleanAttribute("finish", true);
            putIntAttribute("pop_id", 95);
            if(popTextId != -1)
                putIntAttribute("pop_text_id", popTextId);
            putIntAttribute("pop_result", 0);
            break;
        }
    }

    @Override
    public final void onRender()
    {
        currentSequence.setTextStyled(popTitle, 2, 0, 0);
        // The text is resolved on every render in id mode, so it follows the current language.
        String s = popText != null ? popText : GameState.getText(popTextId);
        currentSequence.setTextWrapped(s, 5, 0, 0);
    }
}
