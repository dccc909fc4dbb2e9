package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Screen for sequence 110; it closes on status 19 or on any action press, and only the action
 * press also stores the save value and changes state.
 */
public final class FinishScreen2 extends SceneNode implements Marker{

    public FinishScreen2(){

        // start the screen with id 110
        super.startSequence(110, 0);
    }

    @Override
    public final void load(){
        super.load();
    }

    @Override
    public final void onUpdate(){

        int timerStatus = Clock2.getState();

        // no action press this frame
        if(timerStatus != 18 && timerStatus != 5 && timerStatus != 11){

            // status 19: just close the screen
            if(timerStatus == 19){
                putBooleanAttribute("finish", true);
                GameState.resetInput();
                // Busy is cleared after the controls reset so no stale input reaches the next
                // screen.
                GameState.busy = false;
            }
        } else {
            // close this screen
            putBooleanAttribute("finish", true);
            GameState.resetInput();
            GameState.busy = false;

            // store the save value, log the event and change state
            GameState.saveValue = SaveData.getSaveValue();
            GameState.logEvent("258059");
            GameState.changeState(12);
        }
    }

    @Override
    public final void onRender(){

        // draw sprite 199 centred near the bottom of the screen
        GameState.drawSprite(199, GameState.screenWidth >> 1, GameState.screenHeight - 25, 0);
    }
}
