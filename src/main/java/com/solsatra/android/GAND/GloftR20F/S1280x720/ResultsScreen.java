/*
 * Results view for screen 31. load places four items from SaveData.flags 121 to 124. onUpdate
 * closes the view on the back status or on item 5 or 10. onRender sets marks from flags 10 to 14
 * and two labels each frame.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ResultsScreen extends SceneNode implements Marker{

    public ResultsScreen(){
        super.startSequence(31, 0);
    }

    @Override
    public final void load(){
        super.load();

        currentSequence.setItemPosition(20, 6, SaveData.flags[121]);

        // Flags 123 and 124 are shifted by 20, for example a stored 100 gives item 18 the value
        // 120.
        currentSequence.setItemPosition(18, 6, SaveData.flags[123] + 20);

        currentSequence.setItemPosition(21, 6, SaveData.flags[122]);

        currentSequence.setItemPosition(19, 6, SaveData.flags[124] + 20);
    }

    @Override
    public final void onUpdate(){
        int timerStatus = Clock2.getState();
        if(timerStatus != 18 && timerStatus != 5 && timerStatus != 11){

            // status 19: close this view
            if(timerStatus == 19){
                putBooleanAttribute("finish", true);
            }
        } else {

            // user tapped a button this tick: determine which
            InputEvent event = currentSequence.focused;
            int inputId = event == null ? -1 : event.id;

            // item 5: change to state 83 and close
            if(inputId == 5){
                // Item 5 switches to state 83 and still finishes this view, then sets exitScreen
                // to 43.
                GameState.changeState(83);
                putBooleanAttribute("finish", true);

                GameState.exitScreen = 43;
            } else if(inputId == 10){
                // item 10: clear saved data and close
                processInput();
                // Item 10 handles the pending input first, then clears both stores without
                // changing state.
                SaveData.clearA();
                SaveData.clearB();
                putBooleanAttribute("finish", true);
            }
        }
    }

    @Override
    public final void onRender(){
        SaveData.placeMarks(
            currentSequence.index,
            28,
            SaveData.flags[10],
            SaveData.flags[11],
            SaveData.flags[12],
            SaveData.flags[13],
            SaveData.flags[14]
        );
        currentSequence.setText(SaveData.auctionLabel, 27);
        currentSequence.setText(SaveData.enteredHint, 24);
    }
}
