/*
 * Keeps static per-slot queues of record ids and shows a slot's records as a scrollable popup
 * list. Callers fill a slot with enqueue and markLastSeen and then call showTitledPopup. That call
 * either raises event 117 carrying the text id and title, or, when the slot is empty, changes
 * state straight away. A PopupQueue built from such a JSON object reads the current slot in load,
 * copies each record's bytes from SaveData, and scrolls and draws them as rows. release raises
 * event 52 while SaveData still has pending entries; otherwise clearPending2 moves on to the state
 * saved by showTitledPopup.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class PopupQueue extends SceneNode
{
  private static int currentSlot;
  private int visibleCount;
  /**
   * Holds one pair per queued entry: index 2n is the record id and 2n+1 the flag set by
   * markLastSeen, so 60 ints give 30 pairs.
   */
  private static int[]     queueTypes;
  /**
   * Number of queued entries for each of the 9 slots.
   */
  public static int[]     queueCounts;
  
  private int textId2;
  private int layer;
  private ImageData[] items;
  private String           title;
  private int itemCount;
  public static boolean    popupActive = false;
  /**
   * State to enter when the popup closes, or -1; it is set only when a popup is actually raised.
   */
  private static int pendingState = -1;

  
  static{
  queueTypes = new int[60];
  queueCounts = new int[9];
  currentSlot = 0;
  }
  	
  public static boolean hasQueued(boolean boolval)
  {
	  
	  boolean result = false;
	  
	  for(int i = 0; i < 9; i++)
	  {
		  if(queueCounts[i] > 0)
		  {
			  result = true;
			  break;
		  }
	  }
	  
	  return result;
  }
	  
  public static void showTextPopup(int param1, SceneNode creator, int slot)
  {
	  // Uses slot 0 with a fixed text id, no creator and next state -1.
	  showTitledPopup(null, 0xd63, null, -1, 0);
  }
  

  
  public static void showTitledPopup(String titleTxt, int txtId, SceneNode creator, int nextState, int slot)
  {
	 
	  currentSlot = slot;
	  
	  try
	  {
		  // With nothing queued in this slot, no popup is raised and the state changes at once;
		  // otherwise nextState waits in pendingState until clearPending2.
		  if(queueCounts[currentSlot] > 0)
		  {
			  pendingState = nextState;
                JSONObject pntr = new JSONObject();
                pntr.put("TEXT_ID", txtId);
            
				if (titleTxt != null){
					pntr.put("title", titleTxt);
				}
					          			  
				if(creator != null){
					creator.attachNode(GameState.makeEvent(117, pntr));
				}
				else{
					// Without a creator the event goes through GameState.dispatch instead of being
					// attached to a node.
					GameState.dispatch(GameState.makeEvent(117, pntr), true);
				}
						popupActive = true;
		  }
		  else {GameState.changeState(nextState);}
	  }
	  catch(Exception exception){}
  }
  
  public static void enqueue(int type, int count)
  {
	 // The second argument selects the slot, and the id goes to the pair indexed by that slot's
	 // current count. Example: slot 3 holding 2 entries writes queueTypes[4], and its count
	 // becomes 3.
	 queueTypes[queueCounts[count] << 1] = type;
	  queueCounts[count]++;
	  
  }
  
  public static void markLastSeen(int i)
  {
	  // Flags the newest entry of slot i: with 3 queued, the index is ((3-1)<<1)+1 = 5. The slot
	  // must hold at least one entry, or the index becomes -1.
	  int indx = ((queueCounts[i] - 1) << 1) + 1;
	queueTypes[indx] = 1;
  }

  public static boolean hasQueuedAt(int index)
  {
	return queueCounts[index] > 0;  
  }
  
  public static void clearPending2()
  {
	  // Both flags are reset after the change, so a second call changes no state.
	  if(pendingState >= 0){GameState.changeState(pendingState);}
	  
	 pendingState = -1;
	 popupActive = false;
  }
  
  
  	public PopupQueue(JSONObject pntr) {
  		
		itemCount = 0;
		textId2 = -1;
		layer = 13;
		visibleCount = 0;
 
		super.startSequence(layer, 0);
		
		if (pntr != null) {
			try {
				textId2 = pntr.optInt("TEXT_ID", -1);
				title = pntr.optString("title", null);
	
			} catch (Exception exception) {
				textId2 = -1;
				title = null;
			}
		}

  	}
  

    @Override
    public void load()
    {
        super.load();
        for (int i = 13; i <= 22; i++)
        {
            currentSequence.setItemVisible(i, false);
        }

        GameState.checkSocialAvailable();

        int i = queueCounts[PopupQueue.currentSlot];
        // items has one row per queued id. An id whose record is null leaves a null row, which
        // onRender skips.
        items = new ImageData[i];

        currentSequence.setItemVisible(30, false);
        currentSequence.setItemVisible(31, false);
        for (int j = 0; j < i; j++)
        {
            int k = queueTypes[(j << 1)];
            // ids from 30 upwards refer to the second store
            byte[] tmp = k < 30 ? SaveData.getPlayerRecord(k) : SaveData.getEntryCopy(k - 30);
            if (tmp != null)
            {
                String str = k < 30 ? SaveData.getFullName(k) : SaveData.getRecordLabel(k - 30);
                boolean flag = queueTypes[((j << 1) + 1)] == 1;
                items[j] = new ImageData();
                items[j].name = str;
                items[j].data = new byte[tmp.length];
                System.arraycopy(tmp, 0, items[j].data, 0, items[j].data.length);
                if (GameState.lastState != 66)
                {           
                	currentSequence.setItemVisible(2, false);
                }
            }
        }

        // Used as the number of rows that fit in list element 29 when the scroll limits are worked
        // out.
        visibleCount = WidgetUtil.getElementPercent(layer, 29);
        GameState.listIndex = 0;
        itemCount = items.length;
    }

    @Override
    public boolean release()
    {
        super.release();
         items = null;

        boolean flag = true;
        // While SaveData has pending entries, event 52 goes to the parent or to
        // GameState.dispatch, and false is returned with pendingState kept.
        if (SaveData.getPendingCount() > 0)
        {
            if (hasParent())
            {
            	parentNode.attachNode(GameState.makeEvent(52, (JSONObject) null));
                
            } else
            {
                GameState.dispatch(GameState.makeEvent(52, (JSONObject) null), true);
            }
            flag = false;
        }
        else
        {
            clearPending2();
        }
        return flag;
    }

    @Override
    public void onUpdate()
    {
        int elmtId = Clock2.getState();
        
          // State 19 empties the queue: every pair becomes -1 and this slot's count becomes 0.
          if (elmtId == 19) {
        	Clock2.fillArray(queueTypes, -1);
        	queueCounts[currentSlot] = 0;
            putBooleanAttribute("finish", true);
        }

        if (GameState.hasPendingRefresh()) {
            GameState.checkSocialAvailable();
        }
        int keys = currentSequence.getState(29);

        // k is the highest first-row index, itemCount - visibleCount floored at 0: 8 items with 5
        // visible give 3.
        int k = -(visibleCount - itemCount);
        if (k <= 0) {
        	k = 0;
        }

        if (!currentSequence.isEnabled(29))
        {

        	if (keys != 0) {
                currentSequence.setSlot(29);
                GameState.listIndex += keys;
                // clamp is called as (min, max, value), which keeps listIndex within 0..k.
                GameState.listIndex = MathUtil.clamp(0, k, GameState.listIndex);
        	}
        }
 
        // Each arrow shows while the list can scroll its way.
        currentSequence.setItemVisible(30, false);

        currentSequence.setItemVisible(31, false);
        if (itemCount > visibleCount)
        {
            if (GameState.listIndex > 0)
                currentSequence.setItemVisible(31, true);
            if (GameState.listIndex < k)
                currentSequence.setItemVisible(30, true);
        }
        
        GameState.listLast = k > 0 ? k : 0;
    }

    @Override
    public void onRender()
  {

    if (this.textId2 >= 0) {
      if (GameState.lastState != 66)
          currentSequence.setTextStyled(this.title, 2, 0, 0);
    }
    currentSequence.clearSlot(29);
    int delta = currentSequence.getState(29);
    int rowHeight = currentSequence.getValueB(29);
    int offset = currentSequence.getValueA(29);
    // offset becomes the sub-row pixel shift; rowHeight must be non-zero for the modulo.
    offset %= rowHeight;
 
    int count = this.items.length;
   
    // With more than 5 items, the current drag delta of element 29 is added to listIndex before
    // clamping to 0..count-visibleCount.
    int first = MathUtil.clamp(0, count - visibleCount > 0 ? count - visibleCount : 0, count > 5 ? delta + GameState.listIndex : GameState.listIndex);
    // no partial scroll past either end of the list
    if (first <= 0 && offset > 0 || first >= count - visibleCount && offset < 0) {
      offset = 0;
    }
    
    for (int n = 0; n < count; n++)
    {
      if (this.items[n] == null)
        continue;
      int iconId = SaveData.getRank(this.items[n].data);
      // Byte 34 of the record selects the type, and its label text id is that value plus 330.
      int kind = this.items[n].data[34] & 0xFF;
      int level = SaveData.computeValue(this.items[n].data, kind);

      // Example: with rowHeight 100, first 2 and offset 30, row 4 sits at 230. Rows up to one
      // height outside the view are still drawn, so partly visible rows appear at both edges.
      int y = (n - first) * rowHeight + offset;
      if (y >= -rowHeight && y <= (visibleCount + 1) * rowHeight)
      {
        currentSequence.drawImageScaled(13, 0, y);
        SaveData.showSlotIcon(this.items[n].data[34], this.layer, 14, 0, y);
        kind += 330;
        
        WidgetUtil.drawLabelCached(GameState.getText(kind), this.layer, 15, 0, y);
        currentSequence.setTextStyled(new StringBuffer().append(level).toString(), 23, 0, y);
        WidgetUtil.drawLabelCached(GameFlags.truncateText(SaveData.abbreviateName(this.items[n].name), 3, 130), this.layer, 16, 0, y);
        SaveData.drawSlotHighlight(this.layer, 17, iconId, 0, y);
        GameFlags.drawRating(SaveData.computeRating(this.items[n].data), this.layer, 19, 0, y, 50);
        currentSequence.setTextStyled(new StringBuffer().append(GameState.formatText(GameState.getText(443), String.valueOf(GameState.decodeByte(this.items[n].data[41]) & 0xFF))).toString(), 20, 0, y);
        currentSequence.drawImage(21, 0, y);
        currentSequence.setTextStyled(SaveData.formatMoney(SaveData.computeScore(this.items[n].data)), 22, 0, y);
      }
    }
    // Drawing ends with the scissor reset to the whole screen.
    Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
  }
  /** The queue's popup with its title, or straight on to nextState (showTitledPopup). */
  public static void show(String titleTxt, int txtId, SceneNode creator, int nextState, int slot)
  {
	  showTitledPopup(titleTxt, txtId, creator, nextState, slot);
  }

}
