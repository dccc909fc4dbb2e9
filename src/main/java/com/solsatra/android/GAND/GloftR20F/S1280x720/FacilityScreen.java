/*
 * Runs the facility screen for four facilities numbered 0 to 3. It checks their production and
 * upgrade timers, adds finished production to stock, advances ranks, and keeps buttons, labels and
 * countdown events in step with SaveData. Facilities 1 and 2 build up stock that is capped by
 * column 6 of their rank's sprite table and collected into CurrencyStore. Facility 0 keeps a
 * single stored amount, and facility 3 has only an upgrade timer. A timer holds an end point on
 * the ByteFlags.getMinOffset clock, so the time left is that end minus the clock, and 0 means no
 * timer. load and onUpdate both run updateTimers before refreshing buttons and labels, so the
 * display reflects any batch or rank change made in the same call.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacilityScreen extends SceneNode {

   public FacilityScreen() {
      super.startSequence(89, 0);
   }

   /**
    * Returns the time left on a facility's production timer, in the units of the
    * ByteFlags.getMinOffset clock. For example, a stored end of 1000 with the clock at 990 and a
    * duration of 24 gives 10. A result larger than the rank's full duration is treated as out of
    * range: the stored end is first reduced modulo ByteFlags.getModulus and the clock is
    * subtracted again.
    */
   public static int getRemainingTime(int facility) {
      int duration = 0;
      int startTime = getStartTime(facility);
      switch(facility) {
         case 0:
            duration = SaveData.kitSprites[SaveData.getRankCounter(0)][5].getValue();
            break;
         case 1:
            duration = SaveData.crestSprites[SaveData.getRankCounter(1)][5].getValue();
            break;
         case 2:
            duration = SaveData.boardSprites[SaveData.getRankCounter(2)][5].getValue();
      }

      int remaining = startTime - ByteFlags.getMinOffset();
      if(remaining > duration) {
         remaining = startTime % ByteFlags.getModulus() - ByteFlags.getMinOffset();
      }

      return remaining;
   }

   /**
    * Uses the same end-minus-clock rule as getRemainingTime, but for the rank upgrade timer from
    * getRankCounterKey. The limit is twice the next rank's column-0 value; for example, 3 gives a
    * limit of 6. This method serves all four facilities, including 3.
    */
   public static int getRemainingUpgrade(int facility) {
      int timer = SaveData.getRankCounterKey(facility);
      int limit = getUpgradeHours(facility) << 1;
      int remaining = timer - ByteFlags.getMinOffset();
      if(remaining > limit) {
         remaining = timer % ByteFlags.getModulus() - ByteFlags.getMinOffset();
      }

      return remaining;
   }

   /**
    * Gives the production length at the current rank (column 5), the same value getRemainingTime
    * uses as its limit. Facility numbers other than 0 to 2 yield 0.
    */
   public static int getUpgradeDuration(int facility) {
      int duration = 0;
      int index = SaveData.getRankCounter(facility);
      switch(facility) {
         case 0:
            duration = SaveData.kitSprites[index][5].getValue();
            break;
         case 1:
            duration = SaveData.crestSprites[index][5].getValue();
            break;
         case 2:
            duration = SaveData.boardSprites[index][5].getValue();
      }

      return duration;
   }

   /**
    * Reads column 0 of the row for the next rank rather than the current one. Facility 3 uses
    * iconSprites, and any other number yields 0.
    */
   public static int getUpgradeHours(int facility) {
      int hours = 0;
      int row = SaveData.getNextRankCounter(facility);
      switch(facility) {
         case 0:
            hours = SaveData.kitSprites[row][0].getValue();
            break;
         case 1:
            hours = SaveData.crestSprites[row][0].getValue();
            break;
         case 2:
            hours = SaveData.boardSprites[row][0].getValue();
            break;
         case 3:
            hours = SaveData.iconSprites[row][0].getValue();
      }

      return hours;
   }

   /**
    * Reads the stored production end for facilities 0 to 2 from SaveData.flags at a fixed offset
    * for each. Any other facility returns 0, which every caller here treats as no running
    * production.
    */
   private static int getStartTime(int facility) {
      int startTime = 0;
      int offset = -1;
      switch(facility) {
         case 0:
            offset = 5363;
            break;
         case 1:
            offset = 5398;
            break;
         case 2:
            offset = 5408;
      }

      if(offset != -1) {
         startTime = Clock2.readInt(SaveData.flags, offset);
      }

      return startTime;
   }

   /**
    * Adds one production batch unless canHarvest already reports the facility as full; only in
    * that case does it also store 0 through SaveData.storeChoiceValue and mark the save dirty.
    * updateTimers calls this when a timer reaches zero and decides afterwards whether to schedule
    * the next batch.
    */
   private void harvest(int facility) {
      if(!canHarvest(facility)) {
         int index = SaveData.getRankCounter(facility);
         switch(facility) {
            case 0:
               // Facility 0 overwrites its stored amount with the rank's grid A value rather than
               // adding to it.
               Clock2.writeInt(SaveData.flags, 5367, GameState.unpackAmount(SaveData.getRankGridA(index)));
               break;
            case 1:
               byte[] hospitalBuffer = SaveData.flags;
               // Stock bytes are kept encoded in flags: decode, add the rank's grid B amount,
               // re-encode, then clamp to the column-6 capacity. Example: stock 8, grid 5 and
               // capacity 10 give 13, which is clamped to 10.
               byte hospitalStock = GameState.decodeByte(SaveData.flags[5402]);
               hospitalBuffer[5402] = GameState.encodeByte((byte)(hospitalStock + SaveData.getRankGridB(index)));
               byte hospitalMax = (byte)SaveData.crestSprites[index][6].getValue();
               if(hospitalMax < GameState.decodeByte(SaveData.flags[5402])) {
                  SaveData.flags[5402] = GameState.encodeByte(hospitalMax);
               }
               break;
            case 2:
               byte[] physioBuffer = SaveData.flags;
               // Same decode, add, re-encode and clamp as facility 1, using grid C and
               // boardSprites.
               byte physioStock = GameState.decodeByte(SaveData.flags[5412]);
               physioBuffer[5412] = GameState.encodeByte((byte)(physioStock + SaveData.getRankGridC(index)));
               byte physioMax = (byte)SaveData.boardSprites[index][6].getValue();
               if(physioMax < GameState.decodeByte(SaveData.flags[5412])) {
                  SaveData.flags[5412] = GameState.encodeByte(physioMax);
               }
         }

         canHarvest(facility);
         SaveData.storeChoiceValue(facility, 0, false);
         SaveData.markDataDirty();
      }

   }

   /**
    * Moves the hospital's (1) or the physio centre's (2) stock into its CurrencyStore slot: the
    * hospital's production is the medikits (its notice is "medikit_finished", slot 3 "medikit"),
    * the physio centre's the stamina (slot 4, "stamina_finished"). A production that stopped at
    * full stock starts again, due the production time after today, as a new career's first one.
    */
   private void collect(int facility) {
      int amount = getStoredAmount(facility);
      if(amount != 0) {
         // The slot is the facility number plus 2, so 1 maps to 3 and 2 maps to 4. A zero stock
         // changes nothing, not even the dirty flag.
         CurrencyStore.addCurrency(facility + 2, amount);
         // Facility 1 clears offset 5402 and any other number clears 5412, so only 1 or 2 may be
         // passed, as onUpdate does.
         SaveData.flags[facility == 1 ? 5402 : 5412] = GameState.encodeByte((byte)0);
         // With no timer running, the new value is the clock plus one full duration, so
         // getRemainingTime right after returns exactly the duration. Example: clock 990 and
         // duration 24 store 1014, and 1014 - 990 = 24, which is not above 24.
         if(getStartTime(facility) == 0) {
            SaveData.storeChoiceValue(facility, ByteFlags.getMinOffset() + getUpgradeDuration(facility), false);
         }

         SaveData.markDataDirty();
      }

   }

   /**
    * Returns true when the facility takes no new batch. For facility 0 that is while it still
    * holds a nonzero amount. For facilities 1 and 2 it is when the byte at their stock offset,
    * passed through GameState.encodeByte, is at least the rank's column-6 value. Facility 3 and
    * unknown numbers always return true, so harvest does nothing for them.
    */
   private static boolean canHarvest(int facility) {
      boolean full = true;
      int index = SaveData.getRankCounter(facility);
      switch(facility) {
         case 0:
            if(GameState.unpackAmount(Clock2.readInt(SaveData.flags, 5367)) == 0) {
               full = false;
            }
            break;
         case 1:
            if(GameState.encodeByte(SaveData.flags[5402]) < SaveData.crestSprites[index][6].getValue()) {
               full = false;
            }
            break;
         case 2:
            if(GameState.encodeByte(SaveData.flags[5412]) < SaveData.boardSprites[index][6].getValue()) {
               full = false;
            }
      }

      return full;
   }

   /**
    * Returns the collectable stock. The 255 mask reads the decoded byte as 0 to 255 rather than
    * signed, and facility 3 returns 0.
    */
   private static int getStoredAmount(int facility) {
      int amount = 0;
      switch(facility) {
         case 0:
            amount = GameState.decodeAmount(Clock2.readInt(SaveData.flags, 5367));
            break;
         case 1:
            amount = 255 & GameState.decodeByte(SaveData.flags[5402]);
            break;
         case 2:
            amount = 255 & GameState.decodeByte(SaveData.flags[5412]);
      }

      return amount;
   }

   /**
    * Updates each facility's buttons in the order 0, 3, 1, 2. A facility at its top rank hides its
    * whole item range. Otherwise four items show while no upgrade runs, and one other item shows
    * while one does.
    */
   private void updateButtons() {
      boolean enabled = true;
      if(SaveData.isRankMaxed(0)) {
         int id = 97;

         while(true) {
            if(id > 105) {
               break;
            }

            currentSequence.setItemVisible(id, false);
            ++id;
         }
      } else {
         boolean upgrading;
         if(SaveData.getRankCounterKey(0) != 0) {
            upgrading = true;
         } else {
            upgrading = false;
         }

         currentSequence.setItemVisible(97, !upgrading);
         currentSequence.setItemVisible(98, !upgrading);
         currentSequence.setItemVisible(99, !upgrading);
         currentSequence.setItemVisible(100, !upgrading);
         currentSequence.setItemVisible(102, upgrading);
      }

      if(SaveData.isRankMaxed(3)) {
         int id = 71;

         while(true) {
            if(id > 79) {
               break;
            }

            currentSequence.setItemVisible(id, false);
            ++id;
         }
      } else {
         boolean upgrading;
         if(SaveData.getRankCounterKey(3) != 0) {
            upgrading = true;
         } else {
            upgrading = false;
         }

         currentSequence.setItemVisible(71, !upgrading);
         currentSequence.setItemVisible(72, !upgrading);
         currentSequence.setItemVisible(73, !upgrading);
         currentSequence.setItemVisible(74, !upgrading);
         currentSequence.setItemVisible(76, upgrading);
      }

      if(SaveData.isRankMaxed(1)) {
         int id = 49;

         while(true) {
            if(id > 57) {
               break;
            }

            currentSequence.setItemVisible(id, false);
            ++id;
         }
      } else {
         boolean upgrading;
         if(SaveData.getRankCounterKey(1) != 0) {
            upgrading = true;
         } else {
            upgrading = false;
         }

         currentSequence.setItemVisible(49, !upgrading);
         currentSequence.setItemVisible(50, !upgrading);
         currentSequence.setItemVisible(51, !upgrading);
         currentSequence.setItemVisible(52, !upgrading);
         currentSequence.setItemVisible(54, upgrading);
      }

      if(SaveData.isRankMaxed(2)) {
         int id = 23;

         while(true) {
            if(id > 31) {
               break;
            }

            currentSequence.setItemVisible(id, false);
            ++id;
         }
      } else {
         boolean upgrading;
         if(SaveData.getRankCounterKey(2) != 0) {
            upgrading = true;
         } else {
            upgrading = false;
         }

         currentSequence.setItemVisible(23, !upgrading);
         currentSequence.setItemVisible(24, !upgrading);
         currentSequence.setItemVisible(25, !upgrading);
         currentSequence.setItemVisible(26, !upgrading);
         currentSequence.setItemVisible(28, upgrading);
      }

      // enabled is still true here, so showHospital is simply hospitalStock != 0; enabled is then
      // reused and ends false only when facility 2 has no stock.
      int hospitalStock = getStoredAmount(1);
      boolean showHospital;
      if(hospitalStock != 0) {
         showHospital = enabled;
      } else {
         showHospital = false;
      }

      currentSequence.setItemVisible(45, showHospital);
      // Items 44, 48, 18 and 22 are always hidden by this method.
      currentSequence.setItemVisible(44, false);
      currentSequence.setItemVisible(48, false);
      int physioStock = getStoredAmount(2);
      if(physioStock == 0) {
         enabled = false;
      }

      currentSequence.setItemVisible(19, enabled);
      currentSequence.setItemVisible(18, false);
      currentSequence.setItemVisible(22, false);
   }

   /**
    * Advances at most one finished rank upgrade through startNextUpgrade, then handles each
    * finished production timer. Facility 0 always stops after its batch, while facilities 1 and 2
    * chain the next batch as long as they are not full.
    */
   private void updateTimers() {
      startNextUpgrade();
      if(getStartTime(0) != 0 && getRemainingTime(0) <= 0) {
         this.harvest(0);
         SaveData.storeChoiceValue(0, 0, true);
      }

      int hospitalStart = getStartTime(1);
      // The duration is read before harvest, so it belongs to the rank in effect at that moment.
      int hospitalDuration = SaveData.crestSprites[SaveData.getRankCounter(1)][5].getValue();
      if(hospitalStart != 0 && getRemainingTime(1) <= 0) {
         this.harvest(1);
         if(!canHarvest(1)) {
            // The next end is the old end plus one duration, not the clock plus one, so missed
            // batches are caught up. Example: end 100, duration 24 and clock 130 give a new end of
            // 124, which is still not after the clock, so the next call harvests again. One batch
            // is added per call until the end passes the clock or storage is full.
            SaveData.storeChoiceValue(1, hospitalStart + hospitalDuration, true);
         } else {
            SaveData.storeChoiceValue(1, 0, true);
         }
      }

      int physioStart = getStartTime(2);
      int physioDuration = SaveData.boardSprites[SaveData.getRankCounter(2)][5].getValue();
      if(physioStart != 0 && getRemainingTime(2) <= 0) {
         this.harvest(2);
         if(!canHarvest(2)) {
            SaveData.storeChoiceValue(2, physioStart + physioDuration, true);
         } else {
            SaveData.storeChoiceValue(2, 0, true);
         }
      }

   }

   /**
    * The else-if chain advances at most one facility per call, checked in the order 0, 3, 1, 2. A
    * second finished upgrade waits for the next call, which updateTimers makes on every update.
    */
   public static void startNextUpgrade() {
      if(SaveData.getRankCounterKey(0) != 0 && getRemainingUpgrade(0) <= 0) {
         SaveData.advanceRank(0);
      } else if(SaveData.getRankCounterKey(3) != 0 && getRemainingUpgrade(3) <= 0) {
         SaveData.advanceRank(3);
      } else if(SaveData.getRankCounterKey(1) != 0 && getRemainingUpgrade(1) <= 0) {
         SaveData.advanceRank(1);
      } else if(SaveData.getRankCounterKey(2) != 0 && getRemainingUpgrade(2) <= 0) {
         SaveData.advanceRank(2);
      }

   }

   /**
    * Sets attribute 6 of each facility's level item to a fixed base plus its rank, so each rank
    * selects the next consecutive value.
    */
   private void updateLabels() {
      currentSequence.setItemPosition(88, 6, SaveData.getRankCounter(0) + 207);
      currentSequence.setItemPosition(40, 6, 233 + SaveData.getRankCounter(1));
      currentSequence.setItemPosition(14, 6, 215 + SaveData.getRankCounter(2));
      currentSequence.setItemPosition(66, 6, 224 + SaveData.getRankCounter(3));
   }

   /**
    * Writes the upgrade countdown into the label and moves the icon beside the text. The count is
    * halved with rounding up, so 5 becomes 3 and 6 stays 3. moveItemBy takes a delta, which is why
    * x is the target minus the icon's current x.
    */
   private void drawLabel(int iconId, int labelId, int facility) {
      String text = GameState.formatTime(GameState.getText(3340), (1 + getRemainingUpgrade(facility)) / 2);
      short labelX = currentSequence.getShortAttr(labelId, 2);
      short font = currentSequence.getShortAttr(labelId, 5);
      int x;
      if(GameState.layoutMode == 17) {
         // In layout mode 17 the icon goes to the right of the text. Example: label x 600 and text
         // width 100 give an edge of 650; with touchOffsetD times screenScale equal to 40, the
         // target is 670.
         int textEdge = labelX + WidgetUtil.measureText(font, text) / 2;
         int offset = (int)(ScreenConstants.touchOffsetD * ScreenConstants.screenScale / 2.0F);
         int shifted = textEdge + offset;
         int iconX = currentSequence.getShortAttr(iconId, 2);
         x = shifted - iconX;
      } else {
         // Otherwise the icon goes to the left of the text's left edge, less the full scaled
         // touchOffsetC.
         int textEdge = labelX - WidgetUtil.measureText(font, text) / 2;
         int offset = (int)(ScreenConstants.screenScale * (float)ScreenConstants.touchOffsetC);
         int shifted = textEdge - offset;
         int iconX = currentSequence.getShortAttr(iconId, 2);
         x = shifted - iconX;
      }

      currentSequence.setText(text, labelId);
      currentSequence.moveItemBy(iconId, x, 0);
   }

   @Override
   public final void load() {
      super.load();
      // Starts with several items hidden, including the upgrade countdown labels and the stock and
      // time texts that onRender fills.
      currentSequence.setItemVisible(104, false);
      currentSequence.setItemVisible(103, false);
      currentSequence.setItemVisible(77, false);
      currentSequence.setItemVisible(78, false);
      currentSequence.setItemVisible(56, false);
      currentSequence.setItemVisible(55, false);
      currentSequence.setItemVisible(46, false);
      currentSequence.setItemVisible(47, false);
      currentSequence.setItemVisible(30, false);
      currentSequence.setItemVisible(29, false);
      currentSequence.setItemVisible(20, false);
      currentSequence.setItemVisible(21, false);
      currentSequence.setItemVisible(108, false);
      currentSequence.setItemVisible(109, false);
      currentSequence.setItemVisible(110, false);
      currentSequence.setItemVisible(111, false);
      currentSequence.setItemVisible(113, false);
      currentSequence.setItemVisible(112, false);
      // updateTimers comes first so that updateButtons and updateLabels see any batch or rank
      // change it makes.
      this.updateTimers();
      this.updateButtons();
      this.updateLabels();
   }

   @Override
   public final void onUpdate() {
      this.updateTimers();
      int screen = Clock2.getState();
      int itemId;
      // Input is handled only in states 18, 5 and 11; state 19 leaves for state 91.
      if(screen != 18 && screen != 5 && screen != 11) {
         if(screen == 19) {
            GameState.changeState(91);
         }
      } else {
         InputEvent focused = currentSequence.focused;
         if(focused == null) {
            itemId = -1;
         } else {
            itemId = focused.id;
         }

         // Items 98, 50, 24 and 72 are the upgrade buttons for facilities 0, 1, 2 and 3. The
         // dialog event is attached only when that facility has no upgrade running.
         if(itemId == 24 || itemId == 50 || itemId == 72 || itemId == 98) {
            int facility = 0;
            switch(itemId) {
               case 24:
                  facility = 2;
                  break;
               case 50:
                  facility = 1;
                  break;
               case 72:
                  facility = 3;
                  break;
               case 98:
                  facility = 0;
            }

            try {
               JSONObject params = new JSONObject();
               params.put("facility type", facility);
               if(SaveData.getRankCounterKey(facility) == 0) {
                  this.attachNode(GameState.makeEvent(110, params));
               }
            } catch (Exception e) {
               ;
            }
         } else if(itemId == 69) {
            GameState.changeState(112);
            WidgetUtil.pendingCommand = 12;
         }

         // Buttons 45 and 19, shown while the hospital or the physio centre holds stock, collect it.
         if(itemId == 45 || itemId == 19) {
            // collect has no effect when the stock is zero.
            this.collect(itemId == 45 ? 1 : 2);
         }
      }

      // Buttons and labels are refreshed after input, so an upgrade start or a collection shows in
      // the same update.
      this.updateButtons();
      this.updateLabels();
      // Each running timer reports the seconds left, worked out from hours times 3600 minus the
      // elapsed time, together with the current time in seconds.
      // A timer holds the count of the timers' clock (ByteFlags.getMinOffset) its production or
      // upgrade ends at: the elapsed time counts back from that end's second by the hours, so the
      // notice is due at the end.
      int hospitalStart = getStartTime(1);
      if(hospitalStart != 0) {
         // The hours term cancels out, so count_down equals ByteFlags.toSeconds(end) minus
         // Clock.getTime(). Example: an end of 5000 and a clock of 4400 give 600 whatever the
         // duration. Production timers use getUpgradeDuration here.
         int elapsed = Clock.getTime() - ByteFlags.toSeconds(hospitalStart) + getUpgradeDuration(1) * 60 * 60;
         int countDown = getUpgradeDuration(1) * 60 * 60 - elapsed;

         try {
            JSONObject event = new JSONObject();
            event.put("count_down", countDown);
            event.put("time_then", Clock2.nowMillis() / 1000L);
            // The event is sent on every onUpdate while the timer runs, each time with the current
            // nowMillis in whole seconds.
            GameState.sendEvent(event, "medikit_finished");
         } catch (JSONException e) {
            ;
         }
      }

      int physioStart = getStartTime(2);
      if(physioStart != 0) {
         int elapsed = Clock.getTime() - ByteFlags.toSeconds(physioStart) + getUpgradeDuration(2) * 60 * 60;
         int countDown = getUpgradeDuration(2) * 60 * 60 - elapsed;

         try {
            JSONObject event = new JSONObject();
            event.put("count_down", countDown);
            event.put("time_then", Clock2.nowMillis() / 1000L);
            GameState.sendEvent(event, "stamina_finished");
         } catch (JSONException e) {
            ;
         }
      }

      // Upgrade timers come from getRankCounterKey and use the next rank's column-0 hours; the
      // same cancellation applies.
      int stadiumTimer = SaveData.getRankCounterKey(0);
      if(stadiumTimer != 0) {
         int elapsed = Clock.getTime() - ByteFlags.toSeconds(stadiumTimer) + getUpgradeHours(0) * 60 * 60;
         int countDown = getUpgradeHours(0) * 60 * 60 - elapsed;

         try {
            JSONObject event = new JSONObject();
            event.put("count_down", countDown);
            event.put("time_then", Clock2.nowMillis() / 1000L);
            GameState.sendEvent(event, "stadium_upgrade");
         } catch (JSONException e) {
            ;
         }
      }

      int youthCampTimer = SaveData.getRankCounterKey(3);
      if(youthCampTimer != 0) {
         int elapsed = Clock.getTime() - ByteFlags.toSeconds(youthCampTimer) + getUpgradeHours(3) * 60 * 60;
         int countDown = getUpgradeHours(3) * 60 * 60 - elapsed;

         try {
            JSONObject event = new JSONObject();
            event.put("count_down", countDown);
            event.put("time_then", Clock2.nowMillis() / 1000L);
            GameState.sendEvent(event, "youth_camp_upgrade");
         } catch (JSONException e) {
            ;
         }
      }

      int hospitalTimer = SaveData.getRankCounterKey(1);
      if(hospitalTimer != 0) {
         int elapsed = Clock.getTime() - ByteFlags.toSeconds(hospitalTimer) + getUpgradeHours(1) * 60 * 60;
         int countDown = getUpgradeHours(1) * 60 * 60 - elapsed;

         try {
            JSONObject event = new JSONObject();
            event.put("count_down", countDown);
            event.put("time_then", Clock2.nowMillis() / 1000L);
            GameState.sendEvent(event, "hospitcal_upgrade");
         } catch (JSONException e) {
            ;
         }
      }

      int physioTimer = SaveData.getRankCounterKey(2);
      if(physioTimer != 0) {
         int elapsed = Clock.getTime() - ByteFlags.toSeconds(physioTimer) + getUpgradeHours(2) * 60 * 60;
         int countDown = getUpgradeHours(2) * 60 * 60 - elapsed;

         try {
            JSONObject event = new JSONObject();
            event.put("count_down", countDown);
            event.put("time_then", Clock2.nowMillis() / 1000L);
            GameState.sendEvent(event, "physio_centre_upgrade");
         } catch (JSONException e) {
            ;
         }
      }

   }

   @Override
   public final void onRender() {
      // While an upgrade runs, its buttons are hidden again on every render and the countdown
      // label is redrawn with its icon.
      if(SaveData.getRankCounterKey(0) != 0) {
         currentSequence.setItemVisible(97, false);
         currentSequence.setItemVisible(98, false);
         this.drawLabel(105, 104, 0);
      }

      if(SaveData.getRankCounterKey(3) != 0) {
         currentSequence.setItemVisible(71, false);
         currentSequence.setItemVisible(72, false);
         this.drawLabel(79, 78, 3);
      }

      if(SaveData.getRankCounterKey(1) != 0) {
         currentSequence.setItemVisible(49, false);
         currentSequence.setItemVisible(50, false);
         this.drawLabel(57, 56, 1);
      }

      if(SaveData.getRankCounterKey(2) != 0) {
         currentSequence.setItemVisible(23, false);
         currentSequence.setItemVisible(24, false);
         this.drawLabel(31, 30, 2);
      }

      int hospitalStart = getStartTime(1);
      int hospitalStock = getStoredAmount(1);
      // The time left shows only while a batch runs and nothing is stocked. Otherwise capacity and
      // stock are shown, including when production has stopped.
      if(hospitalStart != 0 && hospitalStock <= 0) {
         getUpgradeDuration(1);
         int remaining = getRemainingTime(1);
         String timeText = GameState.formatTime(GameState.getText(3340), remaining);
         currentSequence.setText(timeText, 47);
      } else {
         // Capacity is column 6 of the current rank, the same cap that harvest clamps to.
         int capacity = SaveData.crestSprites[SaveData.getRankCounter(1)][6].getValue();
         String stockText = GameState.formatFraction("" + capacity, "" + hospitalStock);
         currentSequence.setText(stockText, 46);
      }

      int physioStart = getStartTime(2);
      int physioStock = getStoredAmount(2);
      // Same rule for facility 2, writing to item 21 or 20.
      if(physioStart != 0 && physioStock <= 0) {
         getUpgradeDuration(2);
         int remaining = getRemainingTime(2);
         String timeText = GameState.formatTime(GameState.getText(3340), remaining);
         currentSequence.setText(timeText, 21);
      } else {
         int capacity = SaveData.boardSprites[SaveData.getRankCounter(2)][6].getValue();
         String stockText = GameState.formatFraction("" + capacity, "" + physioStock);
         currentSequence.setText(stockText, 20);
      }

      // Ranks are 0-based, so 1 is added before the level is shown.
      String stadiumLevel = GameState.combine(GameState.getText(2832), GameState.toText(1 + SaveData.getRankCounter(0)));
      currentSequence.setText(stadiumLevel, 89);

      String youthCampLevel = GameState.combine(GameState.getText(2832), GameState.toText(1 + SaveData.getRankCounter(3)));
      currentSequence.setText(youthCampLevel, 67);

      String hospitalLevel = GameState.combine(GameState.getText(2832), GameState.toText(1 + SaveData.getRankCounter(1)));
      currentSequence.setText(hospitalLevel, 41);

      String physioLevel = GameState.combine(GameState.getText(2832), GameState.toText(1 + SaveData.getRankCounter(2)));
      currentSequence.setText(physioLevel, 15);
   }

}
