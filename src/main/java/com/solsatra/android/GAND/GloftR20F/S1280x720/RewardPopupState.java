/*
 * Shows a reward popup on sequence 15: a frame slides across the screen, and then the rewards with
 * a positive amount appear with icons and formatted amounts. The constructor sorts and filters the
 * reward arrays from a JSON object and stores the amounts in GameState.encodeValue form, which
 * onRender decodes. onUpdate plays a sound once and advances the slide. After the slide, a closing
 * input finishes the node and, when nothing is queued, changes to the follow-up state, with extra
 * work for some states. release passes the remaining PopupQueue slots on with this popup's title.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class RewardPopupState extends SceneNode
{
    private int messageTextId;

    /**
     * Pixels added to scrollPos per update, set to 100 in the static block; a 1280-wide screen
     * slides from -640 past 1920 in 26 updates.
     */
    private static int scrollStep;

    private int             firstRowY;
    private String          message;
    private int             scrollPos;
    private int             nextState;
    private int             rewardCount;
    private int             titleY;
    private int             cardTextId;
    private int             rowSpacing;
    private String          title;

    private int[]           rewardTypes;
    private int[]           rewardAmounts;

    private boolean         introShown;

    public RewardPopupState(final JSONObject json)
    {
        messageTextId = -1;
        rewardCount = 0;
        // Reward rows are 2 widget indices apart.
        rowSpacing = 2;
        firstRowY = 0;
        titleY = 0;
        nextState = -1;
        cardTextId = -1;

        super.startSequence(15, 0);
        title = json.optString("title", (String)null);
        message = json.optString("message");

        int[] jsonRewardArray = (int[]) json.opt("reward type");
        int[] jsonAmountArray = (int[]) json.opt("reward amount");

        // The two arrays are rearranged in place. Each inner pass pulls the next entry forward
        // over a non-positive amount and zeroes the slot it left; rewardCount-1 passes push every
        // such entry to the end, so amounts [0, 5, 3] become [5, 3, 0].
        this.rewardCount = (jsonAmountArray == null) ? 0 : (jsonAmountArray.length);
        
        // Move rewards with a non-positive amount towards the end
        for(int x=0; x < rewardCount -1; x++)
        {

        	for(int y=0; y < rewardCount -1; y++ )
        	{
        		if(jsonAmountArray[y] <=0)
        		{
        		jsonAmountArray[y] = jsonAmountArray[y+1];
        		jsonRewardArray[y] = jsonRewardArray[y+1];
        		
        		jsonAmountArray[y+1] = 0;
        		jsonRewardArray[y+1] = 0;
        		}
        		
        	}
        	
        }
        
        // Count only rewards with a positive amount
        for(int x=jsonAmountArray.length-1; x>-1;x--)
        {
        	// [5, 3, 0] leaves rewardCount at 2.
        	if(jsonAmountArray[x] <=0)
        	{
        		rewardCount--;
        	}
        }
        
        // Always show at least one row
        if(rewardCount <=0)
        {
	        // When every amount is non-positive, the single row shows the first entry, whose
	        // amount is 0 or less.
	        rewardCount = 1;
        }
        
        rewardTypes = new int[rewardCount];
        rewardAmounts = new int[rewardCount];
	    
        for(int i = 0; i < rewardCount; i++)
        {
        	// Amounts stay encoded until onRender passes them through GameState.decodeValue.
        	rewardAmounts[i] = GameState.encodeValue(jsonAmountArray[i]);
        }
        
        // Only the first rewardCount types are kept, matching the sorted amounts.
        System.arraycopy(jsonRewardArray, 0, rewardTypes, 0, rewardCount);
        
        messageTextId = json.optInt("message_textID", -1);

        if (messageTextId != -1) {
            message = GameState.getText(messageTextId);
        }

        nextState = json.optInt("next state", -1);

        cardTextId = json.optInt("cardTextID", -1);

    }

    private void setRowsVisible(boolean visible)
    {
        for (int i = 5; i <= 7; i++) {
            currentSequence.setItemVisible(i, visible);
        }
    }

    @Override
    public void load()
    {
        super.load();

        // The row layout depends on the count: 1 reward uses icon 9 and label 8, 2 rewards use 10
        // and 11, and more use 14 and 15.
        if (this.rewardCount == 1)
        {
            this.firstRowY = 9;
            this.titleY = 8;
        }
        else if (this.rewardCount == 2) {
            this.firstRowY = 10;
            this.titleY = 11;
        }
        else
        {
            this.firstRowY = 14;
            this.titleY = 15;
        }

        int k = 0;

        for (int i = 0; i < this.rewardCount; i++)
        {
        	currentSequence.setItemPosition(firstRowY + (rowSpacing * i), 5, GameState.getRewardIconSprite(rewardTypes[i]));
            
        	currentSequence.setItemPosition(firstRowY + (rowSpacing * i), 6, GameState.getRewardIconFrame(rewardTypes[i]));
                      
        	if (i == this.rewardCount - 1)
            {
                k = this.firstRowY + this.rowSpacing * i;
            }
        }

        // n is the distance in attribute 3 from anchor item 26 to the last reward row; items 5 to
        // 7 are moved back by it below.
        int n = this.currentSequence.getShortAttrAlt(26, 3) - this.currentSequence.getShortAttrAlt(k, 3);

        // (-width) >> 1 starts the frame at -width/2.
        this.scrollPos = -Clock.getWidth() >> 1;
        setRowsVisible(false);

        short elementShort = WidgetUtil.getElementShort(this.currentSequence.index, 4, 6);

        // Item 2 is shifted only outside lastState 66, while item 3 is shifted in every case, each
        // by two thirds of WidgetUtil.getElementShort(index, 4, 6).
        if (this.message == "")
        {
        	if(GameState.lastState != 66)
        	{
        		currentSequence.setItemPosition(2, 3, currentSequence.getShortAttrAlt(2, 3) + ((elementShort * 2 )/ 3));
        	}

            final ObjectGroup sequence = this.currentSequence;

            sequence.setItemPosition(3, 3, sequence.getShortAttrAlt(3, 3) + ((elementShort * 2 )/ 3));
        }

        this.currentSequence.getShortAttrAlt(k, 3);

        this.currentSequence.setItemPosition(5, 3, currentSequence.getShortAttrAlt(5, 3) - n);
        
        this.currentSequence.setItemPosition(6, 3, currentSequence.getShortAttrAlt(6, 3) - n);
        
        this.currentSequence.setItemPosition(7, 3, currentSequence.getShortAttrAlt(7, 3) - n);

        // Cleared on each load, so onUpdate plays sound 40 on the first update afterwards.
        this.introShown = false;

        if (GameState.lastState != 66)
        {
            this.currentSequence.setItemVisible(2, false);
            this.currentSequence.setItemVisible(4, false);
        }
    }

    @Override
    public boolean release()
    {
        super.release();
        // GameState.onPopupClosed runs before any queued slot is shown. Each queued slot then gets
        // a popup with this title and cardTextId, falling back to messageTextId, and false is
        // returned when at least one was shown.
        GameState.onPopupClosed();
        int registeredLen = 0;

        for (int i = 0; i < 9; i++)
        {
            if (PopupQueue.hasQueuedAt(i))
            {
                this.cardTextId = this.cardTextId < 0 ? this.messageTextId : this.cardTextId;

                PopupQueue.showTitledPopup(this.title, this.cardTextId, this.parentNode, this.nextState, i);
                registeredLen = 1;
            }
        }

        if (registeredLen != 0)
        {
            return false;
        }
        return true;
    }

    @Override
    public void onUpdate()
    {
        if (!this.introShown)
        {
            GameState.playSound(40);
            this.introShown = true;
        }

        if (this.scrollPos < (Clock.getWidth() >> 1) + Clock.getWidth())
        {
            this.scrollPos += scrollStep;
            setRowsVisible(false);
        }
        else
        {
            setRowsVisible(true);
            int key = Clock2.getState();

            // After the slide, states 18, 5, 11 or 19 close the popup: pop_result 1, pop_id 101
            // and finish are set on every close, and pop_text_id only for message text 2442.
            if ((key == 18) || (key == 5) || (key == 11) || (key == 19))
            {
                if (this.messageTextId == 2442)
                {
                	putIntAttribute("pop_text_id", messageTextId);
                }

                putIntAttribute("pop_result", 1);
                putIntAttribute("pop_id", 101);
                putBooleanAttribute("finish", true);

                // The follow-up state is entered only when PopupQueue has nothing queued and
                // nextState is set.
                if (!PopupQueue.hasQueued(true) && this.nextState != -1)
                {
                    GameState.changeState(this.nextState);

                    // Some follow-up states need extra work after changeState: 72 sends a tracking
                    // event, 5 finishes the parent, and 149 prepares and writes a save.
                    if (72 == this.nextState)
                    {
                        GameState.trackEvent("258089");
                        GameState.sendTracking();
                    }
                    else if ((this.nextState == 5) && hasParent())
                    {
                        this.parentNode.putBooleanAttribute("finish", true);
                        // The range event starts only when the current tutorial step's rule has 5
                        // in column 1.
                        if ((GameState.isTutorialActive()) && (Tables.rangeRules[GameState.tutorialStep][1] == 5))
                        {
                            GameFlags.startRangeEvent(0);
                        }
                    }

                    if (this.nextState == 149)
                    {
                        GameFlags.savePending = true;
                        SaveData.prepareSave();
                        SaveData.writeSave();
                    }
                }
            }
        }
    }

    @Override
    public void onRender()
    {
    	
        if (GameState.lastState != 66)
        {
            this.currentSequence.setTextStyled(this.title, 2, 0, 0);
            this.currentSequence.setTextWrapped(this.message, 4, 0, 0);
        }

        if (this.scrollPos < (Clock.getWidth() >> 1) + Clock.getWidth())
        {
            WidgetUtil.imageSets[13].drawFrame(2, this.scrollPos,  Clock.getHeight() >> 1);
        }
        
        // Rows stay hidden during the first half of the slide; from width/2 onward they are shown
        // with labels while the frame is still moving.
        if (this.scrollPos < Clock.getWidth() >> 1)
        {
            for (int i = 0; i < this.rewardCount; i++)
            {
                this.currentSequence.setItemVisible(this.firstRowY + this.rowSpacing * i, false);
            }
        }
        else
        {
            if (this.rewardCount == 1)
            {
                // A single reward re-applies its icon to row 9 on every render.
                this.firstRowY = 9;

                this.currentSequence.setItemPosition(this.firstRowY, 5, GameState.getRewardIconSprite(this.rewardTypes[0]));
                this.currentSequence.setItemPosition(this.firstRowY, 6, GameState.getRewardIconFrame(this.rewardTypes[0]));
            }
           
            for (int i = 0; i < this.rewardCount; i++)
            {
                this.currentSequence.setItemVisible(this.firstRowY + this.rowSpacing * i, true);
                
                // Labels go to titleY + 2i, with each amount decoded back from its encodeValue
                // form.
                this.currentSequence.setText(GameState.formatReward(this.rewardTypes[i], GameState.decodeValue(this.rewardAmounts[i])), this.titleY + this.rowSpacing * i);
            }
        }
    }

    static
    {
        scrollStep = 100;
    }
}
