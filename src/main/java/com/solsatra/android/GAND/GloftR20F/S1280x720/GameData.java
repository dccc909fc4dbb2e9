package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class GameData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables
{

    public static int rollTables[][];
    private static int rewardIds[];
    private static int lostRound;
    public static int currentRound;
    public static byte candidateData[];
    public static byte playerData[] = new byte[4236];
    public static byte flags[] = null;
    private static byte cachedBytes[] = null;
    public static int indexWeights[][];
    public static int indexBase;
    private static Gauge counterFields[][];
    private static int roundResults[][];
    public static short pairTable[][];
    private static Gauge stageGauge;
    public static int streak;
    private static int lossStreak;
    private static int heavyLossStreak;
    private static int scorelessStreak;
    private static byte recentResults[];
    public static Gauge winGauge;
    private static boolean activeModes[];
    private static int modePlayCount[];
    private static byte matchScores[][];
    private static byte matchSummary[][];
    private static byte roundSchedule[][];
    private static int teamStats[][];
    public static int timelineStart;
    public static int timelineEnd;
    public static int timeline[][][];
    public static int candidateCount;
    public static int candidateSlots[][];
    private static byte emptyCandidate[];

    public static int getLabelId(int i, int j)
    {
        // Unlisted and odd values of i fall back to this default id.
        int k = 0xb5f;
        switch(i)
        {
        default:
            break;

        case 2: // '\002'
            k = 0xb69;
            break;

        case 4: // '\004'
            k = 0xb6a;
            break;

        case 6: // '\006'
            k = 0xb65;
            break;

        case 8: // '\b'
            // For case 8, a slot value of 1 selects 0xddd and 2 selects 3550. Any other value
            // selects 0xddf.
            k = Controls.slotValue(j, i) != 1 ? Controls.slotValue(j, i) != 2 ? 0xddf : 3550 : 0xddd;
            break;

        case 10: // '\n'
            k = 0xb68;
            break;

        case 12: // '\f'
            k = 0xddb;
            break;

        case 14: // '\016'
            k = 0xddc;
            break;
        }
        return k;
    }

    public static String readTrimmedString(int i, byte abyte0[])
    {
        String s = "";
        // Player records are 2118 bytes apart, and the 12-byte name starts at offset 71.
        // playerData holds 4236 bytes, which is only records 0 and 1.
        int j = i * 2118 + 0x47;
        if(abyte0 != null)
        {
            for(int k = 0; k < 12; k++)
                s += (char)(abyte0[j + k] & 0xff);

        }
        return s.trim();
    }

    private static void pushRecentResult(byte byte0)
    {
        // recentResults holds up to 5 codes, with -1 marking an empty slot. Filled slots stay
        // packed at the front, and the oldest is dropped once all 5 are used.
        if(recentResults[4] == -1)
        {
            for(int i = 0; i < 5; i++)
            {
                if(recentResults[i] >= 0)
                    continue;
                recentResults[i] = byte0;
                break;
            }

        } else
        {
            System.arraycopy(recentResults, 1, recentResults, 0, 4);
            recentResults[4] = byte0;
        }
    }

    static void writeNameAt(String s, int i, int j)
    {
        encodeStringInto(s, i, j, flags);
    }

    public static boolean refreshCandidates(boolean flag, boolean flag1)
    {
        boolean flag2 = true;
        // Rebuilding happens only when forced or when the current or next round is flagged.
        // Otherwise the method returns false without touching candidateData.
        if(flag || flag1 || isSlotFlagged(currentRound) || isSlotFlagged(currentRound + 1))
        {
            int ai[] = new int[192];
            int i = 0;
            // Cards 105 to 296 map to ai[0..191]. A card whose slot count throws keeps 0, so the
            // later loop gives it no slots.
            for(int k = 105; k < 297; k++)
                try
                {
                    ai[k - 105] = Controls.slotCount(k);
                    i += ai[k - 105];
                }
                catch(Exception _ex) { }

            int ai1[][] = new int[i][2];
            int j = 105;
            int i1 = 0;
            while(j < 297)
            {
                // A failing slot skips the rest of this card's slots
                try
                {
                    for(int j1 = 0; j1 < ai[j - 105]; j1++)
                    {
                        // A card index starts at 1, and each card owns 32 slots from this base. A
                        // card id of 0 would give a negative index.
                        int i2 = (Controls.cardId(j, j1) - 1) * 32 + 0x1819b + 7;
                        byte abyte1[] = Controls.loadSlot(new byte[105], i2, j1);
                        byte abyte0[] = Controls.decodeBlock(abyte1, abyte1[34]);
                        if(abyte0 == null)
                            continue;
                        // Scores are raised by 40 percent with integer division. For example, 50
                        // becomes 70, and 1 becomes 1.
                        int l1 = computeScore(abyte0) * 140 / 100;
                        if(l1 <= 0)
                            continue;
                        // Below mode level 6, a slot qualifies only if byte 34 is 8 and its value
                        // is between 81 and 86. From level 6 up, the player's coins must exceed
                        // 10000 times the raised score.
                        if(Controls.modeLevel < 6)
                        {
                            if(abyte0[34] == 8 && computeValue(abyte0, -1) >= 81 && computeValue(abyte0, -1) <= 86 && !containsSlot(j, j1))
                            {
                                ai1[i1][0] = j;
                                ai1[i1++][1] = j1;
                            }
                        } else
                        if(Stats.getCoins() > l1 * 10000 && !containsSlot(j, j1))
                        {
                            ai1[i1][0] = j;
                            ai1[i1++][1] = j1;
                        }
                    }

                }
                catch(Exception _ex) { }
                j++;
            }

            // Each of the first 50 candidate records is cleared. A playable one is first moved
            // into a header slot from 50 to 55.
            for(int k1 = 0; k1 < 50; k1++)
            {
                byte abyte2[] = copyItemRecord(k1);
                if(abyte2 == null)
                    continue;
                if(isPlayable(abyte2))
                {
                    int k2;
                    for(k2 = 50; k2 < 56; k2++)
                    {
                        byte abyte3[] = copyItemHeader(k2);
                        if(abyte3 == null || !isPlayable(abyte3) || abyte3[96] == 2)
                            break;
                    }

                    // When no header slot breaks the scan, slot 55 is overwritten.
                    if(k2 >= 56)
                        k2 = 55;
                    int i3 = k2 * 171 + 0;
                    System.arraycopy(abyte2, 0, candidateData, i3, 171);
                    setSlot(k2, candidateSlots[k1][0], candidateSlots[k1][1]);
                }
                byte abyte4[] = Controls.copyBytes(emptyCandidate);
                abyte4[41] = Controls.obfuscate((byte)0);
                System.arraycopy(abyte4, 0, candidateData, k1 * 171 + 0, 171);
            }

            // With no qualifying slot, the list is emptied and the method returns false.
            if(i1 <= 0)
            {
                candidateCount = 0;
                flag2 = false;
            } else
            {
                int ai2[] = new int[i1];
                for(int i2 = 0; i2 < i1; i2++)
                {
                    int j2 = (Controls.cardId(ai1[i2][0], ai1[i2][1]) - 1) * 32 + 0x1819b + 7;
                    byte abyte5[] = Controls.loadSlot(new byte[105], j2, i2);
                    byte abyte7[] = Controls.decodeBlock(abyte5, abyte5[34]);
                    ai2[i2] = computeScore(abyte7) * 140 / 100;
                }

                int ai3[] = MathUtil.sortIndices(ai2);
                int j3;
                // Below mode level 6, exactly one candidate is kept, at a random position in the
                // sorted order. Otherwise up to 50 are taken from the end of that order.
                if(Controls.modeLevel < 6)
                    j3 = 1;
                else
                if(i1 >= 50)
                    j3 = 50;
                else
                    j3 = i1;
                int ai4[][] = new int[j3][2];
                int l3 = Controls.randomInt(0, i1 - 1);
                for(int l2 = 0; l2 < j3; l2++)
                {
                    ai4[l2][0] = ai1[ai3[Controls.modeLevel >= 6 ? i1 - 1 - l2 : l3]][0];
                    ai4[l2][1] = ai1[ai3[Controls.modeLevel >= 6 ? i1 - 1 - l2 : l3]][1];
                }

                for(int l2 = 0; l2 < j3; l2++)
                {
                    int i4 = (Controls.cardId(ai4[l2][0], ai4[l2][1]) - 1) * 32 + 0x1819b + 7;
                    byte abyte6[] = Controls.loadSlot(new byte[105], i4, l2);
                    byte abyte8[] = Controls.decodeBlock(abyte6, abyte6[34]);
                    // Each candidate record is 171 bytes: a 105-byte decoded block followed by a
                    // 66-byte encoded name.
                    System.arraycopy(abyte8, 0, candidateData, l2 * 171 + 0, 105);
                    setSlot(l2, ai4[l2][0], ai4[l2][1]);
                    System.arraycopy(encodeName(Controls.profileBytes(ai4[l2][0], ai4[l2][1])), 0, candidateData, l2 * 171 + 105, 66);
                }

                candidateCount = j3;
                updateCandidates();
                saveList();
            }
        } else
        {
            flag2 = false;
        }
        return flag2;
    }

    public static String getModeName(byte i)
    {
        String modeName;
        switch (i)
        {
            case 0:
                modeName = Controls.localizedText(3581);
                break;
            case 1:
                modeName = Controls.localizedText(3585);
                break;
            default:
                modeName = Controls.localizedText(3581);
                break;
            case 3:
                modeName = Controls.localizedText(3586);
                break;
            case 6:
                modeName = Controls.localizedText(3587);
                break;
            case 5:
                modeName = Controls.localizedText(3588);
                break;
        }
        return modeName;
    }

    public static void placeTiles(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        int l1 = LayoutTable.getElementShort(i, 35, 2);
        int i2 = LayoutTable.getElementShort(i, 35, 3);
        int j2 = 0;
        for(int k2 = 0; k2 < 15; k2++)
        {
            // Bit 14 maps to column 0 and bit 0 to column 14. For example, 0x4001 draws columns 0
            // and 14.
            if((1 << 14 - k2 & i1) == 0)
                continue;
            drawColumnSlot(k2, l1, i2);
            l1 += k;
            j2++;
            // After every 10 drawn columns, x returns to the layout start and y moves down by j.
            if(j2 % 10 == 0)
            {
                l1 = LayoutTable.getElementShort(i, 35, 2);
                i2 += j;
            }
        }

    }

    public static void applyMoveResult(int i, int j, int k, boolean flag)
    {
        matchSummary = null;
        // streak is positive for a run of wins and negative for a run of losses. A draw, or a
        // result that breaks the run, sets it to 0 rather than to 1 or -1.
        if(i > j)
        {
            if(streak < 0)
                streak = 0;
            else
                streak++;
        } else
        {
            if(i == j)
                streak = 0;
            else
            if(streak > 0)
                streak = 0;
            else
                streak--;
        }
        if(i >= j)
        {
            lossStreak = 0;
            heavyLossStreak = 0;
        } else
        {
            lossStreak++;
            // Only losses by 3 or more goals extend heavyLossStreak. A narrower loss resets it to
            // 0.
            if(i <= j - 3)
                heavyLossStreak++;
            else
                heavyLossStreak = 0;
        }
        if(i == 0)
            scorelessStreak++;
        else
            scorelessStreak = 0;
        switch(k)
        {
        case 0: // '\0'
            Controls.beginTurn();
            if(i > j)
            {
                // Result codes are 3 for a win, 1 for a draw and 0 for a loss.
                mixFlag(k, 3);
                pushRecentResult((byte)3);
                winGauge.setValue(Controls.addInt(winGauge.getValue(), 1));
                Controls.stepCounter++;
            } else
            if(i == j)
            {
                mixFlag(k, 1);
                pushRecentResult((byte)1);
                if(Controls.stepCounter < Controls.slotValue(Controls.stepLimit, 12))
                    Controls.stepCounter = 0;
            } else
            {
                pushRecentResult((byte)0);
                if(Controls.stepCounter < Controls.slotValue(Controls.stepLimit, 12))
                    Controls.stepCounter = 0;
            }
            if(Arena.primaryIndex == 0)
                Controls.arenaScore += (short)(Controls.arenaTable[Arena.primaryIndex][7] + Controls.arenaTable[Arena.primaryIndex][6]);
            else
            if(Arena.secondaryIndex == 0)
                Controls.arenaScore += (short)(Controls.arenaTable[Arena.secondaryIndex][7] + Controls.arenaTable[Arena.secondaryIndex][6]);
            Controls.persist();
            int l = countSlot(currentRound, 0) + 1;
            int i1 = 0;
            matchSummary = new byte[10][4];
            for(int k1 = 0; k1 < roundSchedule.length; k1++)
            {
                for(int j2 = 0; j2 < roundSchedule[k1].length; j2++)
                {
                    // A schedule cell equal to round l + 1 pairs teams k1 and j2. Team 19 takes
                    // the played score, and every other pairing gets a computed score.
                    if(roundSchedule[k1][j2] != l + 1)
                        continue;
                    if(k1 == 19)
                    {
                        matchScores[k1][l] = (byte)i;
                        matchScores[j2][l] = (byte)j;
                    } else
                    if(j2 == 19)
                    {
                        matchScores[k1][l] = (byte)j;
                        matchScores[j2][l] = (byte)i;
                    } else
                    {
                        matchScores[k1][l] = (byte)Controls.computeWeight(teamStats[k1], teamStats[j2]);
                        matchScores[j2][l] = (byte)Controls.computeWeight(teamStats[j2], teamStats[k1]);
                        if(matchScores[k1][l] > 0)
                        {
                            for(int k2 = 0; k2 < matchScores[k1][l]; k2++)
                            {
                                // Each computed goal is given a random time index between
                                // timelineStart and timelineEnd.
                                int i3 = Controls.randomInt(timelineStart, timelineEnd);
                                timeline[k1][i3 - timelineStart][0]++;
                            }

                        }
                        if(matchScores[j2][l] > 0)
                        {
                            for(int l2 = 0; l2 < matchScores[j2][l]; l2++)
                            {
                                int j3 = Controls.randomInt(timelineStart, timelineEnd);
                                timeline[j2][j3 - timelineStart][0]++;
                            }

                        }
                    }
                    matchSummary[i1][0] = (byte)k1;
                    matchSummary[i1][1] = matchScores[k1][l];
                    matchSummary[i1][2] = (byte)j2;
                    matchSummary[i1++][3] = matchScores[j2][l];
                }

            }

            break;

        case 1: // '\001'
            int l1 = countSlot(currentRound, 1) + 1;
            if(activeModes[k])
            {
                roundResults[l1][0] = currentRoundIndex();
                roundResults[l1][1] = i;
                roundResults[l1][2] = j;
            }
            if(i > j)
                winGauge.setValue(Controls.addInt(winGauge.getValue(), 1));
            if(i < j)
            {
                // A loss in mode 1 deactivates the mode and remembers the round in which it was
                // lost.
                activeModes[k] = false;
                lostRound = l1;
            }
            int i2 = findWinnerSlot();
            findPairedSlot(currentRound);
            int k2 = findMatchingSlot(i2, countSlot(currentRound, 1) + 1, pairTable);
            // Column 1 holds the score of the side in column 0, and column 3 holds the other
            // side's score.
            if(pairTable[k2][0] == i2)
            {
                pairTable[k2][1] = (short)i;
                pairTable[k2][3] = (short)j;
            } else
            {
                pairTable[k2][1] = (short)j;
                pairTable[k2][3] = (short)i;
            }
            clearPairs();
            Controls.persist();
            break;
        }
        if(stageGauge.getValue() > 0)
        {
            int i2 = lostRound < 0 ? countSlot(currentRound + 2, 1) + 1 : countSlot(currentRound + 2, 1) + 1 - 1;
            // For example, i2 = 1 gives cumulativeSlotOffset(1) + 4. From i2 = 3 on, only row 14
            // is checked.
            int i3 = cumulativeSlotOffset(i2) + (8 >> i2);
            if(i2 < 3)
            {
                if(lostRound >= 0 && pairTable[i3][0] == 0)
                {
                    clearPairs();
                    Controls.persist();
                }
            } else
            if(lostRound >= 0 && pairTable[14][1] == 0 && pairTable[14][3] == 0)
            {
                clearPairs();
                Controls.persist();
            }
        }
        byte abyte0[] = new byte[5];
        System.arraycopy(playerData, 2128, abyte0, 0, 5);
        resetStepCounter(i, j);
        rewardIds = null;
        int ai[] = new int[11];
        int j1 = 1;
        // Id 9 is always offered. A 3-0 win in mode 0 yields 9, 3 (margin), 5 (goals) and 7
        // (nothing conceded). At most 5 ids are added, so 11 entries never overflow.
        ai[0] = 9;
        if(i == j)
        {
            ai[j1++] = 0;
        } else
        if(i > j)
        {
            if(i - j >= 3)
                ai[j1++] = 3;
            else
            if(i - j >= 2)
                ai[j1++] = 2;
            else
                ai[j1++] = 1;
            if(1 == k)
                ai[j1++] = 8;
        }
        if(i >= 4)
            ai[j1++] = 6;
        else
        if(i >= 3)
            ai[j1++] = 5;
        else
        if(i >= 2)
            ai[j1++] = 4;
        if(j == 0)
            ai[j1++] = 7;
        int l3 = j1;
        // Drop the reward ids that do not apply at the current stage
        for(int k3 = 0; k3 < j1; k3++)
            if(getModifiedStat(ai[k3], stageGauge.getValue()) < 0)
            {
                l3--;
                // The tail is shifted left over the dropped id, and k3 is stepped back so the
                // shifted id is checked too.
                System.arraycopy(ai, k3 + 1, ai, k3, j1 - k3);
                k3--;
            }

        // rewardIds stays null when no id survives.
        if(l3 > 0)
        {
            rewardIds = new int[l3];
            System.arraycopy(ai, 0, rewardIds, 0, l3);
        }
        // The round advances before the next slot loads. Mode 3 loads one round further ahead.
        currentRound++;
        modePlayCount[k]++;
        if(k == 3)
            loadSlotId(currentRound + 1);
        else
            loadSlotId(currentRound);
        if(k == 0)
        {
            computeStandings();
            if(Controls.bestScoreStored < counterFields[19][3].getValue())
            {
                Controls.bestScoreStored = counterFields[19][3].getValue();
                Controls.persist();
            }
        }
        prepareStage();
    }

    public static void setSlotName(int i, String s)
    {
        // Name fields are 66 bytes apart from offset 139. A length byte is followed by up to 31
        // characters, and the title field starts 33 bytes later. For example, slot 1 starts at
        // 205.
        int j = i * 66 + 139;
        // Lengths from 32 to 127 are stored as 31. Each character keeps only its low byte.
        byte byte0 = (byte)s.length();
        if(byte0 >= 32)
            byte0 = 31;
        flags[j] = byte0;
        int k = j + 1;
        for(int i1 = 0; i1 < byte0; i1++)
            flags[k + i1] = (byte)s.charAt(i1);

    }

    /**
     * The stored value at i is increased by j. Each time it exceeds the current threshold, the
     * counter at codeToSlot(i) is raised and the threshold is subtracted. For example, 80 + 50
     * against a threshold of 100 gives 1 step and leaves 30.
     */
    private static int readCompressed(byte abyte0[], int i, int j)
    {
        int k = codeToSlot(i);
        int l = Controls.readShort(abyte0, i);
        int i1 = readByteValue(abyte0, i);
        int j1 = l + j;
        int k1 = 0;
        do
        {
            if(j1 <= i1)
                break;
            int l1 = adjustCounter(abyte0, k, 1);
            // When the counter cannot rise, the value is clamped to the threshold instead of
            // carrying over.
            if(l1 != 0)
                j1 -= i1;
            else
                j1 = i1;
            // If the computed value would pass its cap, the step is undone and the value is
            // clamped.
            if(computeValue(abyte0, -1) > ratePercent(computeStandingsValue(abyte0)))
            {
                adjustCounter(abyte0, k, -1);
                j1 = i1;
                l1 = 0;
            }
            if(l1 == 0)
                break;
            k1 += l1;
            i1 = readByteValue(abyte0, i);
        } while(true);
        Controls.writeShort(abyte0, i, (short)j1);
        return k1;
    }

    static void placeMarks(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        drawRing(LayoutTable.getElementShort(i, j, 2), LayoutTable.getElementShort(i, j, 3), k, l, i1, j1, k1, 100);
    }

    public static void setSlotTitle(int i, String s)
    {
        int j = i * 66 + 139 + 33;
        byte byte0 = (byte)s.length();
        if(byte0 >= 32)
            byte0 = 31;
        flags[j] = byte0;
        int k = j + 1;
        for(int i1 = 0; i1 < byte0; i1++)
            flags[k + i1] = (byte)s.charAt(i1);

    }

    private static int adjustCounter(byte abyte0[], int i, int j)
    {
        // Index -1 means no counter, so nothing changes and 0 is returned.
        if(-1 == i)
            j = 0;
        else
        {
            int k;
            if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                k = Controls.deobfuscate(abyte0[i]);
            else
                k = abyte0[i];
            // Values stay between 0 and 99. A step that would move past a limit already reached
            // returns 0. Otherwise the requested step is returned even when the result is clamped,
            // so 97 + 5 stores 99 and returns 5.
            if(k >= 99 && j > 0)
                j = 0;
            else
            if(k <= 0 && j < 0)
            {
                j = 0;
            } else
            {
                if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                {
                    k += j;
                    abyte0[i] = Controls.obfuscate((byte)k);
                } else
                {
                    abyte0[i] += j;
                }
                if(k > 99)
                    if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                        abyte0[i] = Controls.obfuscate((byte)99);
                    else
                        abyte0[i] = 99;
                if(k <= 0)
                    if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                        abyte0[i] = Controls.obfuscate((byte)0);
                    else
                        abyte0[i] = 0;
            }
        }
        return j;
    }

    public static int packEntry(int i, JSONObject jsonobject)
    {
        // A virtual id is first replaced by the result of syncProfileData. The leaderboard is
        // queried only if that id is still virtual.
        if(Controls.isVirtual(i))
            i = syncProfileData();
        return Controls.sendRecord(Controls.isVirtual(i) ? FrameTimer.fetchFriendLeaderboard(i) : i, jsonobject);
    }

    public static String getDisplayName(int i)
    {
        return FrameTimer.sanitizeName(getLocalizedString(i));
    }

    public static String getShortCode(int i)
    {
        String s = "";
        // The 3-byte code follows the 12-byte name at offset 83 (71 + 12). For record 1 it starts
        // at 2201.
        int j = i * 2118 + 0x53;
        for(int k = 0; k < 3; k++)
            s += (char)(playerData[j + k] & 0xff);

        return s.trim();
    }

    public static String getLocalizedCode(int i)
    {
        return FrameTimer.sanitizeName(readName(i, playerData));
    }

    public static String getLocalizedString(int i)
    {
        return FrameTimer.sanitizeName(readTrimmedString(i, playerData));
    }

    public static byte[] getRecordBytes(int i)
    {
        return createRecord(i, -1, -1, -1, 0);
    }

    private static byte rollPackedByte(int i)
    {
        int ai[] = rollTables[i];
        // Each of the three rolls walks cumulative weights against a value from 0 to 99 and skips
        // zero weights. If no bucket is hit, the field is 0.
        int k = Controls.randomInt(0, 99);
        int l = 0;
        byte byte0 = 0;
        for(int i1 = 1; i1 <= 5; i1++)
        {
            l += ai[i1];
            if(ai[i1] <= 0 || k >= l)
                continue;
            // For example, with weights 50 and 50 in entries 1 and 2, a roll of 70 gives (2 - 1) %
            // 3 = 1.
            byte0 = (byte)((i1 - 1) % 3);
            break;
        }

        int j = Controls.randomInt(0, 99);
        l = 0;
        byte byte1 = 0;
        for(int j1 = 6; j1 <= 10; j1++)
        {
            l += ai[j1];
            if(ai[j1] <= 0 || j >= l)
                continue;
            byte1 = Resources.flagBytes[j1 - 6];
            break;
        }

        int k1 = Controls.randomInt(0, 99);
        l = 0;
        byte byte2 = 0;
        for(int l1 = 11; l1 <= 17; l1++)
        {
            l += ai[l1];
            if(ai[l1] <= 0 || k1 >= l)
                continue;
            byte2 = (byte)(l1 - 11);
            break;
        }

        // Three weighted rolls packed into bits 6-7, 4-5 and 1-3
        return (byte)((byte0 & 3) << 6 | (byte)Controls.pickBits(byte1, 0, 2) << 4 & 0x30 | (byte2 & 7) << 1 & 0xe);
    }

    public static byte[] getEntryCopy(int i)
    {
        byte abyte0[];
        // A negative index yields null instead of a copy.
        if(i < 0)
        {
            abyte0 = null;
        } else
        {
            abyte0 = Controls.copyBytes(Controls.recordSize);
            // Entries are 105 bytes apart, starting at offset 1, so entry 2 starts at 211.
            System.arraycopy(cachedBytes, i * 105 + 1, abyte0, 0, 105);
        }
        return abyte0;
    }

    public static int countEmptyEntries(int i)
    {
        int j = 0;
        for(int k = 0; k < getPlayerCacheVersion(); k++)
            j = getEntryCopy(k)[34] != 0 ? j : j + 1;

        return j;
    }

    public static String getRecordLabel(int i)
    {
        StringBuffer stringbuffer = new StringBuffer();
        // Labels use 66-byte fields from offset 3151, with the subtitle 33 bytes later. A length
        // of 0 or less reads as a single space.
        int j = i * 66 + 0xc4f;
        String s;
        if(cachedBytes[j] <= 0)
        {
            s = " ";
        } else
        {
            byte abyte0[] = new byte[cachedBytes[j]];
            System.arraycopy(cachedBytes, j + 1, abyte0, 0, cachedBytes[j]);
            s = decodeGbkText(abyte0);
        }
        // When both parts are empty, trimming turns the joined " " + " " + " " into an empty
        // string.
        return stringbuffer.append(s).append(" ").append(getRecordSubtitle(i)).toString().trim();
    }

    public static String getRecordSubtitle(int i)
    {
        int j = i * 66 + 0xc4f + 33;
        String s;
        if(cachedBytes[j] <= 0)
        {
            s = " ";
        } else
        {
            byte abyte0[] = new byte[cachedBytes[j]];
            System.arraycopy(cachedBytes, j + 1, abyte0, 0, cachedBytes[j]);
            s = decodeGbkText(abyte0);
        }
        return s;
    }

    public static byte rollIndex(int i)
    {
        byte byte0 = (byte)indexBase;
        int j = indexWeights[0][0];
        // The weight row is indexWeights[i - 1], so i must be at least 1.
        int ai[] = indexWeights[i - 1];
        int k = MathUtil.randomRange(0, 100);
        int l = 0;
        byte byte1 = 0;
        // Zero weights are skipped. The chosen bucket (0 to 8) is offset by indexWeights[0][0] and
        // by indexBase, and no hit adds 0.
        for(int i1 = 1; i1 < 10; i1++)
        {
            if(ai[i1] == 0)
                continue;
            l += ai[i1];
            if(k < l)
            {
                byte1 = (byte)(i1 - 1);
                break;
            }
        }

        return (byte)(byte1 + j + byte0);
    }
}
