/*
 * Shows a scrollable list of reward rows (eight in mode 1, seven in mode 0) and lets the player
 * claim each row's current tier. load fixes visibleRows from item 41's height. onUpdate reads the
 * focused item to claim, navigate or switch mode, then commits item 41's scroll step into
 * scrollOffset. onRender draws the rows, in mode 1 only, in layered passes from that offset plus
 * the uncommitted step. A claim that could push gems over the cap first opens popup 95 and stores
 * the row in claimIndex; the grant happens when onUpdate later sees a confirming pop_result.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.HashSet;

import org.json.JSONObject;

public final class RewardTrackScreen extends SceneNode {
   /**
    * -1 until load sets it. Mode 1 is the eight-row list with claim buttons; for mode 0, onRender
    * draws only the scroll arrows.
    */
   private int mode = -1;
   /**
    * Rows that fit in item 41, set by refreshGrid; the largest scroll offset is the row count
    * minus this.
    */
   private int visibleRows = 0;
   /**
    * Screen row 0-4 of the held button among items 34-38, or -1; isHighlighted compares list rows
    * against it.
    */
   private int pendingIndex = -1;
   /**
    * Item 41's attribute 6 as read in load, written back by each refreshGrid so visibleRows is
    * always recomputed from the same value.
    */
   private int savedPosition = 0;
   /**
    * Frame offset per row for item 20, indexed by row; rows 0-3 add a ByteFlags bonus on top.
    */
   private int[] iconOffsets = new int[]{242, 259, 268, 250, 188, 192, 193, 189, 190, 191};
   /**
    * Row whose claim waits on confirmation popup 95; stays -1 until a capped claim sets it.
    */
   private int claimIndex = -1;
   /**
    * Title text id per row, indexed by row in onRender.
    */
   public static final int[] rewardTextIds = new int[]{2843, 2845, 2847, 2849, 2851, 2853, 2855, 2859, 2863, 2865};
   private static int cachedPhase = 0;
   private static int cachedTick = 0;
   /**
    * Index of the first visible row, kept in 0..totalRows - visibleRows by onUpdate.
    */
   private int scrollOffset = 0;
   /**
    * Gates publishing scrollOffset to GameState.scrollPosition; cleared while rootNode has a child
    * and when item 11 is chosen.
    */
   private boolean canScroll = true;
   /**
    * Progress label text id per row; the row's reward count is substituted into the text.
    */
   private int[] labelIds = new int[]{2844, 2846, 2848, 2850, 2852, 2854, 2856, 2860, 2864, 2866};

   /**
    * Highlight applies only while a row button is held and item 41 is not enabled; the list row is
    * turned into a screen row with scrollOffset, e.g. scrollOffset 2 and pendingIndex 1 highlight
    * slot 3.
    */
   private boolean isHighlighted(int slot) {
      if (this.pendingIndex == -1) {
         return false;
      } else {
         if (!currentSequence.isEnabled(41)) {
            int visibleRow = slot - this.scrollOffset;
            if (visibleRow == this.pendingIndex) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Rows 0-3 count as free while ByteFlags flag 1 is set. Free rows get no claim button, no jump
    * to state 109, and are drawn with images 39 and 40 instead of the status frame.
    */
   private static boolean isFreeSlot(int slot) {
      switch (slot) {
         case 0:
         case 1:
         case 2:
         case 3:
            return ByteFlags.getFlag(1);
         default:
            return false;
      }
   }

   public RewardTrackScreen() {
      // Starts sequence 48, whose items this class addresses by id through currentSequence.
      super.startSequence(48, 0);
   }

   @Override
   public final void load() {
      super.load();
      // Captured before refreshGrid, which writes it back to item 41 and divides it by the row
      // height.
      this.savedPosition = currentSequence.getShortAttr(41, 6);
      this.refreshGrid(false);

      for(int i = 62; i <= 70; ++i) {
         currentSequence.setItemVisible(i, false);
      }

      // applyMode(1) also resets scrollOffset and swaps the tab frames; the assignment below sets
      // mode to 1 in every case.
      if (GameState.pendingPopId == 141) {
         this.applyMode(1);
      }

      this.mode = 1;
      this.canScroll = true;
   }

   @Override
   public final void onUpdate() {
      // A popup result takes the whole frame: no input or scroll handling runs until the attribute
      // is removed.
      if (this.hasAttribute("pop_result")) {
         int popId = this.getIntAttribute("pop_id");
         int popResult = this.getIntAttribute("pop_result");

         // Popup 95 with result 1 confirms a capped claim; the grant uses the row saved in
         // claimIndex, because the selection that started it is no longer current.
         if (95 == popId && popResult == 1) {
            this.putBooleanAttribute("finish", true);
            this.removeAttribute("pop_result");
            this.removeAttribute("pop_text_id");
            if (this.claimIndex >= 0) {
               int[] types = getRewardTypes(this.claimIndex);
               int[] amounts = getRewardAmounts(this.claimIndex);
               if (types != null) {
                  int len = types.length;
                  // One set shared by every grantReward call of this claim.
                  HashSet colorsChanged = new HashSet();

                  for(int i = 0; i < len; ++i) {
                     GameState.grantReward(types[i], amounts[i], colorsChanged);
                  }

                  // Event 101 carries the parallel type and amount arrays; a JSON failure is
                  // swallowed, so the row is still marked below.
                  try {
                     JSONObject data = new JSONObject();
                     data.put("reward type", types);
                     data.put("reward amount", amounts);
                     this.attachNode(GameState.makeEvent(101, data));
                  } catch (Exception e) {
                  }

                  // Marked only after the grant loop, so the row is flagged once all its entries
                  // are granted.
                  GameState.markClaimed(this.claimIndex, (byte)1);
                  GameState.refreshRewards();
               }
            }

            // Also cleared from the shared GameState.popData, not just this node's attributes.
            GameState.popData.remove("pop_result");
            GameState.popData.remove("pop_text_id");
         } else {
            this.putBooleanAttribute("finish", true);
            this.removeAttribute("pop_result");
            this.removeAttribute("pop_text_id");
         }
      } else {
         // Tracks a held row button: items 34-38 map to screen rows 0-4, and anything else clears
         // the highlight.
         InputEvent focused = currentSequence.focused;
         if (focused != null && focused.type == 1) {
            if (focused.id < 34 || focused.id > 38) {
               this.pendingIndex = -1;
            }
            else {
               this.pendingIndex = focused.id - 34;
            }
         } else {
            this.pendingIndex = -1;
         }

         // Selections are acted on only in states 18, 5 and 11; state 19 changes to state 5.
         int frame = Clock2.getState();
         int selectedId;
         int rewardIdx;
         if (frame != 18 && frame != 5 && frame != 11) {
            if (frame == 19) {
               GameState.changeState(5);
            }
         } else {
            InputEvent selected = currentSequence.focused;
            selectedId = selected != null ? selected.id : -1;
            if (selectedId == 43) {
               this.applyMode(0);
            } else if (selectedId == 46) {
               this.applyMode(1);
            } else if (selectedId >= 34 && selectedId <= 38) {
               // Turns the button into a list row, e.g. item 36 with scrollOffset 3 gives row 5.
               rewardIdx = selectedId + this.scrollOffset - 34;
               // Only mode 1 rows that still have a tier react.
               if (this.mode == 1 && GameState.getProgress(rewardIdx) < GameState.getMaxProgress(rewardIdx)) {
                  if (GameState.isRewardReady(rewardIdx)) {
                     int[] types = getRewardTypes(rewardIdx);
                     int[] amounts = getRewardAmounts(rewardIdx);
                     if (types != null) {
                        int len = types.length;
                        // A gem reward that would pass the cap defers the grant to popup 95 and
                        // returns before this frame's scroll handling.
                        if (anyRewardCapped(types, amounts, len)) {
                           try {
                              this.claimIndex = rewardIdx;
                              JSONObject data = new JSONObject();
                              data.put("pop_text_id", 3214);
                              this.attachNode(GameState.makeEvent(95, data));
                              return;
                           } catch (Exception e) {
                              return;
                           }
                        } else {
                           // Direct claim: the same grant steps as the confirmed path, plus a log
                           // entry for each positive amount.
                           HashSet colorsChanged = new HashSet();

                           for(int i = 0; i < len; ++i) {
                              GameState.grantReward(types[i], amounts[i], colorsChanged);
                              if (amounts[i] > 0) {
                                 GameState.logEvent("205681", "", types[i], amounts[i]);
                              }
                           }

                           try {
                              JSONObject data = new JSONObject();
                              data.put("reward type", types);
                              data.put("reward amount", amounts);
                              this.attachNode(GameState.makeEvent(101, data));
                           } catch (Exception e) {
                           }

                           GameState.markClaimed(rewardIdx, (byte)1);
                           GameState.refreshRewards();
                        }
                     }
                  } else {
                     // A row that is not ready jumps to where it can be advanced: rows 0-3 go to
                     // state 109 unless free, row 4 opens the ByteFlags action, rows 5 and 7 go to
                     // state 53, and row 6 to state 46.
                     switch (rewardIdx) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                           if (!isFreeSlot(rewardIdx)) {
                              GameState.changeState(109);
                           }
                           break;
                        case 4:
                           ByteFlags.openRewardAction();
                           break;
                        case 5:
                           GameState.changeState(53);
                           break;
                        case 6:
                           GameState.changeState(46);
                           break;
                        case 7:
                           GameState.changeState(53);
                           break;
                        default:
                           break;
                     }
                  }
               }
            } else if (selectedId == 11) {
               // Item 11 stops publishing the scroll position while event 82 is dispatched.
               this.canScroll = false;
               GameState.dispatch(GameState.makeEvent(82, (JSONObject)null), false);
            } else if (selectedId == 49) {
               GameState.changeState(141);
            }
         }

         // From here selectedId holds item 41's pending scroll step, not the selection.
         selectedId = currentSequence.getState(41);
         // While item 41 is enabled all items are hidden and the step stays uncommitted.
         if (currentSequence.isEnabled(41)) {
            currentSequence.hideAll();
         } else {
            currentSequence.resetAll();
            // Hides the tab button of the active mode: 43 in mode 0, 46 in mode 1.
            rewardIdx = this.mode == 0 ? 43 : 46;
            currentSequence.setItemVisible(rewardIdx, false);

            // Claim buttons show only for visible rows that are not free and still have a tier; in
            // mode 0 they keep the visibility resetAll gave them.
            for(int item = 34; item <= 38; ++item) {
               int slot = this.scrollOffset + item - 34;
               if (this.mode == 1) {
                  boolean visible = !isFreeSlot(slot) && GameState.getProgress(slot) < GameState.getMaxProgress(slot);
                  currentSequence.setItemVisible(item, visible);
               }
            }

            Clock2.getDelta();
            // Row count per mode; e.g. mode 1 with visibleRows 4 limits scrollOffset to 0..4.
            rewardIdx = this.mode == 1 ? 8 : 7;
            // A nonzero step is used once: the slot is cleared, then the sum is clamped, e.g.
            // offset 3 plus step 2 with limit 4 becomes 4.
            if (selectedId != 0) {
               currentSequence.clearSlot(41);
               this.scrollOffset += selectedId;
               this.scrollOffset = GameState.clamp(this.scrollOffset, 0, rewardIdx - this.visibleRows);
            }

            // Published scroll range, equal to the clamp limit above.
            GameState.itemCount = rewardIdx - this.visibleRows;
         }

         currentSequence.setItemVisible(52, false);
         if (this.canScroll) {
            GameState.scrollPosition = this.scrollOffset;
         }
      }
   }

   /**
    * Recomputes visibleRows as item 41's height divided by its row height, e.g. 360 / 90 gives 4.
    * The row height must be nonzero or the integer division throws ArithmeticException.
    */
   private void refreshGrid(boolean restore) {
      currentSequence.setItemVisible(51, false);
      currentSequence.setItemVisible(52, false);
      currentSequence.setItemVisible(53, false);
      currentSequence.setItemVisible(54, false);
      short cellH = currentSequence.getShortAttr(41, 7);
      currentSequence.setItemPosition(41, 6, this.savedPosition);
      currentSequence.setItemVisible(1, true);
      this.visibleRows = currentSequence.getShortAttr(41, 6) / cellH;
   }

   @Override
   public final void onRender() {
      // Scrolling pauses whenever rootNode has a child, which also stops onUpdate from publishing
      // scrollPosition.
      this.canScroll = !GameState.rootNode.hasChild();
      currentSequence.updateScroll(41);
      int yTrack = currentSequence.getValueA(41);
      short rowH = currentSequence.getShortAttr(41, 7);
      // Sub-row pixel shift of the list; Java's % keeps the sign of yTrack, so it can be negative.
      // E.g. yTrack 200 with rowH 90 gives 20.
      int yTrackInGrid = yTrack % rowH;
      int dir = currentSequence.getState(41);
      // Preview of the offset onUpdate will commit; scrollOffset itself is not changed here.
      int newOffset = this.scrollOffset + dir;
      Clock2.getDelta();
      int totalRows = this.mode == 1 ? 8 : 7;
      // no partial scroll past either end of the list
      if (newOffset <= 0 && yTrackInGrid > 0 || newOffset >= totalRows - this.visibleRows && yTrackInGrid < 0) {
         yTrackInGrid = 0;
      }

      // Same bounds as onUpdate's clamp, so the drawn rows match the offset it commits.
      newOffset = GameState.clamp(newOffset, 0, totalRows - this.visibleRows);
      int baseY;
      int lblIdx;
      if (this.mode == 1) {
         // Each pass starts one row above the first visible one so a row sliding in from the top
         // is drawn; e.g. newOffset 3 starts at row 2.
         baseY = newOffset > 1 ? newOffset - 1 : 0;

         int capX;
         for(lblIdx = baseY; lblIdx < totalRows; ++lblIdx) {
            // capX is the row's vertical position, e.g. row 2 with newOffset 3, rowH 90 and shift
            // 20 gives -70, still drawn because it is not below -rowH.
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            // Rows more than one past visibleRows are skipped; odd rows get stripe image 19.
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH && lblIdx % 2 != 0) {
               currentSequence.drawImage(19, 0, capX);
            }
         }

         lblIdx = newOffset > 1 ? newOffset - 1 : 0;

         for(; lblIdx < totalRows; ++lblIdx) {
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            // Finished rows get no button. Free rows 0-3 draw image 39, and the others set item
            // 32's frame: 329 or 330 when ready, 331 or 332 otherwise, the higher one when
            // highlighted.
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH && !GameState.isRewardDone(lblIdx)) {
               if (lblIdx <= 3 && ByteFlags.getFlag(1)) {
                  currentSequence.drawImage(39, 0, capX);
               } else {
                  currentSequence.setItemPosition(32, 7, GameState.isRewardReady(lblIdx) ? (this.isHighlighted(lblIdx) ? 330 : 329) : (this.isHighlighted(lblIdx) ? 332 : 331));
                  currentSequence.drawImage(32, 0, capX);
               }
            }
         }

         lblIdx = newOffset > 1 ? newOffset - 1 : 0;

         for(; lblIdx < totalRows; ++lblIdx) {
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH) {
               int[] types = getRewardTypes(lblIdx);
               int[] amounts = getRewardAmounts(lblIdx);
               if (types != null) {
                  // A second reward with amount zero is drawn as a single icon with item 23; two
                  // real rewards use items 25 and 26.
                  if (types.length == 1 || amounts[1] == 0) {
                     currentSequence.setItemPosition(23, 5, GameState.getIconId(types[0]));
                     currentSequence.setItemPosition(23, 6, GameState.getIconOffset(types[0]));
                     currentSequence.drawImage(23, 0, capX);
                  } else if (types != null && types.length == 2) {
                     currentSequence.setItemPosition(25, 5, GameState.getIconId(types[0]));
                     currentSequence.setItemPosition(25, 6, GameState.getIconOffset(types[0]));
                     currentSequence.drawImage(25, 0, capX);
                     currentSequence.setItemPosition(26, 5, GameState.getIconId(types[1]));
                     currentSequence.setItemPosition(26, 6, GameState.getIconOffset(types[1]));
                     currentSequence.drawImage(26, 0, capX);
                  }
               }

               // Unfinished free rows get overlay 40 above their icons.
               if (!GameState.isRewardDone(lblIdx) && lblIdx <= 3 && ByteFlags.getFlag(1)) {
                  currentSequence.drawImage(40, 0, capX);
               }
            }
         }

         lblIdx = newOffset > 1 ? newOffset - 1 : 0;

         for(; lblIdx < totalRows; ++lblIdx) {
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH) {
               currentSequence.setItemPosition(20, 5, 19);
               int offsetY = 0;
               // Rows 0-3 add a ByteFlags bonus read from bonus slots in the order 0, 3, 1, 2;
               // e.g. row 1 adds getBonus(3) to iconOffsets[1].
               if (lblIdx <= 3) {
                  int bonusSlot;
                  switch (lblIdx) {
                     case 0:
                        bonusSlot = 0;
                        break;
                     case 1:
                        bonusSlot = 3;
                        break;
                     case 2:
                        bonusSlot = 1;
                        break;
                     case 3:
                        bonusSlot = 2;
                        break;
                     default:
                        bonusSlot = -1;
                  }

                  int bonus = bonusSlot == -1 ? 0 : ByteFlags.getBonus(bonusSlot);
                  offsetY = bonus + this.iconOffsets[lblIdx];
               } else {
                  offsetY = this.iconOffsets[lblIdx];
               }

               currentSequence.setItemPosition(20, 6, offsetY);
               currentSequence.drawImage(20, 0, capX);
            }
         }

         lblIdx = newOffset > 1 ? newOffset - 1 : 0;

         for(; lblIdx < totalRows; ++lblIdx) {
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH) {
               currentSequence.setTextStyled(GameState.getText(rewardTextIds[lblIdx]), 21, 0, capX);
            }
         }

         lblIdx = newOffset > 1 ? newOffset - 1 : 0;
         // Third argument for unfinished status text: -1 in layout mode 17, -6 otherwise; finished
         // rows use 0.
         int height = GameState.layoutMode == 17 ? -1 : -6;

         for(; lblIdx < totalRows; ++lblIdx) {
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH) {
               int[] types = getRewardTypes(lblIdx);
               int[] amounts = getRewardAmounts(lblIdx);
               String rewardTypeStr;
               if (types != null) {
                  if (types.length == 1 || amounts[1] == 0) {
                     currentSequence.setItemPosition(23, 5, GameState.getIconId(types[0]));
                     currentSequence.setItemPosition(23, 6, GameState.getIconOffset(types[0]));
                     // Amount labels follow the icon layout: item 24 for one reward, items 27 and
                     // 28 for two.
                     rewardTypeStr = GameState.getRewardLabel(amounts[0]);
                     currentSequence.setTextStyled(rewardTypeStr, 24, 0, capX);
                  } else if (types != null && types.length == 2) {
                     currentSequence.setItemPosition(25, 5, GameState.getIconId(types[0]));
                     currentSequence.setItemPosition(25, 6, GameState.getIconOffset(types[0]));
                     rewardTypeStr = GameState.getRewardLabel(amounts[0]);
                     currentSequence.setTextStyled(rewardTypeStr, 27, 0, capX);
                     currentSequence.setItemPosition(26, 5, GameState.getIconId(types[1]));
                     currentSequence.setItemPosition(26, 6, GameState.getIconOffset(types[1]));
                     rewardTypeStr = GameState.getRewardLabel(amounts[1]);
                     currentSequence.setTextStyled(rewardTypeStr, 28, 0, capX);
                  }
               }

               // Status text: 2535 for finished rows, none for free rows 0-3, 2533 when ready, and
               // 2534 otherwise.
               rewardTypeStr = null;
               if (GameState.isRewardDone(lblIdx)) {
                  rewardTypeStr = GameState.getText(2535);
               } else if (lblIdx <= 3 && ByteFlags.getFlag(1)) {
                  rewardTypeStr = null;
               } else if (GameState.isRewardReady(lblIdx)) {
                  rewardTypeStr = GameState.getText(2533);
               } else {
                  rewardTypeStr = GameState.getText(2534);
               }

               if (rewardTypeStr != null) {
                  if (GameState.isRewardDone(lblIdx)) {
                     currentSequence.setTextLimited(rewardTypeStr, 33, 0, capX);
                  } else {
                     currentSequence.setTextLimited(rewardTypeStr, 33, height, capX);
                  }
               }
            }
         }

         lblIdx = newOffset > 1 ? newOffset - 1 : 0;

         for(; lblIdx < totalRows; ++lblIdx) {
            capX = (lblIdx - newOffset) * rowH + yTrackInGrid;
            if (capX >= -rowH && capX <= (this.visibleRows + 1) * rowH) {
               int[] types = getRewardTypes(lblIdx);
               getRewardAmounts(lblIdx);
               // Progress label: the row's text with its reward count inserted, then count and max
               // joined at item 31.
               int rewardCount = GameState.getRewardCount(lblIdx);
               if (types != null) {
                  String tmpStr = GameState.getText(this.labelIds[lblIdx]);
                  tmpStr = GameState.resolve(tmpStr, GameState.formatInt(rewardCount));
                  short slotCenterX = currentSequence.getShortAttr(22, 2);
                  short slotCenterY = currentSequence.getShortAttr(22, 5);
                  int xOffset;
                  // Layout 17 places the numbers left of item 22's x, moved back by text width,
                  // inset, icon width and number width. Other layouts place them right by text
                  // width plus inset, less the number width.
                  if (GameState.layoutMode == 17) {
                     int textWidth = WidgetUtil.measureText(slotCenterY, tmpStr);
                     int inset = (int)(ScreenConstants.touchInset * ScreenConstants.screenScale);
                     int icon_w = (int)((ScreenConstants.touchInset << 1) * ScreenConstants.screenScale);
                     int numWidth = currentSequence.getShortAttr(31, 2);
                     xOffset = slotCenterX - textWidth - inset - icon_w - numWidth;
                  } else {
                     int textWidth = WidgetUtil.measureText(slotCenterY, tmpStr);
                     int inset = (int)(ScreenConstants.touchOffsetE * ScreenConstants.screenScale);
                     int numWidth = currentSequence.getShortAttr(31, 2);
                     xOffset = slotCenterX + textWidth + inset - numWidth;
                  }

                  currentSequence.setTextStyled(tmpStr, 22, 0, capX);
                  // Row 7 in layout 17 gets a trailing space after its max value.
                  if (lblIdx == 7 && GameState.layoutMode == 17) {
                     String combined = GameState.joinText(GameState.formatInt(GameState.getRewardCount(lblIdx)), GameState.formatInt(GameState.getRewardMax(lblIdx)) + " ");
                     currentSequence.drawText(combined, 31, xOffset, capX, 3);
                  } else {
                     String combined = GameState.joinText(GameState.formatInt(GameState.getRewardCount(lblIdx)), GameState.formatInt(GameState.getRewardMax(lblIdx)));
                     currentSequence.drawText(combined, 31, xOffset, capX, 3);
                  }
               }
            }
         }
      }

      // Resets the clip to the whole screen before drawing the arrows.
      Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
      // Up arrow 57 while rows lie above, down arrow 56 while rows remain below, both from the
      // previewed offset.
      if (newOffset > 0) {
         currentSequence.drawImage(57, 0, 0);
      }

      if (newOffset < totalRows - this.visibleRows) {
         currentSequence.drawImage(56, 0, 0);
      }
   }

   /**
    * Switching mode restarts the list at row 0. It swaps frames 36 and 37 between tab items 42 and
    * 45, so each attribute of one holds the opposite frame of the other, and item 17 is hidden.
    */
   private void applyMode(int newMode) {
      this.mode = newMode;
      this.scrollOffset = 0;
      int arrowX1 = this.mode == 1 ? 36 : 37;
      int arrowX2 = this.mode == 1 ? 37 : 36;
      currentSequence.setItemPosition(42, 6, arrowX1);
      currentSequence.setItemPosition(42, 10, arrowX2);
      currentSequence.setItemPosition(45, 6, arrowX2);
      currentSequence.setItemPosition(45, 10, arrowX1);
      currentSequence.setItemVisible(17, false);
   }

   @Override
   public final void onKey() {
      // Reapplies savedPosition to item 41 and recomputes visibleRows.
      this.refreshGrid(false);
   }

   /**
    * Reward types for the row's current tier: progress picks the tier, column 2 gives the type,
    * and column 4 gives a second one for rows 6 and 7. Returns null once progress reaches the
    * maximum or the row is outside 0-7, which callers treat as nothing to draw or grant.
    */
   private static int[] getRewardTypes(int idx) {
      byte progress = GameState.getProgress(idx);
      if (progress >= GameState.getMaxProgress(idx)) {
         return null;
      } else {
         switch (idx) {
            case 0:
               return new int[]{GameState.getRewardA(progress, 2)};
            case 1:
               return new int[]{GameState.getRewardB(progress, 2)};
            case 2:
               return new int[]{GameState.getRewardC(progress, 2)};
            case 3:
               return new int[]{GameState.getRewardD(progress, 2)};
            case 4:
               return new int[]{GameState.getRewardE(progress, 2)};
            case 5:
               return new int[]{GameState.getRewardF(progress, 2)};
            case 6:
               return new int[]{GameState.getRewardG(progress, 2), GameState.getRewardG(progress, 4)};
            case 7:
               return new int[]{GameState.getRewardH(progress, 2), GameState.getRewardH(progress, 4)};
            default:
               return null;
         }
      }
   }

   /**
    * Amounts parallel getRewardTypes, taken from columns 1 and 3 with the same null cases, so
    * amounts[i] belongs to types[i].
    */
   private static int[] getRewardAmounts(int idx) {
      if (GameState.getProgress(idx) >= GameState.getMaxProgress(idx)) {
         return null;
      } else {
         switch (idx) {
            case 0:
               return new int[]{GameState.getRewardA(GameState.getProgress(idx), 1)};
            case 1:
               return new int[]{GameState.getRewardB(GameState.getProgress(idx), 1)};
            case 2:
               return new int[]{GameState.getRewardC(GameState.getProgress(idx), 1)};
            case 3:
               return new int[]{GameState.getRewardD(GameState.getProgress(idx), 1)};
            case 4:
               return new int[]{GameState.getRewardE(GameState.getProgress(idx), 1)};
            case 5:
               return new int[]{GameState.getRewardF(GameState.getProgress(idx), 1)};
            case 6:
               return new int[]{GameState.getRewardG(GameState.getProgress(idx), 1), GameState.getRewardG(GameState.getProgress(idx), 3)};
            case 7:
               return new int[]{GameState.getRewardH(GameState.getProgress(idx), 1), GameState.getRewardH(GameState.getProgress(idx), 3)};
            default:
               return null;
         }
      }
   }

   /**
    * Returns true if granting a reward of the type rewardLabels[8][0]
    * would raise the gem count above 99.
    */
   private static boolean anyRewardCapped(int[] types, int[] amounts, int len) {
      for (int i = 0; i < len; i++) {
         if (types[i] == GameState.rewardLabels[8][0]) { // gem reward
            // Each gem entry is tested against the stored total alone, e.g. 90 gems plus an amount
            // of 10 gives 100 and blocks the direct claim.
            int cur = CurrencyStore.getGems();
            if (amounts[i] + cur > 99) return true;
         }
      }
      return false;
   }

   /**
    * Counts rows 0-7 for which GameState.isRewardReady holds.
    */
   public static int countUnlocked() {
      int count = 0;

      for(int i = 0; i < 8; ++i) {
         if (GameState.isRewardReady(i)) {
            ++count;
         }
      }

      return count;
   }
}
