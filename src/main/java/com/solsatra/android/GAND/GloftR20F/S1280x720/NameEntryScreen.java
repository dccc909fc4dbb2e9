package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

/**
 * Name entry screen; on first entry it sets up save data, picks an avatar and generates a player
 * name.
 */
public final class NameEntryScreen extends SceneNode implements Marker {

    private boolean popupShown;
    /** The game mode the text entry found, given back by the terms it returns to. */
    static int modeBefore;

    public NameEntryScreen(){
        popupShown = false;
        super.startSequence(30, 0); // screen id 30
    }

    @Override
    public final void load(){
        super.load();
        popupShown = false;
        // Opened for a field the user types (the terms' user fields: mode 5 the first, 6 the
        // second), it asks the host's text input for it and leaves the career's entry alone.
        if(GameState.mode == 5 || GameState.mode == 6){
            TextInput.ask(GameState.mode == 5 ? GameFlags.userA : GameFlags.userB);
            return;
        }

        // hide items 34-42
        for(int id = 34; id <= 42; id++){
            currentSequence.setItemVisible(id, false);
        }

        // show items 38-43 on tablets
        if(FrameTimer.isTablet()){
            for(int id = 38; id <= 43; id++){
                currentSequence.setItemVisible(id, true);
            }
        }

        // other values for item 17 when the device has a notch
        if(FrameTimer.hasNotch()){
            currentSequence.setItemPosition(17, 6, 195);
            currentSequence.setItemPosition(17, 8, 196);
            currentSequence.setItemPosition(17, 10, 196);
        }

        GameState.initUi();
        // the hint members act on the current scene: this screen's, where drawFrame draws the hint
        WidgetUtil.currentScene = currentSequence.index;

        int[] hideIds = new int[]{31, 33};
        GameState.hideItems(hideIds);

        // the career's team and name, as the screen shows them
        SaveData.takeEntry();

        // set up a new name when forced or when none exists yet
        if((GameState.forceReset || SaveData.playerName == null) && SaveData.needInit){

            // reinitialise save data
            SaveData.reset();
            SaveData.setLocked(false);
            SaveData.ready = true;
            SaveData.loaded = true;
            SaveData.shown = true;
            // A new career is being made (ready): the team edit (state 44) reads it as inTournament,
            // offering the new career's confirm, which makes the squad and clears it (resetAndReload).
            GameState.inTournament = SaveData.ready;

            // use the override slot if set, else the avatar for this screenId
            if(GameFlags.startOverride != -1){

                SaveData.avatarId = (short)(GameFlags.startOverride);
                
            } else {
                switch(GameState.screenId){
                case 0:
                    SaveData.avatarId = 9;
                    break;

                case 1:
                    SaveData.avatarId = 12;
                    break;

                case 2:
                    SaveData.avatarId = 11;
                    break;

                case 3:
                    SaveData.avatarId = 18;
                    break;

                case 4:
                case 20:
                    SaveData.avatarId = 32;
                    break;

                case 5:
                    SaveData.avatarId = 40;
                    break; 

                case 6:
                    SaveData.avatarId = 25;
                    break;

                case 7:
                    SaveData.avatarId = 69;
                    break;

                case 8:
                case 19:
                    SaveData.avatarId = 66;
                    break;

                case 9:
                    SaveData.avatarId = 70;
                    break;

                case 10:
                    SaveData.avatarId = 27;
                    break;

                case 11:
                    SaveData.avatarId = 35;
                    break;

                case 12:
                    SaveData.avatarId = 24;
                    break;

                case 13:
                    SaveData.avatarId = 7;
                    break;

                case 14:
                    SaveData.avatarId = 21;
                    break; 

                case 15:
                    SaveData.avatarId = 78;
                    break;

                case 16:
                    SaveData.avatarId = 80;
                    break;

                case 17:
                    SaveData.avatarId = 76;
                    break;

                case 18:
                    SaveData.avatarId = 50;
                    break;

                default:
                    // random avatar id
                    SaveData.avatarId = (short) GameState.randomInt(1, 77);
                }
            }

            // Names are generated from the copy, so later changes to avatarId do not alter name
            // generation.
            SaveData.avatarCopy = SaveData.avatarId;

            // generate names until one is at most 9 characters and not blocked
            SaveData.playerName = new String(SaveData.generateName(SaveData.avatarCopy, false, true));
            // Generation repeats with no limit until a name of at most 9 characters that is not
            // blocked comes back.
            while(SaveData.playerName.length() > 9 || GameFlags.isBlocked(SaveData.playerName)){
                SaveData.playerName = new String(SaveData.generateName(SaveData.avatarCopy, false, true));
            }

            SaveData.setLabel(SaveData.playerName, 9, 86);
            SaveData.nameWidth = SaveData.measure(SaveData.playerName);
            // the abbreviation (getSlot) is made from the career's short name
            SaveData.auctionLabel = SaveData.nameWidth;
            SaveData.nameHeight = SaveData.getSlot();
            // the career takes the entry's team and name
            SaveData.handOnEntry();

            SaveData.commit();
            SaveData.save2();

            // show the popup with texts 3097 and 3098
            GameState.showPopup(6, 31, 33, false, false, GameState.getText(3097), GameState.getText(3098));

            GameState.dirty = true;

            // popup is now open
            popupShown = true;

            GameState.setDelay(0);
        }

        // no longer in the init-flow
        SaveData.needInit = false;

        // send message 158 once, if the network is available
        if(!GameState.rewardSent && GameState.hasNet){
            GameState.rewardSent = true;
            GameState.dispatch(GameState.makeEvent(158, (JSONObject) null), false);
        }
    }

    @Override
    public final void onUpdate(){
        // The typed field goes to the screen that asked for it (the terms, 107) once the host's
        // input is closed; a cancelled input leaves the field as it was.
        if(GameState.mode == 5 || GameState.mode == 6){
            if(TextInput.closed){
                if(TextInput.typed != null){
                    if(GameState.mode == 5){
                        GameFlags.userA = TextInput.typed;
                    } else {
                        GameFlags.userB = TextInput.typed;
                    }
                }
                // The terms keep their fields when entered from here (their load reads gameMode 30),
                // and give the game mode before it back.
                modeBefore = GameState.gameMode;
                GameState.gameMode = 30;
                GameState.mode = 0;
                GameState.changeState(GameState.lastState);
            }
            return;
        }
        // if a popup result was stored, screen is done processing it
        if(getIntAttribute("pop_result") != -1){
            removeAttribute("pop_result");
            removeAttribute("pop_id");

        } else {
            GameState.updateScreen(30);

            int timerStatus = Clock2.getState();

            // no action press this frame
            if(timerStatus != 18 && timerStatus != 5 && timerStatus != 11){
                if(timerStatus == 19){

                    // close our popup if it was open
                    if(popupShown){
                        popupShown = false;

                        GameState.initUi();

                    } else {

                        GameState.showMessage(356);
                    }
                }
            } else {
                InputEvent event = currentSequence.focused;

                // -1 when no input event was recorded
                int inputId = event == null ? -1 : event.id;

                // item 44 closes the popup
                if(inputId == 44){

                    popupShown = false;

                } else if(inputId == 5){

                    if(!popupShown){

                        attachNode(GameState.makeEvent(85, (JSONObject) null));

                        if(GameState.osLevel < 21 && GameState.checkFlag()){

                            GameState.logEvent("258062");
                        }
                    }

                } else if(inputId == 18){

                    if(!popupShown){

                        // generate a new random name, or change state on tablets
                        if(!FrameTimer.isTablet()){
                            SaveData.playerName = new String(SaveData.generateName(SaveData.avatarCopy, false, true));
                            while(SaveData.playerName.length() > 9 || GameFlags.isBlocked(SaveData.playerName)){
                                SaveData.playerName = new String(SaveData.generateName(SaveData.avatarCopy, false, true));
                            }

                            SaveData.setLabel(SaveData.playerName, 9, 86);
                            SaveData.nameWidth = SaveData.measure(SaveData.playerName);
                            // the abbreviation (getSlot) is made from the career's short name
                            SaveData.auctionLabel = SaveData.nameWidth;
                            SaveData.nameHeight = SaveData.getSlot();
                            // the career takes the entry's team and name
                            SaveData.handOnEntry();
                            // and keeps them, as the entry's load does
                            SaveData.commit();
                            SaveData.save2();

                        } else {
                            GameState.mode = 0;
                            GameState.changeState(30); 
                            GameState.exitScreen = 43;
                        }
                    }
                } else if(inputId == 29){

                    if(!popupShown){

                        GameFlags.pendingAction = 1;
                        GameState.changeState(86);
                        GameState.exitScreen = 43;
                    }
                } else if(inputId == 39 && !popupShown){
                    GameState.openReward();
                }
            }

            if(FrameTimer.isTablet()){
                GameFlags.markDone(30, 43);
            }

            // Items 38-43 stay shown only on tablets until the screen reports done.
            if(GameState.isDone() || !FrameTimer.isTablet()){
                for(int id = 38; id <= 43; id++){
                    currentSequence.setItemVisible(id, false);
                }
                currentSequence.setItemVisible(43, false);

            }
            // item 44 is visible while the popup is open
            if(popupShown){
                currentSequence.setItemVisible(44, true);
            } else {
                currentSequence.setItemVisible(44, false);
            }
        }
    }

    @Override
    public final void onRender(){
        GameState.drawBox(30, 14, 50);

        // player name
        WidgetUtil.drawLabelDefault(SaveData.playerName, 30, 16);

        // avatar
        GameFlags.drawNumber(SaveData.avatarId, 30, 25, 100);

        // avatar name
        WidgetUtil.drawLabelDefault(GameState.getNameOf(SaveData.avatarId), 30, 27);

        GameState.drawFrame(30, 6);
    }
}
