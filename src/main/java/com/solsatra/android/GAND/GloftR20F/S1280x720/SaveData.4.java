package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables
{
    public static byte[]            playerData = new byte[4236];
    public static byte[]            flags      = null;
    private static byte[]           cachedBytes     = null;
    public static int[][]           cachedGrid      = null;
    private static byte[][]         byteMatrix;
    private static byte[]           byteBuffer;
    public static int[][]           rankGridA;
    public static int[][]           positionTable;
    public static int[][]           probabilityTable;
    public static ObfuscatedInt[][] levelTable;
    public static int               baseLevel;
    private static boolean          flagA;
    static int[][]                  entryTable;

    private static ObfuscatedInt fvField;

    public static byte rollRank(int grade)
    {
        // weights is row grade - 1, so grade is 1-based. Columns 1 to 9 are running weights and
        // zero columns are skipped; if the roll passes all of them the offset stays 0.
        byte base = (byte)(baseLevel + 1);
        int minRank = rankGridA[0][0];
        int[] weights = rankGridA[grade - 1];
        int roll = MathUtil.randomInt(0, 100);
        int offset = 0;
        for (int i = 1, n = 0; i < 10; i++)
        {
            if (weights[i] != 0)
            {
                n += weights[i];
                if (roll < n)
                {
                    // e.g. weights 50, 30, 20 and roll 60: the running total reaches 80 at i = 2,
                    // so offset is 1 and the result is baseLevel + 1 - 1 - minRank.
                    offset = i - 1;
                    break;
                }
            }
        }
        return (byte)(base - (offset + minRank));
    }

    private static int rollPosition(int i)
    {
        int number = 1;
        int n = MathUtil.randomInt(0, 100);
        // The running total starts at 1, so each threshold is one above the plain sum of the
        // weights; number stays 1 if no threshold is passed.
        int t = 1;
        for (int j = 0; j <= 4; j++)
        {
            t += probabilityTable[0][j];
            if (n < t)
            {
                number = j + 1;
                break;
            }
        }
        int[] positions = SaveData.positionTable[i];
        int count = 0;
        for (int k = 0; k < 22; k++)
        {
            if (positions[k] == number) count++;
        }
        int pick = MathUtil.randomInt(0, count);
        int res = -1;
        for (int j = 0, k = 0; j < 22; j++)
        {
            if (positions[j] == number)
            {
                if (k == pick)
                {
                    res = j;
                    break;
                }
                k++;
            }
        }

        if (res == -1){
            res = -1;
        }else{
            // Index j becomes the odd code 2j + 51, e.g. index 3 gives 57. Row 0 never keeps 51 to
            // 57 and other rows never keep 89 to 93; those are redrawn from the other range.
            res = (res << 1) + 51;
            if(i == 0){
                if(res == 51 || res == 53 || res == 55 || res == 57){
                    res = (GameState.randomBetween(0, 2) << 1) + 89;
                }
            }else{
                if(res == 89 || res == 91 || res == 93){
                    res = (GameState.randomBetween(0, 3) << 1) + 51;
                }
            }
        }
        return res;
    }

    private static int codeToSlot(int i)
    {
        // Takes the odd codes made by rollPosition; any other code gives -1.
        int k;
        switch(i){
            case 81: k = 3; break;
            case 83: k = 4; break;
            case 51: k = 5; break;
            case 53: k = 6; break;
            case 71: k = 7; break;
            case 73: k = 8; break;
            case 79: k = 9; break;
            case 65: k = 10; break;
            case 87: k = 11; break;
            case 69: k = 12; break;
            case 77: k = 13; break;
            case 57: k = 14; break;
            case 67: k = 15; break;
            case 63: k = 17; break;
            case 59: k = 16; break;
            case 61: k = 18; break;
            case 89: k = 19; break;
            case 93: k = 20; break;
            case 91: k = 21; break;
            case 75: k = 37; break;
            case 85: k = 38; break;
            case 55: k = 39; break;
            default: k = -1; break;
        }
        return k;
    }

    public static void adjustToLevel(int value)
    {
        int amount = value - SaveData.fvField.getValue();
        int i = 0;
        // Moves one level per call, so a difference of 5 makes five changeLevel calls. Equal
        // values still call changeLevel(0) once.
        if (amount < 0) 
            for (; i < MathUtil.abs(amount); i++)
            {
                GameState.changeLevel(-1);
            }
        else if (amount > 0) 
            for (; i < MathUtil.abs(amount); i++)
            {
                GameState.changeLevel(1);
            }
        else 
            GameState.changeLevel(0);
    }

    public static int toTier(int value)
    {
        // e.g. 45 gives 4, 5 gives 1, 99 gives 7; negatives also give 1.
        int j = value / 10;
        if (j <= 0)
            j = 1;
        else if (j > 7)
            j = 7;
        return j;
    }

    public static int getSlotTier(int value)
    {
        // 0 gives 0, 10 and up gives 1, 1 and 4 to 7 give 2, and every other value, negatives
        // included, gives 3.
        if (value < 10)
        {
            if (value == 0)
            {
                return 0;
            }
            if ((value >= 4 && value <= 7) || value == 1)
                return 2;
            return 3;
        }
        return 1;
    }

    private static int getRatingAt(int value)
    {
        // Clamped to 1..99 because levelTable is read 1-based.
        if (value <= 0)
            value = 1;
        if (value > 99)
            value = 99;
        return levelTable[value - 1][0].getValue();
    }

    private static int ratePercent(int i)
    {
        // Covers the 1..7 range of toTier; anything else gives 0.
        switch(i)
        {
        case 1: 
            return 70;

        case 2: 
            return 75;

        case 3: 
            return 80;

        case 4: 
            return 85;

        case 5: 
            return 90;

        case 6: 
            return 95;

        case 7: 
            return 99;
        }
        return 0;
    }

    public static String formatTime(int seconds)
    {
        // Hours are not wrapped, e.g. 3725 gives 01:02:05 and 360000 gives 100:00:00.
        int hours = seconds / 60 / 60;
        int minutes = (seconds - hours * 60 * 60) / 60;
        seconds = seconds - hours * 60 * 60 - minutes * 60;
        String hourText = "";
        String minuteText = "";
        String secondText = "";
        if (hours < 10) 
            hourText = "0";
        hourText = new StringBuffer().append(hourText).append(hours).toString();
        if (minutes < 10) 
            minuteText = "0";
        minuteText = new StringBuffer().append(minuteText).append(minutes).toString();
        if (seconds < 10) 
            secondText = "0";
        return new StringBuffer().append(hourText).append(":").append(minuteText).append(":").append(new StringBuffer().append(secondText).append(seconds).toString()).toString();
    }

    public static byte[] getPlayerRecord(int i)
    {
        try
        {
            // Out-of-range indices and any exception both give null. The first 105 bytes of the
            // template copy are overwritten; the rest keep the template's values.
            if (i >= 0 && i < SaveData.getPlayerCount())
            {
                byte[] bytes = GameState.copyBytes(GameState.playerTemplate);
                System.arraycopy(SaveData.flags, i * 105 + 2118, bytes, 0, 105);
                return bytes;
            }
        }
        catch (Exception e) 
        {}
        return null;
    }

    private static void setRecordValue(int value)
    {
        value = GameState.encodeValue(value);
        Clock2.writeInt(SaveData.flags, 107, value);
    }

    private static void addNewPlayer(int i)
    {        
        byte[] bytes = getLevelBytes(MathUtil.randomInt(2, 3), -1, -1, i);
        bytes[95] = 1;
        insertTeamRecord(bytes, null, -1, true, false, 1);
    }

    public static int countFree(int i)
    {
        int j = 0;
        int pos = 0;
        while (pos < SaveData.getPlayerCount()) 
        {
            if (SaveData.flags[pos * 105 + 2118 + 34] == 0) j++;
            pos++;
        }
        return j;
    }

    public static int countAvailable(int i)
    {
        int c = 0;
        for (int k = 0; k < getPlayerCount(); k++)
        {
            if (flags[k * 105 + 2118 + 34] == 0 && canShowRank(flags[k * 105 + 2118 + 96])) 
            {
                c++;
            }
        }
        return c;
    }

    public static String getFullName(int i)
    {
        String first = readStringSlot(i);
        String last = readStringSlotAlt(i);
        // trim drops the separator when one of the two names is empty.
        return new StringBuffer().append(first).append(" ").append(last).toString().trim();
    }

    public static String formatMoney(int i)
    {
        // Stored in units of 10000, e.g. 25 is shown as 250000.
        return GameState.formatNumber(i * 10000);
    }

    public static int[] getOffers(int param)
    {
        return expandRows(param, fvField.getValue() + 1);
    }

    static void removeStatsRow(int n)
    {
        if (n < getPlayerCount())
        {
            int k;
            for (k = 0; k < 5; k++)
            {
                entryTable[n][k] = 0;
            }

            // Reads row n + 1 up to row 29, so entryTable needs at least 30 rows.
            while (n < 29) 
            {
                for (k = 0; k < 5; k++)
                {
                    entryTable[n][k] = entryTable[n + 1][k];
                }
                n += 1;
            }
            SaveData.prepareStage();
        }
    }

    static void swapPlayer(int i)
    {
        if (i < 0) return;
        validatePlayerNames();
        int count = getPlayerCount();
        // Ids below the squad count are squad records. Ids of 30 and up are reserves at id - 30;
        // any other id returns without a change.
        if (i < count)
        {
            flagA = true;
            // A 66-byte record starting with -2 carries a season player id as a short in the next
            // two bytes, and that id is saved before the record goes.
            if (SaveData.flags[i * 66 + 139] == -2)
            {
                persistSeasonPlayer(Clock2.readShort(SaveData.flags, i * 66 + 139 + 1));
            }
            int slot = GameState.findLineupSlot(0, i);
            int newPlayer;
            if (slot >= 0 && slot < 11)
            {
                int typeNeeded = GameFlags.slotPositions[slot];
                int slotToProcess = getSlotTier(typeNeeded);
                int index = GameState.lineupSizes[0] - GameFlags.benchStart;
                // Bench players fill the first columns and reserves the rest, capped at 19
                // columns.
                int limit = getPlayerCacheVersion() + index;
                if (limit > 19)
                {
                    limit = 19;
                }
                // One row per slot tier and one column per candidate; cells reset to -1 on every
                // call so earlier candidates cannot leak in.
                for (int row = 0; row < byteMatrix.length; row++)
                {
                    for (int k = 0; k < byteMatrix[0].length; k++)
                    {
                        byteMatrix[row][k] = -1;
                    }
                }
                // bench players of the squad, grouped by tier
                for (int k = 0; k < index; k++) 
                {
                    byte player = GameState.lineups[0][GameFlags.benchStart + k];
                    int j = getSlotTier(flags[player * 105 + 2118 + 34]);
                    byteMatrix[j][k] = player;
                }
                // reserve players, stored with an offset of 30
                for (int k = index; k < limit; k++) 
                {
                    byte reserve = (byte)(k - index);
                    int d = getSlotTier(cachedBytes[reserve * 105 + 1 + 34]);
                    byteMatrix[d][k] = (byte)(reserve + 30);
                }
                byte[] candidates = GameState.copyBytes(byteBuffer);
                int found = 0;
                for (int k = 0; k < limit; k++)
                {
                    if (byteMatrix[slotToProcess][k] != -1)
                    {
                        candidates[found] = byteMatrix[slotToProcess][k];
                        found++;
                    }
                }
                int[] values = new int[found];
                for (int k = 0; k < found; k++)
                {
                    int id = candidates[k];
                    byte[] record;
                    if (id < 30) 
                        record = getPlayerRecord(id);
                    else
                    {
                        id -= 30;
                        record = getEntryCopy(id);
                    }
                    values[k] = computeValue(record, typeNeeded);
                }
                // sort the candidates by value, best first
                for (int k = 0; k < found - 1; k++)
                {
                    for (int p = 0; p < found - 1 - k; p++)
                    {
                        if (values[p] < values[p + 1])
                        {
                            int temp = values[p];
                            values[p] = values[p + 1];
                            values[p + 1] = temp;

                            byte temp1 = candidates[p];
                            candidates[p] = candidates[p + 1];
                            candidates[p + 1] = temp1;
                        }
                    }
                }
                // Candidates are sorted best first, so index 0 is the highest computeValue for the
                // slot's position.
                byte best = candidates[0];
                if (best < 30) 
                {
                    int pos;
                    // The bench starts at lineup position 11. The chosen bench player moves into
                    // the slot and the hole it leaves is closed; if it is not found there, the
                    // slot itself is closed.
                    for (pos = 11; pos < GameState.lineups[0].length && GameState.lineups[0][pos] != best; pos++);
                    if (pos >= GameState.lineups[0].length)
                        pos = -1;
                    if (pos != -1)
                        GameState.lineups[0][slot] = best;
                    else
                        pos = slot;
                    System.arraycopy(GameState.lineups[0], pos + 1, GameState.lineups[0], pos, count - pos - 1);
                    GameState.lineupSizes[0] = count - 1;
                    newPlayer = best;
                }
                else
                {
                    // 30 marks the slot as waiting for the reserve that is moved into the squad
                    // further down.
                    GameState.lineups[0][slot] = 30;
                    newPlayer = best;
                }
            } else {
                // Not a starter: the player just leaves the lineup and no replacement is chosen.
                System.arraycopy(GameState.lineups[0], slot + 1, GameState.lineups[0], slot, count - slot - 1);
                GameState.lineupSizes[0] = count - 1;
                newPlayer = -1;
            }
            SaveData.copyHeaderToOutput();
            // shift the following player records down by one
            if (i < count - 1)
            {
                // Squad records are 105 bytes at 2118 and 66 bytes at 139, one per index, so both
                // blocks must shift together or the halves of a player stop matching.
                System.arraycopy(flags, (i + 1) * 105 + 2118, flags, i * 105 + 2118, (count - i - 1) * 105);
                System.arraycopy(flags, (i + 1) * 66 + 139, flags, i * 66 + 139, (count - i - 1) * 66);
                int index = i;
                while (index < count) 
                {
                    // Byte 26 of a record holds the record's own index, so every record that moved
                    // down one place has it lowered by one.
                    flags[index * 105 + 2118 + 26] -=  1;
                    index += 1;
                }
                int k = 0;
                while (k < count) 
                {
                    // The order table at 5268 holds record indices; entries above the removed
                    // index are lowered to keep pointing at the same players.
                    if (flags[k + 5268] > i)
                    {
                        flags[k + 5268] -=  1;
                    }
                    k += 1;
                }
            }
            flags[70]--;
            int newCount = getPlayerCount();
            // A freed squad place is filled from the reserve while fewer than 30 records remain. A
            // reserve chosen for the starting slot is the one moved in; otherwise the first
            // reserve is appended and gets the order entry at position newCount.
            if (newCount < 30 && getPlayerCacheVersion() > 0)
            {
                if (newPlayer >= 30)
                {
                    newPlayer -= 30;
                }
                else
                {
                    slot = newCount;
                    newPlayer = 0;
                }
                System.arraycopy(cachedBytes, newPlayer * 105 + 1, flags, newCount * 105 + 2118, 105);
                System.arraycopy(cachedBytes, newPlayer * 66 + 3151, flags, newCount * 66 + 139, 66);
                flags[70]++;
                flags[newCount * 105 + 2118 + 26] = (byte)newCount;
                // This replaces the marker 30 left in the starting slot, or fills the new last
                // order entry.
                flags[slot + 5268] = (byte)newCount;
                removeReservePlayer(newPlayer);
                GameState.lineupSizes[0] = getPlayerCount();
            }
        } else {
            int index = i - 30;
            int reserveCount = getPlayerCacheVersion();
            if (index < 0 || index >= reserveCount) return;
            if (SaveData.cachedBytes[index * 66 + 3151] == -2)
            {
                persistSeasonPlayer(Clock2.readShort(SaveData.cachedBytes, index * 66 + 3151 + 1));
            }
            removeReservePlayer(index);
        }
        GameState.refreshLineup(0);

        // The lineup is rebuilt from the order table, so the table must be correct before this
        // copy.
        System.arraycopy(flags, 5268, GameState.lineups[0], 0, GameState.lineupSizes[0]);
        GameFlags.refreshSquad();

        SaveData.validatePlayerNames();
    }

    private static void persistSeasonPlayer(int i)
    {
        int[] seasonPlayersSet = GameState.getSeasonPlayers();
        int pos = seasonPlayersSet.length - 1;
        while (pos >= 0) 
        {
            if (seasonPlayersSet[pos] == i)
            {
                // Searches from the end and writes only the last matching entry, two bytes per
                // entry.
                Clock2.writeShort(GameState.seasonPlayersTable, pos << 1, (short)i);
                GameState.seasonPlayersTable = GameState.saveTable(true, GameState.seasonPlayersTable, "GAME_save_seasonPlayersTable");
                break;
            }
            pos--;
        }
    }

    private static void removeReservePlayer(int player)
    {
        int count = getPlayerCacheVersion();
        if (player < count - 1)
        {
            // Reserve records are 105 bytes from offset 1 and 66 bytes from 3151 in cachedBytes,
            // and both blocks shift together; cachedBytes[0] then drops by one.
            System.arraycopy(cachedBytes, (player + 1) * 105 + 1, cachedBytes, player * 105 + 1, (count - player - 1) * 105);
            System.arraycopy(cachedBytes, (player + 1) * 66 + 3151, cachedBytes, player * 66 + 3151, (count - player - 1) * 66);
            for (int k = player; k < count; k++)
            {
                cachedBytes[k * 105 + 1 + 26] -= 1;
            }
        }
        cachedBytes[0] -= 1;
    }

    private static int remapCode(int code)
    {
        // 90..104 become 81..95 and 297 upward becomes 96 upward, e.g. 300 gives 99; other codes
        // pass through.
        if (code >= 90 && code <= 104) 
            code -= 9;
        else if (code >= 297)
            code = code - 297 + 96;
        return code;
    }

    // 8 to 12 of the 16 players get the given id, the rest get other ones
    static void generateSquad(int slot)
    {
        int[] ids = new int[16];
        int i2 = MathUtil.randomInt(8, 12);
        for (int i = 0; i < i2; i++) ids[i] = slot;
        while (i2 < 16)
        {
            ids[i2] = readNextCharIndex();
            while (ids[i2] == slot) ids[i2] = readNextCharIndex();
            i2++;
        }
        // Swapping each position with a random one shuffles where the given id lands among the 16.
        for (int k = 0; k < 16; k++) {
            int swapIndex = GameState.randomBetween(0, 15);
            int temp = ids[k];
            ids[k] = ids[swapIndex];
            ids[swapIndex] = temp;
        }
        int[] countryIndices = new int[16];
        for (int i = 0; i < 16; i++) {
            countryIndices[i] = -1;
        }
        MathUtil.randomInt(0, 16);
        int count;
        int tempCount = 0;
        
        // 5 players get country index 1, 6 get 2 and the remaining 5 get 3.
        while (tempCount < 5) 
        {
            do {
                count = MathUtil.randomInt(0, 16);
            } while (countryIndices[count] != -1);
            countryIndices[count] = 1;
            tempCount += 1;
        }
        tempCount = 0;
        while (tempCount < 6) 
        {
            do {
                count = MathUtil.randomInt(0, 16);
            } while (countryIndices[count] != -1);
            countryIndices[count] = 2;
            tempCount += 1;
        }
        count = 0;
        while (count < 16) 
        {
            if (countryIndices[count] == -1) 
                countryIndices[count] = 3;
            count += 1;
        }
        
        // randomize tiers
        int[] rankTiers = new int[16];
        int[] tierCount = new int[7];
        tierCount[6] = 1;
        tierCount[5] = MathUtil.randomInt(2, 3);
        tierCount[4] = MathUtil.randomInt(3, 5);
        tierCount[3] = MathUtil.randomInt(3, 4);
        // tierCount[2] is still 0 here, so this is the remainder that makes the counts total 16,
        // e.g. 1 + 3 + 4 + 3 leaves 5. The counts always total 16, so every redraw loop below ends
        // and no player is left at 0.
        tierCount[2] = 16 - tierCount[6] - tierCount[5] - tierCount[4] - tierCount[3] - tierCount[2];
        tierCount[1] = 0;
        // The single tier-6 player is placed directly; the redraw loops below skip every filled
        // entry.
        rankTiers[MathUtil.randomInt(0, 16)] = 6;
        int temp;
        
        count = 0;
        while (count < tierCount[5]) 
        {
            do {
                temp = MathUtil.randomInt(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 5;
            count += 1;
        }
        count = 0;
        while (count < tierCount[4]) 
        {
            do {
                temp = MathUtil.randomInt(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 4;
            count += 1;
        }
        int k = 0;
        while (k < tierCount[3]) 
        {
            do {
                temp = MathUtil.randomInt(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 3;
            k += 1;
        }
        k = 0;
        while (k < tierCount[2]) 
        {
            do {
                temp = MathUtil.randomInt(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 2;
            k += 1;
        }
        
        k = 0;
        while (k < 16) 
        {
            if (rankTiers[k] == 0)
            {
                rankTiers[k] = 1;
            }
            k += 1;
        }

        int[] candidates = new int[16];
        int candidateCount = 0;
        for (int i = 0; i < 16; i++) 
        {
            // Needs at least one of the first 16 codeTable entries in slot tier 3.
            if (3 == getSlotTier(IdTables.codeTable[i]))
            {
                candidates[candidateCount] = i;
                candidateCount++;
            }
        }
        
        int chosen = candidates[MathUtil.randomInt(0, candidateCount)];
        int i3 = MathUtil.randomInt(3, 6);

        // give one of the chosen positions the rolled tier
        if (rankTiers[chosen] != i3)
        {
            count = 0;
            while (count < 16 && rankTiers[count] != i3) 
                count += 1;
            if (count >= 16)
                count = 0;
            temp = rankTiers[chosen];
            rankTiers[chosen] = rankTiers[count];
            rankTiers[count] = temp;
        }
        count = 0;
        while (count < 16) 
        {
            byte[] player = getLevelBytes(rankTiers[count], ids[count], countryIndices[count], IdTables.codeTable[count]);
            // Byte 26 is the record's own index, and the order table starts as 0 to 15.
            player[26] = (byte)count;
            System.arraycopy(player, 0, flags, count * 105 + 2118, 105);
            System.arraycopy(player, 105, flags, count * 66 + 139, 66);
            count += 1;
        }
        for (byte order = 0; order < 16; order++) {
            flags[order + 5268] = order;
        }
    }

    private static void adjustRank(int n)
    {
        int v = SaveData.fvField.getValue();
        SaveData.fvField.setValue(GameState.addLevel(v, n));
    }

    public static void setFlag(int i)
    {
        // Only a newly set bit marks the data dirty.
        if (!hasFlag(i))
        {
            flags[6] |= i;
            markDataDirty();
        }
    }

    public static boolean hasFlag(int i)
    {
        return (flags[6] & i) > 0;
    }

    public static int toTeamLevelValue(int index)
    {
        // Gives 1 below the row 1 threshold, 2 below the row 2 threshold and 3 otherwise, e.g.
        // thresholds 10 and 20 put 15 at level 2.
        for (int level = 1; level < 3; level++)
        {
            if (index < GameState.decodeValue(cachedGrid[level][0]))
            {
                return level;
            }
        }
        return 3;
    }

    public static int getTierForFlags(int level)
    {
        int tier = toTeamLevelValue(getTeamLevelIndex());
        // tier starts at 1..3, so the result is 2..4.
        while (tier < 2 && ((cachedGrid[tier][2] ^ cachedGrid[tier - 1][2]) == 0 || (cachedGrid[tier][2] & level) == 0))
        {
            tier++;
        }
        tier++;
        return tier;
    }

    public static boolean lacksFlag(int level)
    {
        int tier = toTeamLevelValue(getTeamLevelIndex());
        int flags1 = cachedGrid[tier - 1][2];
        return (flags1 & level) == 0;
    }

    public static int getTierCost(int tier)
    {
        return GameState.decodeValue(cachedGrid[tier][1]);
    }

    private static int getPlayerSkill(int val)
    {
        // playerData holds two 2118-byte blocks (4236 bytes), so val can only be 0 or 1.
        return playerData[val * 2118 + 70];
    }

    public static int getPlayerMorale(int val)
    {
        return playerData[val * 2118 + 65];
    }

    static void applyPlayerRecord(byte[] record, int n)
    {
        SaveData.saveTeamRecordMode(record, null, -1, n);
    }

    public static int getTeamStrength(int val)
    {
        int strength = 0;
        int[] levels = GameFlags.getPositionCodes(GameFlags.getFormationIndex(GameState.getFormation(val)));
        for (int n = 0; n < 11; n++)
        {
            // Squad ids are 1-based; only the 11 starters count.
            int pid = GameState.getSquadPlayerId(val, n) - 1;
            strength = computeValue(GameState.getPlayerData(pid), levels[n]) + strength;
        }
        return strength;
    }
}
