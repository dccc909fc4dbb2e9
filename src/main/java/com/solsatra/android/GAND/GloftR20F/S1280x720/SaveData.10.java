package com.solsatra.android.GAND.GloftR20F.S1280x720;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables
{

	private static boolean flagD;

	private static boolean flagE;

	private static boolean flagF;

	private static byte[][] dataBlocks;

	private static int[] activeOptions;

	private static int[] rewardTable;

	public static JSONObject[] jsonPublic;

	private static int bonusIndex;

	private static Gauge budgetValue;

	private static Gauge focusSprite;

	private static Gauge hoverSprite;

	private static Gauge releaseSprite;

	private static Gauge pressSprite;
	private static Gauge awayTeamSprite;
	private static Gauge activeSlot;
	public static Gauge kitSprites[][];
	private static boolean enabledFlags[];

	private static int lastTouchX;
	private static int lastTouchY;



	private static int boardOffsetY;
	private static int rewardIndex;
	private static int boardWidth;
	private static int boardOffsetX;
	private static int boardHeight;
	private static int frameLimit;

	private static int frameRate;
	private static int cashBalance;
	private static int lastPickedIndex;
	private static int[][] slotIndexes;
	public static boolean arrowsEnabled;
 

	public static final int versionCode;



	private static int replayFrame;

	// phase 0: enter, 1: update, 2: draw, 3: leave
	public static void updateSeasonEndScreen(int phase)
		throws JSONException
	{
		if(phase == 0)
		{
			WidgetUtil.finishSceneLoad(63);
			flagD = false;
			flagE = false;
			WidgetUtil.setActiveScene(63);
			if(isSeason44())
				WidgetUtil.setElementValueAt(63, 49, 6, 3395);
			else
				WidgetUtil.setElementValueAt(63, 49, 6, 3396);
			for(int j = 20; j <= 25; j++)
				WidgetUtil.setElementStateOn(63, j, false);

			for(int k = 37; k <= 42; k++)
				WidgetUtil.setElementStateOn(63, k, false);

			label0:
			{
				if(activeSlot.getValue() == 0)
				{
					for(int l = 34; l <= 44; l++)
						WidgetUtil.setElementStateOn(63, l, false);

					break label0;
				}
				WidgetUtil.setElementStateOn(63, 44, true);
			}
			int slot = activeSlot.getValue();
			focusSprite.setValue(getSkillA(findLeagueRank(), slot));
			if(hasMoreSteps() && activeSlot.getValue() > 0)
			{
				// This maps cashBalance to a position row for getSkillB: 0 gives 4 and 3 gives 1.
				// A negative balance uses row 0.
				int positionIndex = cashBalance >= 0 ? 4 - cashBalance : 0;
				hoverSprite.setValue(getSkillB(positionIndex, slot));
			} else
			{
				hoverSprite.setValue(0);
			}
			if(hasMoreSteps())
			{
				if(slotIndexes == null)
				{
					jsonPublic = buildRecords();
					buildJsonEntries();
				}
				buildJsonEntries();
				int cupRewards[] = new int[3];
				int cupTotal = 0;
				for(int c = 0; c < slotIndexes.length; c++)
				{
					// Cup entries whose first value is 3 or more earn nothing. Only the others add
					// to the total later credited through addPoints.
					if(slotIndexes[c][0] >= 3)
						continue;
					cupRewards[c] = getSkillC(slotIndexes[c][0], slot);
					cupTotal += cupRewards[c];
				}

				releaseSprite.setValue(cupTotal);
			} else
			{
				releaseSprite.setValue(0);
			}
			if(hasMoreSteps())
				pressSprite.setValue(sumActiveValues(Controls.activeBoosts));
			else
				pressSprite.setValue(0);
			lastTouchX = findLeagueRank();
			boolean firstPlace = lastTouchX == 0;
			if(hasMoreSteps())
				WidgetUtil.setElementStateOn(63, 19, firstPlace);
			int balance = cashBalance;
			int slotCount = countSlotsOfType(1);
			// lastTouchY comes from the finishing place. With slotCount 4 and balance 0 it is 3 -
			// 0 + 398 = 401, and balance 3 gives 398. The value 397 marks the promoted case tested
			// below.
			if(enabledFlags[1] && balance < 0)
				lastTouchY = isSeason44() ? 77 : 397;
			else
				lastTouchY = (slotCount - 1) - balance + 398;
			if(hasMoreSteps())
			{
				WidgetUtil.setElementStateOn(63, 36, lastTouchY == 397);
				WidgetUtil.setElementValueAt(63, 33, 8, lastTouchY);
			}
			if(Controls.isSocialEnabled() && !Controls.socialPromptShown && hasMoreSteps() && lastTouchY == 397)
			{
				for(int k1 = 40; k1 <= 42; k1++)
					WidgetUtil.setElementStateOn(63, k1, true);

			}
			// These run whatever hasMoreSteps returns, so they override the conditional settings
			// of elements 19 and 36 made above. Element 33 always ends up off.
			WidgetUtil.setElementStateOn(63, 19, firstPlace);
			WidgetUtil.setElementStateOn(63, 13, firstPlace);
			boolean promoted = lastTouchY == 397;
			WidgetUtil.setElementStateOn(63, 36, promoted);
			WidgetUtil.setElementStateOn(63, 34, promoted);
			WidgetUtil.setElementStateOn(63, 33, false);
			WidgetUtil.setElementValueAt(63, 43, 8, lastTouchY);
			Controls.socialPromptShown = false;
			Controls.beginCoinUpdate();
			// Both counters are built before confirm adds the coins. The screen counts from the
			// current balance to that balance plus the three coin rewards. The cup total is left
			// out because it goes to addPoints, not to coins.
			FrameTimer.coinsAfter = Controls.createCoinCounter(Stats.getCoins() + focusSprite.getValue() + hoverSprite.getValue() + pressSprite.getValue());
			FrameTimer.coinsBefore = Controls.createCoinCounter(Stats.getCoins());
			Controls.endCoinUpdate();
		}
		if(phase == 3)
		{
			Controls.previousTime = Controls.currentTime;
			FrameTimer.coinTextAfter = null;
			FrameTimer.coinTextBefore = null;
			FrameTimer.coinsBefore = null;
			FrameTimer.coinsAfter = null;
		}
		if(phase == 1)
		{
			WidgetUtil.updateSceneState(63, Controls.frameDelta);
			if(Controls.popupResult != null && Controls.popupResult.has("pop_result"))
			{
				Controls.popupResult.optInt("pop_id", -1);
				Controls.popupResult.optInt("pop_text_id", -1);
				Controls.popupResult.remove("pop_result");
				Controls.popupResult.remove("pop_text_id");
				// A pending popup result is consumed and the rest of the update, touch polling
				// included, waits until the next frame.
				return;
			}
			int touchEvent = Clock.pollTouchEvent();
			switch(touchEvent)
			{
			default:
				break;

			case 19: // '\023'
				Controls.showMessage(356);
				break;

			case 18: // '\022'
			case 5: // '\005'
			case 11: // '\013'
				// Confirming with widget 9 credits the three coin rewards and the cup points and
				// marks data dirty before the popup opens.
				if(Controls.pressedWidget.id == 9)
				{
					Stats.addCoins(focusSprite.getValue());
					Stats.addCoins(hoverSprite.getValue());
					Stats.addCoins(pressSprite.getValue());
					addPoints(0, releaseSprite.getValue());
					lastPickedIndex = 48;
					prepareStage();
					markDataDirty();
					Controls.trackReward("237361", 0, "", focusSprite.getValue());
					if(hasMoreSteps())
					{
						if(activeSlot.getValue() != 0)
						{
							Controls.trackReward("237362", 0, "", hoverSprite.getValue());
							int balance = cashBalance;
							int slotCount = countSlotsOfType(1);
							int textId;
							// This must stay in step with the lastTouchY formula in the enter
							// phase. It uses the same branch test, and 434/442 pair with 397/77
							// while base 435 pairs with 398.
							if(enabledFlags[1] && balance < 0)
								textId = isSeason44() ? 442 : 434;
							else
								textId = (slotCount - 1) - balance + 435;
							Controls.trackEvent("237318", Controls.getString(textId), budgetValue.getValue());
						}
						if(releaseSprite.getValue() > 0)
							Controls.trackReward("279113", releaseSprite.getValue(), "249104", 0);
						Controls.trackReward("316856", 0, "", pressSprite.getValue());
						Controls.trackEvent("237317", (new StringBuffer()).append(lastTouchX + 1).toString(), budgetValue.getValue());
					}
					String message = Controls.getString(3679);
					if(hasMoreSteps())
					{
						message = Controls.getString(3680);
						if(lastTouchX == 0)
							Controls.unlockAchievement(0);
						if(lastTouchY == 397)
							Controls.unlockAchievement(1);
					}
					int rewardTypes[] = {
						Controls.rewardTypes[0][0], Controls.rewardTypes[2][0]
					};
					// The first amount is the coin total just added and the second is the cup
					// points, matching the two reward types above.
					int rewardAmounts[] = {
						(focusSprite.getValue() + hoverSprite.getValue()) + pressSprite.getValue(), releaseSprite.getValue()
					};
					JSONObject popup = new JSONObject();
					popup.put("reward type", rewardTypes);
					popup.put("reward amount", rewardAmounts);
					popup.put("message", message);
					if(hasMoreSteps())
						popup.put("next state", 48);
					else
						popup.put("next state", 149);
					popup = Controls.createPopup(101, popup);
					Controls.openPopup(popup, false);
					if(Controls.pressedWidget != null)
						WidgetUtil.updateWidgets(WidgetUtil.currentScene, Controls.pressedWidget.id, 0);
					arrowsEnabled = true;
					break;
				}
				// Only widget 41 goes on to sharing, and only when social is enabled and the
				// promoted case (397) holds.
				if(Controls.pressedWidget.id == 24 || Controls.pressedWidget.id != 41 || !Controls.isSocialEnabled() || lastTouchY != 397)
					break;
				if(!Controls.isSocialLoggedIn())
				{
					Controls.showMessage(2376);
					break;
				}
				String title = Controls.formatText(Controls.getText(2726, false), new String[] {
					Controls.getPlayerName()
				});
				String body = Controls.getText(2097, false);
				body = Controls.formatText(body, new String[] {
					(new StringBuffer()).append(Arena.homeTeam.score.getValue()).append(Controls.getText(266, false)).append(Arena.awayTeam.score.getValue()).toString(), Controls.getText(Resources.cupNames[1], false)
				});
				Controls.shareToSocial(title, body, "", "1_Win_A_Trophy_In_Champion.png");
				flagE = true;
				break;
			}
			// Once a share started from this screen completes, the share elements 40 to 42 are
			// hidden.
			if(Controls.isShareFinished() && Controls.isSocialEnabled() && flagE)
			{
				for(int j3 = 40; j3 <= 42; j3++)
					WidgetUtil.setElementStateOn(63, j3, false);

			}
		}
		if(phase == 2)
		{
			WidgetUtil.refreshSceneLayout(63);
			WidgetUtil.drawLabelAtOffset(Controls.formatWithNumber(Controls.getString(2677), lastTouchX + 1), 63, 33, 0, 0);
			WidgetUtil.drawLabelDefault(Controls.formatAmount(focusSprite.getValue(), Controls.language, " "), 63, 55);
			if(hasMoreSteps())
			{
				WidgetUtil.setElementStateOn(63, 60, true);
				WidgetUtil.setElementStateOn(63, 62, true);
				WidgetUtil.setElementStateOn(63, 66, true);
				WidgetUtil.setElementStateOn(63, 68, true);
				WidgetUtil.drawLabelDefault(Controls.formatAmount(hoverSprite.getValue(), Controls.language, " "), 63, 61);
				WidgetUtil.drawLabelDefault(Controls.formatAmount(releaseSprite.getValue(), Controls.language, " "), 63, 67);
				WidgetUtil.drawLabelDefault(Controls.getString(3676), 63, 65);
				WidgetUtil.drawLabelDefault(Controls.formatAmount(pressSprite.getValue(), Controls.language, " "), 63, 64);
				WidgetUtil.setElementStateOn(63, 63, true);
			}
			// With activeSlot 0, elements 34 to 43 are hidden and 44 is shown. Otherwise 44 is
			// hidden.
			if(activeSlot.getValue() == 0)
			{
				for(int i2 = 34; i2 <= 43; i2++)
					WidgetUtil.setElementStateOn(63, i2, false);

				WidgetUtil.setElementStateOn(63, 44, true);
			} else
			{
				WidgetUtil.setElementStateOn(63, 44, false);
			}
		}
	}

	// phase 0: enter, 1: update, 2: draw, 3: leave
	public static void updateMatchRewardScreen(int phase)
	{
		int rowSpan = WidgetUtil.getElementShort(18, 13, 3) - WidgetUtil.getElementShort(18, 15, 3);
		// Reward rows are spaced by half the vertical distance between elements 13 and 15. A span
		// of 60 puts rows 30 apart.
		int rowSpacing = (rowSpan / 2) - 0;
		if(phase == 0)
		{
			WidgetUtil.finishSceneLoad(18);
			WidgetUtil.setActiveScene(18);
			WidgetUtil.enabled = false;
			int totalBonus;
			if(activeOptions == null)
			{
				totalBonus = 0;
			} else
			{
				totalBonus = 0;
				int count = activeOptions.length;
				int slot = activeSlot.getValue();
				for(int l2 = 0; l2 < count; l2++)
					totalBonus += getModifiedStat(activeOptions[l2], slot);

			}

			bonusIndex = totalBonus;

			// The bonus is credited once, on enter. The count-up in the update phase only animates
			// it.
			Stats.addCoins(bonusIndex);
			Controls.pendingRewardCount = 0;
			rewardTable = null;
			int rankIndex = getRankCounter(0);
			int ingredientCount = kitSprites[rankIndex][7].getValue();
			int itemCount;
			if(ingredientCount > 0)
			{
				itemCount = 1;
			} else
			{
				itemCount = 0;
			}
			// The table holds one entry when the rank's ingredient reward is positive, else none.
			// Drawing checks the length before reading it.
			rewardTable = new int[itemCount];
			HashSet items = new HashSet();
			(new StringBuffer("totalItem ")).append(itemCount).append("   s_seasonRewardIngredient.l ").append(rewardTable.length);
			if(ingredientCount > 0)
			{
				rewardTable[0] = ingredientCount;
				Controls.addRewardItem(Controls.rewardTypes[2][0], ingredientCount, items);
			}
			WidgetUtil.setElementStateOn(18, 45, true);
			WidgetUtil.setElementStateOn(18, 25, false);
			WidgetUtil.setElementStateOn(18, 22, false);
			WidgetUtil.setElementStateOn(18, 24, false);
			rewardIndex = 0;
			boardHeight = 0;
			boardOffsetX = bonusIndex / frameRate;
			boardOffsetY = 0;
			frameRate = 20;
			frameLimit = Dimensions.transitionDuration + 300;
			if(activeOptions != null)
			{
				int count = activeOptions.length;
				int slot = activeSlot.getValue();
				int index = 0;
				while(index < count)
				{
					int option = activeOptions[index];
					int amount = getModifiedStat(option, slot);
					String eventId = "";
					switch(option)
					{
					default:
						break;

					case 1: // '\001'
						eventId = "237364";
						break;

					case 0: // '\0'
						eventId = "237365";
						break;

					case 2: // '\002'
						eventId = "237366";
						break;

					case 3: // '\003'
						eventId = "237367";
						break;

					case 6: // '\006'
						eventId = "237368";
						break;

					case 4: // '\004'
						eventId = "237369";
						break;

					case 5: // '\005'
						eventId = "237370";
						break;

					case 7: // '\007'
						eventId = "237371";
						break;

					case 8: // '\b'
						eventId = "237372";
						break;

					case 9: // '\t'
						eventId = "237363";
						break;
					}
					Controls.trackReward(eventId, 0, "", amount);
					index++;
				}
			}
			Controls.trackItemReward("237363", Controls.rewardTypes[2][0], rewardTable[0]);
			// The tutorial advances when the current or the next tutorial step has 42 in its
			// second column.
			if(Controls.isTutorialActive() && (Tables.tutorialSteps[Controls.tutorialStep][1] == 42 || Tables.tutorialSteps[Controls.getNextTutorialStep()][1] == 42))
				Controls.tutorialStep++;
			// On 480-high screens an extra 100 ms pause is taken, and the time is added to the
			// running sleep total.
			if(Dimensions.screenHeight == 480)
				try
				{
					Thread.sleep(100L);
					Controls.sleepTime = 100;
					Controls.totalSleepTime = Controls.totalSleepTime + Controls.sleepTime;
				}
				catch(Exception exception) { }
		}
		if(phase == 3)
		{
			WidgetUtil.enabled = true;
			Controls.previousTime = Controls.currentTime;
		}
		if(phase == 1)
		{
			WidgetUtil.updateSceneElements(18, Controls.frameDelta);
			int touchEvent = Clock.pollTouchEvent();
			switch(touchEvent)
			{
			default:
				break;

			case 18: // '\022'
			case 5: // '\005'
			case 11: // '\013'
				if(Controls.pressedWidget.id == 48)
				{
					if(Controls.tutorialStep < 21 && Controls.isTutorialActive())
						Controls.trackTutorialStep("258081");
					int nextState;
					// The next state is 42 while dataBlocks is set, and 38 while more steps remain
					// or in season 44. Otherwise the season is closed here before leaving for 149.
					if(dataBlocks != null)
						nextState = 42;
					else
					if(hasMoreSteps() || isSeason44())
					{
						nextState = 38;
					} else
					{
						GameFlags.seasonFinished = true;
						refreshCandidates(false, false);
						finishSeason();
						arrowsEnabled = true;
						nextState = 149;
					}
					Controls.changeState(nextState);
				} else
				if(Controls.pressedWidget.id == 2)
				{
					// This skips the animation. All rows are revealed and the screen goes to state
					// 4, where the label shows the full balance.
					boardHeight = activeOptions.length - 1;
					rewardIndex = 4;
					WidgetUtil.setElementStateOn(18, 2, false);
					WidgetUtil.pendingCommand = 12;
				}
				WidgetUtil.updateWidgets(WidgetUtil.currentScene, Controls.pressedWidget.id, 0);
				break;
			}
			// reveal the reward rows one by one, then count the coins up
			switch(rewardIndex)
			{
			// States run 0 → 1 → 2 → 3 → 4. State 4 is final, and widget 2 also jumps straight to
			// it.
			case 0: // '\0'
				rewardIndex = 1;
				WidgetUtil.pendingCommand = 12;
				break;

			case 1: // '\001'
				// Elapsed time builds up and the part past frameLimit is kept, so one row appears
				// per frameLimit of time even when frames are uneven. A transitionDuration of 200
				// gives one row every 500.
				boardWidth += Controls.frameDelta;
				if(boardWidth > frameLimit)
				{
					WidgetUtil.pendingCommand = 12;
					boardWidth -= frameLimit;
					if(++boardHeight >= activeOptions.length)
					{
						boardHeight = activeOptions.length - 1;
						rewardIndex = 2;
						boardWidth = 0;
					}
				}
				break;

			case 2: // '\002'
				rewardIndex = 3;
				WidgetUtil.setElementStateOn(18, 22, true);
				WidgetUtil.setElementStateOn(18, 24, true);
				if(Dimensions.screenHeight == 480 && activeOptions.length == 1)
					try
					{
						Thread.sleep(400L);
						Controls.sleepTime = 400;
						Controls.totalSleepTime = Controls.totalSleepTime + Controls.sleepTime;
					}
					catch(Exception exception1) { }
				WidgetUtil.pendingCommand = 39;
				flagF = false;
				break;

			case 3: // '\003'
				// Each update adds one step until the counted amount reaches bonusIndex. A bonus
				// of 400 with a step of 20 takes 20 updates.
				boardOffsetY += boardOffsetX;
				if(bonusIndex <= boardOffsetY)
				{
					Controls.playSound(44);
					rewardIndex = 4;
					WidgetUtil.setElementStateOn(18, 2, false);
				} else
				if(!flagF)
				{
					WidgetUtil.pendingCommand = 44;
					flagF = true;
				}
				break;

			case 4: // '\004'
				flagF = false;
				break;
			}
			WidgetUtil.refreshUi(18, Controls.frameDelta);
		}
		if(phase == 2)
		{
			WidgetUtil.refreshSceneLayout(18);
			int nameWidth = (int)(Dimensions.scaleY * 60F);
			Controls.drawTeamName(Controls.playerIsHome ? Controls.playerProfile.getDisplayName().toString() : Controls.opponentName, 18, 10, 10, 0, nameWidth);
			Controls.drawTeamName(Controls.playerIsHome ? Controls.opponentName : Controls.playerProfile.getDisplayName().toString(), 18, 5, 5, 0, nameWidth);
			GameFlags.drawTeamLogo(Controls.teamLogos[Arena.playerSide], 18, 9, (Dimensions.logoSize << 1) + 50);
			GameFlags.drawTeamLogo(Controls.teamLogos[1 - Arena.playerSide], 18, 6, (Dimensions.logoSize << 1) + 50);
			if(Controls.language == 17 && (Arena.playerSide == 1 || Controls.gameMode != 4))
				WidgetUtil.drawLabelCached(Controls.teamLabels[Arena.playerSide], 18, 8, Dimensions.nameOffsetX, 0);
			else
				WidgetUtil.drawLabelDefault(Controls.teamLabels[Arena.playerSide], 18, 8);
			WidgetUtil.drawLabelDefault(Controls.teamLabels[1 - Arena.playerSide], 18, 7);
			String text = GameFlags.formatScore(Arena.homeTeam.score.getValue(), Arena.awayTeam.score.getValue());
			WidgetUtil.drawLabelDefault(text, 18, 11);
			WidgetUtil.setElementStateOn(18, 45, false);
			for(int row = 0; row < activeOptions.length; row++)
			{
				// Rows past boardHeight are not revealed yet.
				if(row > boardHeight)
					continue;
				int rowY = row * rowSpacing;
				int option = activeOptions[row];
				// Option 7 uses sprite 30, options 4 to 6 use sprite 29, and all others use 28.
				int rowSprite = 28;
				if(option == 7)
					rowSprite = 30;
				else
				if(option >= 4 && option <= 6)
					rowSprite = 29;
				WidgetUtil.moveWidget(18, rowSprite, 0, rowY);
				// The text id is option + 2884, so option 3 gives 2887. Option 9 uses 2897 and
				// option 8 uses 2433 instead.
				int textId = option != 9 ? option + 2884 : 2897;
				if(option == 8)
					textId = 2433;
				if(Dimensions.screenHeight != 480)
					WidgetUtil.drawLabelSimple(Controls.getString(textId), 18, 31, 0, rowY);
				WidgetUtil.drawLabelAtElement(Controls.formatAmount(getModifiedStat(option, activeSlot.getValue()), Controls.language, " "), 18, 26, rowY);
				WidgetUtil.moveWidget(18, 27, 0, rowY);
			}

			if(rewardTable != null && rewardTable.length == 1)
			{
				int itemType = Controls.rewardTypes[2][0];
				int itemAmount = rewardTable[0];
				WidgetUtil.setElementValueAt(18, 44, 5, Controls.getItemSprite(itemType));
				WidgetUtil.setElementValueAt(18, 44, 6, Controls.getItemFrame(itemType));
				WidgetUtil.moveWidget(18, 44, 0, 0);
				WidgetUtil.drawLabelAtElement(Controls.getItemName(itemType), 18, 43, 0);
				WidgetUtil.drawLabelAtElement(Controls.formatNumber(itemAmount), 18, 42, 0);
			}
			if(rewardIndex >= 2)
			{
				WidgetUtil.applyElementDefaultsAt(18, 22);
				WidgetUtil.moveWidget(18, 24, 0, 0);
				short spriteId = WidgetUtil.getOriginalShort(18, 25, 5);
				short frameId = WidgetUtil.getOriginalShort(18, 25, 6);
				int frameWidth = WidgetUtil.imageSets[spriteId].getFrameWidth(frameId);
				short fontId = WidgetUtil.getElementShort(18, 21, 5);
				float mirror;
				int valueFrames;
				int iconFrames;
				int direction;
				// right-to-left layout mirrors the coin counter
				if(Controls.language == 17)
				{
					mirror = -100F;
					if(Dimensions.screenHeight != 480)
					{
						valueFrames = 1;
						iconFrames = 2;
						direction = -1;
					} else
					{
						valueFrames = 0;
						iconFrames = 2;
						direction = -1;
					}
				} else
				{
					mirror = 100F;
					valueFrames = 0;
					iconFrames = 1;
					direction = 1;
				}
				// During the count-up the label shows the balance before the bonus plus the part
				// counted so far. In state 4 it shows the final balance. The coins were already
				// added on enter, hence the subtraction.
				if(rewardIndex != 4)
					text = Controls.formatAmount((Stats.getCoins() - bonusIndex) + boardOffsetY, Controls.language, " ");
				else
				if(rewardIndex == 4)
					text = Controls.formatAmount(Stats.getCoins(), Controls.language, " ");
				WidgetUtil.drawLabelCached(text, 18, 20, 0, 0);
				// The offset is negative: it covers iconFrames coin frames, the text width and a
				// margin of versionCode scaled by scaleX. direction flips it for language 17.
				int offset = (int)(0.0F - (iconFrames * frameWidth + WidgetUtil.measureText(fontId, text) + versionCode * Dimensions.scaleX));
				WidgetUtil.applyScaledElement(18, 25, direction * offset, 0, mirror, 100F);
				Controls.fonts[fontId].prepareText(text);
				int labelX = (int)(valueFrames * frameWidth - versionCode * Dimensions.scaleX + offset);
				WidgetUtil.drawLabelCached(Controls.formatAmount(Stats.getCoins() - bonusIndex, Controls.language, " "), 18, 21, labelX * direction, 0);
			}
		}
	}

	// phase 0: enter, 1: update, 2: draw, 3: leave
	public static void updateSeasonRewardsScreen(int phase)
	{
		if(phase == 0)
		{
			WidgetUtil.finishSceneLoad(66);
			WidgetUtil.setActiveScene(66);
			Controls.scrollOffset = 0;
			// The scroll range is the height of element 102 less that of element 108. scrollOffset
			// is kept between this value and 0.
			int sliderRange = WidgetUtil.getElementShort(66, 102, 6) - WidgetUtil.getElementShort(66, 108, 6);
			replayFrame = sliderRange;
			String label = "cGui.GUI_GetParamValue(layerId, slideElementLeftId, GtsData.GUI_SLIDERECT_HEIGHT) ";
			(new StringBuffer(label)).append(WidgetUtil.getElementShort(66, 102, 6));
			label = "cGui.GUI_GetParamValue(layerId, GuiData.k_MOD31_Season_Reward_GUI_FillRect_2391, GtsData.GUI_FILLRECT_HEIGHT)";
			(new StringBuffer(label)).append(WidgetUtil.getElementShort(66, 108, 6));
			String title = Controls.getString(3341);
			int textWidth = WidgetUtil.measureText(WidgetUtil.getElementShort(66, 66, 5), title);
			int maxWidth = WidgetUtil.getElementShort(66, 66, 7);
			// Exactly one of elements 65 and 66 is shown, chosen by whether the title fits the
			// width of element 66.
			if(textWidth > maxWidth)
			{
				WidgetUtil.setElementStateOn(66, 66, true);
				WidgetUtil.setElementStateOn(66, 65, false);
			} else
			{
				WidgetUtil.setElementStateOn(66, 65, true);
				WidgetUtil.setElementStateOn(66, 66, false);
			}
		}
		if(phase == 3)
			Controls.previousTime = Controls.currentTime;
		if(phase == 1)
		{
			WidgetUtil.updateSceneState(66, Controls.frameDelta);
			int touchEvent = Clock.pollTouchEvent();
			switch(touchEvent)
			{
			default:
				break;

			case 18: // '\022'
			case 5: // '\005'
			case 11: // '\013'
				if(Controls.pressedWidget.id == 9)
				{
					updateStepState();
					break;
				}
				if(Controls.pressedWidget.id == 13)
				{
					Controls.changeState(40);
					break;
				}
				if(Controls.pressedWidget.id == 19)
				{
					Controls.changeState(134);
					break;
				}
				if(Controls.pressedWidget.id == 16)
					Controls.changeState(148);
				break;

			case 19: // '\023'
				Controls.changeState(149);
				break;
			}
			// While element 102 is flagged, scrolling stays locked. Otherwise any collected drag
			// is applied to scrollOffset and its counter is cleared.
			if(WidgetUtil.isElementFlagged(66, 102) || WidgetUtil.isElementFlagged(66, 102))
			{
				InputEvent.lockScroll();
			} else
			{
				InputEvent.unlockScroll();
				int dragDelta = WidgetUtil.getElementCounter(66, 102);
				if(dragDelta != 0)
				{
					WidgetUtil.resetElementCounter(66, 102);
					Controls.scrollOffset -= dragDelta;
					Controls.scrollOffset = Controls.clamp(Controls.scrollOffset, replayFrame, 0);
				}
			}
			Controls.scrollLimit = replayFrame;
		}
		if(phase == 2)
		{
			WidgetUtil.refreshSceneLayout(66);
			int drag = WidgetUtil.getElementCounter(66, 102);
			// The uncommitted drag is subtracted here too, so the list follows the finger before
			// the update commits it.
			int scroll = Controls.clamp(Controls.scrollOffset - drag, replayFrame, 0);
			drawRankRewards(scroll);
			drawPlacementRewards(3);
			drawCupRewards(3);
			if(Controls.scrollOffset < 0)
				WidgetUtil.moveWidget(66, 104, 0, 0);
			if(Controls.scrollOffset > replayFrame)
				WidgetUtil.moveWidget(66, 105, 0, 0);
		}
	}

	/**
	 * This draws 20 rank rows, spaced by the distance between elements 86 and 89 and shifted by
	 * scrollY. A rank without a positive reward shows only its label.
	 */
	private static void drawRankRewards(int scrollY)
	{
		int slot = activeSlot.getValue();
		short firstRowY = WidgetUtil.getElementShort(66, 86, 3);
		short secondRowY = WidgetUtil.getElementShort(66, 89, 3);
		int rowHeight = secondRowY - firstRowY;
		WidgetUtil.drawElementBounds(66, 102);
		for(int rank = 0; rank < 20; rank++)
		{
			int rowY = (rowHeight * rank) + scrollY;
			String text = Controls.getNumberedString(2677, rank + 1);
			WidgetUtil.drawLabelCached(text, 66, 36, 0, rowY);
			int reward = getSkillA(rank, slot);
			if(reward > 0)
			{
				text = Controls.formatNumber(reward);
				WidgetUtil.drawLabelAtElement(text, 66, 35, rowY);
				WidgetUtil.moveWidget(66, 34, 0, rowY);
			}
		}

		// The clip is set back to the full screen before the other reward groups are drawn.
		Graphics.setClip(0, 0, Controls.screenWidth, Controls.screenHeight);
	}

	/**
	 * Each of the 6 positions uses three elements starting at 84 + 3 × position. A negative reward
	 * leaves that whole row undrawn.
	 */
	private static void drawPlacementRewards(int i)
	{
		int slot = activeSlot.getValue();
		for(int position = 0; position < 6; position++)
		{
			int reward = getSkillB(position, slot);
			if(reward < 0)
				continue;
			String text = Controls.getString(Resources.positionRewardTexts[position]);
			WidgetUtil.drawLabelCached(text, 66, (position * 3) + 86, 0, 0);
			text = Controls.formatNumber(reward);
			WidgetUtil.drawLabelAtElement(text, 66, (position * 3) + 85, 0);
			WidgetUtil.moveWidget(66, (position * 3) + 84, 0, 0);
		}

	}

	private static void drawCupRewards(int i)
	{
		int slot = activeSlot.getValue();
		for(int cup = 0; cup < 3; cup++)
		{
			String text = Controls.getString(Resources.cupRewardTexts[cup]);
			WidgetUtil.drawLabelCached(text, 66, (cup * 3) + 74, 0, 0);
			int reward = getSkillC(cup, slot);
			if(reward >= 0)
			{
				WidgetUtil.moveWidget(66, (cup * 3) + 84, 0, 0);
				text = Controls.formatNumber(reward);
				WidgetUtil.drawLabelAtElement(text, 66, (cup * 3) + 73, 0);
			}
		}

		// The marker element 72 + 3 × cup is moved only for a positive reward, although a zero
		// reward still shows its amount above.
		for(int cup = 0; cup < 3; cup++)
		{
			int reward = getSkillC(cup, slot);
			if(reward > 0)
				WidgetUtil.moveWidget(66, (cup * 3) + 72, 0, 0);
		}

	}

	/**
	 * A negative value is stored as 0.
	 */
	private static void setRemaining(int value)
	{
		if(value < 0)
			value = 0;
		awayTeamSprite.setValue(value);
	}

	/**
	 * This lowers the remaining count by one and stops at 0.
	 */
	public static void decrementRemaining(int i)
	{
		int remaining = awayTeamSprite.getValue() - 1;
		if(remaining < 0)
			remaining = 0;
		setRemaining(remaining);
	}
}
