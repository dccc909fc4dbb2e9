package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the reward dialog; an action press credits every reward, logs it and posts message 101.
 */
public final class RewardScreen extends SceneNode implements Marker {

    public RewardScreen(){
        // start screen with id 34
        super.startSequence(34, 0);

        // hide these widgets
        currentSequence.setItemVisible(14, false);
        currentSequence.setItemVisible(15, false);
        currentSequence.setItemVisible(23, false);
        currentSequence.setItemVisible(24, false);
        currentSequence.setItemVisible(32, false);
        currentSequence.setItemVisible(33, false);
    }

    @Override
    public final void load(){
        super.load();
    }

    @Override
    public final void onUpdate(){

        // get current input state
        int timerStatus = Clock2.getState();

        // no action press this frame
        if(timerStatus != 18 && timerStatus != 5 && timerStatus != 11){

            if(timerStatus == 19){
                GameState.showMessage(356);
            }
        } else {
            GameState.openNext();

            // grab the reward type and amount arrays
            int[] types = ResultCounter.getInstance().rewardTypes;
            int[] amounts = ResultCounter.getInstance().rewardAmounts;

            // if both arrays are valid, process each reward
            if(types != null && amounts != null){
                int count = types.length;

                // One set is shared by all addReward calls in this press, so rewards can be
                // tracked across the loop.
                HashSet seen = new HashSet();
                // types and amounts are indexed together; amounts must be at least as long as
                // types.
                for(int i = 0; i < count; i++){
                    // credit the reward to the player
                    GameState.addReward(types[i], amounts[i], seen);

                    // log the reward
                    GameState.logReward("253251", types[i], amounts[i]);
                }
            }

            try {
                // build the reward summary message
                JSONObject msg = new JSONObject();
                msg.put("title", GameState.getText(2511));
                msg.put("message", GameState.getText(3120));
                // A null array is still put under its key, so a summary is sent even when no
                // reward was credited.
                msg.put("reward type", types);
                msg.put("reward amount", amounts);

                if(!FrameTimer.useAlt){
                    msg.put("next state", 70);
                } else {
                    msg.put("next state", FrameTimer.getNextState(true));
                }

                // send the reward dialog message (command 101)
                GameState.dispatch(GameState.makeEvent(101, msg), false);
            } catch(JSONException e){
                // message build failed — fall back to direct state transition
                if(!FrameTimer.useAlt){
                    GameState.changeState(70);

                } else {
                    GameState.changeState(FrameTimer.getNextState(true));
                }
            }
        }
    }

    @Override
    public final void onRender(){
        // nothing to draw
    }
}
