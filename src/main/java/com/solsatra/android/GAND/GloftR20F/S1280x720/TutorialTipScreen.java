package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

/**
 * Steps through the tutorial text ids in params, one page per advance.
 */
public final class TutorialTipScreen extends SceneNode{

    private int currentIndex;
    private int stepCount;
    private int tipType;
    private int[] tutorTexts;

    public TutorialTipScreen(JSONObject params){
        // initial index and step counter
        currentIndex = 0;
        stepCount = 0;

        // tip variant from params
        tipType = params.optInt("tip type");

        // text ids of the tutorial pages
        tutorTexts = (int[]) params.opt("tutor text");

        // count the non-negative text ids
        for(int i = 0; i < tutorTexts.length; i++){
            // Only non-negative ids are counted, yet pages are shown by index, so negative ids
            // must come after all valid ones.
            if(tutorTexts[i] >= 0){
                stepCount++;
            }
        }

        // start the screen with id 98
        super.startSequence(98, 0);
    }

    @Override
    public final void load(){
        super.load();
        // currentIndex is 0 here, so tutorTexts must not be empty.
        currentSequence.setItemPosition(1, 8, tutorTexts[currentIndex]);
        WidgetUtil.pendingCommand = 12;
    }

    @Override
    public final void onUpdate(){
        int timerStatus = Clock2.getState();
        if(timerStatus != 18 && timerStatus != 5 && timerStatus != 11 && timerStatus != 19){
            return;
        }

        InputEvent inputEvent = currentSequence.focused;
        int inputId = inputEvent == null ? -1 : inputEvent.id;

        // advance on item 2 or status 19
        if(inputId == 2 || timerStatus == 19){
            WidgetUtil.pendingCommand = 12;
            currentIndex++;

            // if we've shown all steps:
            if(currentIndex >= stepCount){
                // release the screen
                putBooleanAttribute("finish", true);
                // Tip type 2 hands off through openOther; every other type uses openNext.
                if(tipType == 2){
                    GameState.openOther();
                } else {
                    GameState.openNext();
                }
            } else {
                currentSequence.setItemPosition(1, 8, tutorTexts[currentIndex]);
            }
        }

        // process input and clear the last event
        processInput();
        currentSequence.focused = null;
    }

    @Override
    public final void onRender(){
        // no custom rendering
    }
}
