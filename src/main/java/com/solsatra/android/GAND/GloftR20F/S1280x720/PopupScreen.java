/*
 * Popup shown as screen 80. The constructor keeps the text id from its params. On a confirm or
 * back status, onUpdate closes the popup by setting finish, pop_id 94 and pop_result 1, unless
 * item 6 can send event 158. onRender refills item 11 with text 3725 plus a suffix on every frame.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class PopupScreen extends SceneNode{

    private int popTextId;

    public PopupScreen(JSONObject params){
        popTextId = 0;
        super.startSequence(80, 0);

        // -1 means no id was given; pop_text_id is then left out of the attributes handed back
        // when closing.
        popTextId = params.optInt("pop_text_id", -1);
        if(popTextId != -1){
            String text = GameState.getText(popTextId);
        } else {
            String text = params.optString("pop_text", null);
        }

        String title = params.optString("pop_title", null);
    }

    @Override
    public final void load(){
        super.load();

        // hide items 11 and 4
        currentSequence.setItemVisible(11, false);
        currentSequence.setItemVisible(4, false);
    }

    @Override
    public final void onUpdate(){

        // uncheck element 109 of widget 3
        if(WidgetUtil.isElementChecked(3, 109)){
            WidgetUtil.setElementStateOn(3, 109, false);
        }

        int timerStatus = Clock2.getState();
        if(timerStatus == 18 || timerStatus == 5 || timerStatus == 11 || timerStatus == 19){
            InputEvent event = currentSequence.focused;
            int actionId = event == null ? -1 : event.id;

            // When the network is present and sending is possible, item 6 dispatches event 158 and
            // returns before any finish attribute is set, so the popup stays open; otherwise it
            // switches to state 163 and still closes below.
            if(actionId == 6){
                if(GameState.hasNet && GameState.canSend()){
                    GameState.dispatch(GameState.makeEvent(158, (JSONObject) null), false);
                    return;

                } else {
                    // cannot send: change to state 163
                    GameState.changeState(163);
                }
            }

            GameFlags.popupPending = false;

            // tell parent we finished and pass back the popup id and result
            putBooleanAttribute("finish", true);
            putIntAttribute("pop_id", 94);
            putIntAttribute("pop_result", 1);

            // preserve the original text id so parent can use it
            if(popTextId != -1){
                putIntAttribute("pop_text_id", popTextId);
            }

            // check element 109 of widget 3 again
            if(!WidgetUtil.isElementChecked(3, 109)){
                WidgetUtil.setElementStateOn(3, 109, true);
            }
        }
    }

    @Override
    public final void onRender(){

        String progress = GameState.getText(3725);
        String suffix = GameState.getSuffix();
        String displayText = GameState.buildText(progress, suffix);
        // Rebuilt each frame, so a changed suffix shows without reloading.
        currentSequence.setTextStyled(displayText, 11, 0, 0);

        // skipped on these two device models
        if(GameState.getName(GameState.labelIdB).length() != 0 &&
            !GameState.getModel().equals("GT-P5110") &&
            !GameState.getModel().equals("HTC ONE X")){

            GameState.addElement(GameState.buttonB, 80, 10, -1, 0, 0, 100);
        }
    }
}
