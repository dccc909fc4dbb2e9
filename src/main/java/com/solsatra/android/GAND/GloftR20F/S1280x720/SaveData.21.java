package com.solsatra.android.GAND.GloftR20F.S1280x720;
import org.json.JSONObject;

/**
 * Holds season-mode state in static fields and stores it as the "GAME_save_seasonMode" record.
 * loadSeason and saveSeason must walk the same fields in the same order with the same widths, or
 * every later field shifts.
 */
public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables {
    private static int savedScore;
    static int[][] promotionPoints;
    private static int seasonCount;
    public static int seasonDay;
    public static byte[] playerPool;
    private static int[] pickedValues;
    public static int[][] divisionTeams = GameState.createGrid(3, 20, -1);
    private static JSONObject[] teamJson = new JSONObject[19];
    public static byte[] teamData = new byte[4236];
    public static byte[] profileData = null;
    private static int[][] topTeams = GameState.createGrid(3, 4, -1);
    private static int[][] bottomTeams = GameState.createGrid(3, 4, -1);
    public static int[][] levelValueTable;
    public static int ageThreshold;
    private static ObfuscatedInt extraValue;
    static int[] standings;
    private static String[] teamNames;
    private static String[] teamCodes;
    private static byte[][] teamAttributes;
    public static boolean namesSaved;
    private static int[][] cupResults;
    static int[][] matchResults;
    private static ObfuscatedInt division;
    private static ObfuscatedInt leaguePoints;
    public static int seasonStart;
    private static int statWins;
    private static int statDraws;
    private static int statLosses;
    private static int statGoalsFor;
    public static int statGoalsAgainst;
    public static int statMatches;
    private static byte[] seasonFlags;
    public static ObfuscatedInt rewardCash;
    public static ObfuscatedInt rewardCredits;
    public static ObfuscatedInt rewardBonus;
    public static ObfuscatedInt rewardTotal;
    private static boolean rewardClaimed;
    private static boolean[] cupUnlocked;
    private static int[] cupScores;
    private static int[] cupStages;
    static byte[] seasonProgress;
    private static byte[][] playerHistory;
    private static byte[][] headToHead;
    private static int[][] teamStats;
    public static int[][][] teamDivisionScores;
    private static boolean wasActive;

    /**
     * Leaves all fields unchanged when no record exists. Any exception is swallowed, so a short
     * record or an unallocated target array stops loading at that field, and the fields already
     * read keep their new values.
     */
    public static void loadSeason() {
        GameState.recordBuffer = GameState.recordStore(false, null, "GAME_save_seasonMode");
        try {
            if (GameState.recordBuffer != null) {
                division = GameState.readValue(GameState.recordBuffer, 0);
                seasonCount = ByteIO.readByte(GameState.recordBuffer, 16);
                seasonDay = ByteIO.readByte(GameState.recordBuffer, 16);
                leaguePoints = GameState.readValue(GameState.recordBuffer, 17);
                seasonStart = ByteIO.readInt(GameState.recordBuffer, 34);
                // The fixed header ends at byte 38. After it, the sections follow in exactly the
                // order saveSeason writes them.
                int offset = 38;
                for (int cup = 0; cup < 4; cup++) {
                    cupUnlocked[cup] = ByteIO.readByte(GameState.recordBuffer, offset++) == 1;
                }
                for (int flag = 0; flag < 5; flag++) {
                    seasonFlags[flag] = ByteIO.readByte(GameState.recordBuffer, offset++);
                }
                for (int cup = 0; cup < 4; cup++) {
                    cupScores[cup] = ByteIO.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                }
                for (int cup = 0; cup < 4; cup++) {
                    cupStages[cup] = ByteIO.readByte(GameState.recordBuffer, offset++);
                }
                for (int team = 0; team < 20; team++) {
                    for (int other = 0; other < 20; other++) {
                        headToHead[team][other] = ByteIO.readByte(GameState.recordBuffer, offset++);
                    }
                }
                for (int team = 0; team < 20; team++) {
                    for (int entry = 0; entry < 40; entry++) {
                        playerHistory[team][entry] = ByteIO.readByte(GameState.recordBuffer, offset++);
                    }
                }
                for (int team = 0; team < 20; team++) {
                    for (int stat = 0; stat < 4; stat++) {
                        teamStats[team][stat] = ByteIO.readInt(GameState.recordBuffer, offset);
                        offset += 4;
                    }
                }
                // names are stored in fixed 12-byte fields, codes in 9-byte fields
                for (int team = 0; team < 19; team++) {
                    byte[] nameBytes = new byte[12];
                    System.arraycopy(GameState.recordBuffer, offset, nameBytes, 0, 12);
                    offset += 12;
                    // trim strips leading and trailing characters up to space, which removes the
                    // padding left in the field by a shorter name.
                    teamNames[team] = bytesToString(nameBytes).trim();
                }
                for (int team = 0; team < 19; team++) {
                    byte[] codeBytes = new byte[9];
                    System.arraycopy(GameState.recordBuffer, offset, codeBytes, 0, 9);
                    offset += 9;
                    teamCodes[team] = bytesToString(codeBytes).trim();
                }
                for (int team = 0; team < 19; team++) {
                    System.arraycopy(GameState.recordBuffer, offset, teamAttributes[team], 0, 5);
                    offset += 5;
                }
                savedScore = ByteIO.readInt(GameState.recordBuffer, offset);
                offset += 4;
                for (int cup = 0; cup < 4; cup++) {
                    for (int round = 0; round < 3; round++) {
                        cupResults[cup][round] = ByteIO.readInt(GameState.recordBuffer, offset);
                        offset += 4;
                    }
                }
                for (int match = 0; match < 30; match++) {
                    for (int field = 0; field < 5; field++) {
                        matchResults[match][field] = ByteIO.readInt(GameState.recordBuffer, offset);
                        offset += 4;
                    }
                }
                // Only entry 0 is stored: one int per team per division, 19 * 3 * 4 = 228 bytes.
                for (int team = 0; team < 19; team++) {
                    for (int div = 0; div < 3; div++) {
                        for (int entry = 0; entry <= 0; entry++) {
                            teamDivisionScores[team][div][entry] = ByteIO.readInt(GameState.recordBuffer, offset);
                            offset += 4;
                        }
                    }
                }
                // Each reward value takes 16 bytes, matching the stride used in saveSeason.
                rewardCash = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                rewardCredits = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                rewardBonus = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                rewardTotal = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                rewardClaimed = ByteIO.readByte(GameState.recordBuffer, offset++) == 1;
                applySeasonData();
                // saves of 2194 bytes were written before the trailing statistics existed
                if (GameState.recordBuffer.length == 2194) {
                    // Shorter records carry no trailing statistics, so they start from zero.
                    statWins = 0;
                    statDraws = 0;
                    statLosses = 0;
                    statGoalsFor = 0;
                    statGoalsAgainst = 0;
                    statMatches = 0;
                } else {
                    statWins = ByteIO.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statDraws = ByteIO.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statLosses = ByteIO.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statGoalsFor = ByteIO.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statGoalsAgainst = ByteIO.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statMatches = ByteIO.readInt(GameState.recordBuffer, offset);
                    // extraValue sits directly after statMatches, whose offset is not advanced in
                    // this branch.
                    extraValue = GameState.readValue(GameState.recordBuffer, offset + 4);
                }
            }
        } catch (Exception e) {}
    }

    public static void saveSeason() {
        // The buffer starts zero-filled, so fields skipped below (null names or codes) stay zero.
        // The layout ends at byte 3066, since extraValue at 3050 plus 16, which fits in 3072.
        GameState.recordBuffer = new byte[3072];
        GameState.writeValue(GameState.recordBuffer, 0, division);
        ByteIO.writeByte(GameState.recordBuffer, 16, (byte) seasonCount);
        ByteIO.writeByte(GameState.recordBuffer, 16, (byte) seasonDay);
        GameState.writeValue(GameState.recordBuffer, 17, leaguePoints);
        ByteIO.writeInt(GameState.recordBuffer, 34, seasonStart);
        int offset = 38;
        for (int cup = 0; cup < 4; cup++) {
            ByteIO.writeByte(GameState.recordBuffer, offset++, (byte) (cupUnlocked[cup] ? 1 : 0));
        }
        for (int flag = 0; flag < 5; flag++) {
            ByteIO.writeByte(GameState.recordBuffer, offset++, seasonFlags[flag]);
        }
        for (int cup = 0; cup < 4; cup++) {
            ByteIO.writeInt(GameState.recordBuffer, offset, cupScores[cup]);
            offset += 4;
        }
        for (int cup = 0; cup < 4; cup++) {
            ByteIO.writeByte(GameState.recordBuffer, offset++, (byte) cupStages[cup]);
        }
        for (int team = 0; team < 20; team++) {
            for (int other = 0; other < 20; other++) {
                ByteIO.writeByte(GameState.recordBuffer, offset++, headToHead[team][other]);
            }
        }
        for (int team = 0; team < 20; team++) {
            for (int entry = 0; entry < 40; entry++) {
                ByteIO.writeByte(GameState.recordBuffer, offset++, playerHistory[team][entry]);
            }
        }
        for (int team = 0; team < 20; team++) {
            for (int stat = 0; stat < 4; stat++) {
                ByteIO.writeInt(GameState.recordBuffer, offset, teamStats[team][stat]);
                offset += 4;
            }
        }
        for (int team = 0; team < 19; team++) {
            // A null name still advances 12 bytes so later fields keep their offsets. The array
            // from stringToBytes is copied at full length and must fit the 12-byte field.
            if (teamNames[team] != null) {
                byte[] nameBytes = stringToBytes(teamNames[team]);
                System.arraycopy(nameBytes, 0, GameState.recordBuffer, offset, nameBytes.length);
            }
            offset += 12;
        }
        for (int team = 0; team < 19; team++) {
            // The same rule applies to codes, with a 9-byte field.
            if (teamCodes[team] != null) {
                byte[] codeBytes = stringToBytes(teamCodes[team]);
                System.arraycopy(codeBytes, 0, GameState.recordBuffer, offset, codeBytes.length);
            }
            offset += 9;
        }
        for (int team = 0; team < 19; team++) {
            System.arraycopy(teamAttributes[team], 0, GameState.recordBuffer, offset, 5);
            offset += 5;
        }
        ByteIO.writeInt(GameState.recordBuffer, offset, savedScore);
        offset += 4;
        for (int cup = 0; cup < 4; cup++) {
            for (int round = 0; round < 3; round++) {
                ByteIO.writeInt(GameState.recordBuffer, offset, cupResults[cup][round]);
                offset += 4;
            }
        }
        for (int match = 0; match < 30; match++) {
            for (int field = 0; field < 5; field++) {
                ByteIO.writeInt(GameState.recordBuffer, offset, matchResults[match][field]);
                offset += 4;
            }
        }
        for (int team = 0; team < 19; team++) {
            for (int div = 0; div < 3; div++) {
                for (int entry = 0; entry <= 0; entry++) {
                    ByteIO.writeInt(GameState.recordBuffer, offset, teamDivisionScores[team][div][entry]);
                    offset += 4;
                }
            }
        }
        GameState.writeValue(GameState.recordBuffer, offset, rewardCash);
        offset += 16;
        GameState.writeValue(GameState.recordBuffer, offset, rewardCredits);
        offset += 16;
        GameState.writeValue(GameState.recordBuffer, offset, rewardBonus);
        offset += 16;
        GameState.writeValue(GameState.recordBuffer, offset, rewardTotal);
        offset += 16;
        ByteIO.writeByte(GameState.recordBuffer, offset++, (byte) (rewardClaimed ? 1 : 0));
        ByteIO.writeInt(GameState.recordBuffer, offset, statWins);
        offset += 4;
        ByteIO.writeInt(GameState.recordBuffer, offset, statDraws);
        offset += 4;
        ByteIO.writeInt(GameState.recordBuffer, offset, statLosses);
        offset += 4;
        ByteIO.writeInt(GameState.recordBuffer, offset, statGoalsFor);
        offset += 4;
        ByteIO.writeInt(GameState.recordBuffer, offset, statGoalsAgainst);
        offset += 4;
        ByteIO.writeInt(GameState.recordBuffer, offset, statMatches);
        // Mirrors loadSeason, which reads extraValue 4 bytes past statMatches.
        GameState.writeValue(GameState.recordBuffer, offset + 4, extraValue);
        GameState.recordStore(true, GameState.recordBuffer, "GAME_save_seasonMode");
        // The shared buffer is released once the record is stored.
        GameState.recordBuffer = null;
        // Set once team 18 has a name and never cleared here.
        if (!namesSaved && teamNames[18] != null) {
            namesSaved = true;
        }
    }

    /**
     * Copies the player name into profileData at 5268, then the selected id and four lineup slots
     * into bytes 65..69 of both teamData and profileData. profileData starts null and must be
     * assigned before this runs.
     */
    public static void syncProfile() {
        System.arraycopy(GameState.nameBytes[0], 0, profileData, 5268, GameState.nameLengths[0]);
        profileData[65] = (byte) GameState.selectedIds[0];
        int selected = GameState.selectedIds[0];
        teamData[65] = (byte) selected;
        int[] lineup = Squad.squads[0].lineup;
        for (int slot = 0; slot < 4; slot++) {
            teamData[slot + 66] = (byte) lineup[slot];
        }
        System.arraycopy(teamData, 66, profileData, 66, 4);
    }

    public static void reloadSeason() {
        loadAll(true);
    }

    public static boolean isMidSeason() {
        return seasonDay == 44;
    }

    public static boolean isSeasonOver() {
        // Matches getSeasonLength: day 92 or later ends the season.
        return seasonDay >= 92;
    }

    public static void endSeason() {
        // position and divisionIndex are captured before changeDivision runs, so the points below
        // come from the division just played.
        int position = getLeaguePosition();
        int divisionIndex = division.getValue();
        if (needsSimulation()) {
            // Cached team JSON is dropped so loadTeams(true) reads the teams again after the
            // remaining matches are simulated.
            for (int team = 0; team < 19; team++) {
                teamJson[team] = null;
            }
            simulateRemaining();
            loadTeams(true);
            sortStandings();
        }
        for (int div = 0; div < 3; div++) {
            if (div == division.getValue()) {
                for (int slot = 0; slot < 4; slot++) {
                    topTeams[div][slot] = standings[slot];
                    // teamJson holds only 19 entries, so standings index 19 has no record and is
                    // stored as -1.
                    if (topTeams[div][slot] == 19) {
                        topTeams[div][slot] = -1;
                    } else {
                        int teamIndex = topTeams[div][slot];
                        JSONObject team = teamJson[teamIndex];
                        try {
                            // When the lookup throws, the slot keeps the standings index instead
                            // of an id.
                            topTeams[div][slot] = team.getInt("id");
                        } catch (Exception e) {}
                    }
                }
                for (int slot = 0; slot < 4; slot++) {
                    // The bottom four are standings places 16..19.
                    bottomTeams[div][slot] = standings[slot + 16];
                    if (bottomTeams[div][slot] == 19) {
                        bottomTeams[div][slot] = -1;
                    } else {
                        int teamIndex = bottomTeams[div][slot];
                        JSONObject team = teamJson[teamIndex];
                        try {
                            bottomTeams[div][slot] = team.getInt("id");
                        } catch (Exception e) {}
                    }
                }
            } else {
                // row 0 holds team ids, row 1 their scores; sorted by score ascending
                int[][] ranking = new int[2][20];
                for (int slot = 0; slot < 20; slot++) {
                    ranking[0][slot] = divisionTeams[div][slot];
                    ranking[1][slot] = GameState.scoreOf(divisionTeams[div][slot]);
                }
                for (int first = 0; first < 19; first++) {
                    for (int second = first + 1; second < 20; second++) {
                        // Equal ids, such as two -1 slots, are never swapped. The pass leaves row
                        // 1 ascending.
                        if (ranking[0][second] != ranking[0][first] && ranking[1][second] < ranking[1][first]) {
                            int swapId = ranking[0][second];
                            int swapScore = ranking[1][second];
                            ranking[0][second] = ranking[0][first];
                            ranking[1][second] = ranking[1][first];
                            ranking[0][first] = swapId;
                            ranking[1][first] = swapScore;
                        }
                    }
                }
                for (int slot = 0; slot < 4; slot++) {
                    // This takes sorted places 15..18: slot 0 reads 19 - 4 = 15, and slot 3 reads
                    // 18.
                    topTeams[div][slot] = ranking[0][19 - (4 - slot)];
                }
                for (int slot = 0; slot < 4; slot++) {
                    bottomTeams[div][slot] = ranking[0][slot];
                }
            }
        }
        // exchange the top teams of each division with the bottom teams of the next one
        int[] swapIndices = {-1, -1};
        // Only pairs (0,1) and (1,2) exchange teams. The ids were fixed above, so teams moved into
        // division 1 on the first pass are not picked again. swapIndices is not reset, so an id
        // that is not found reuses the previous place.
        for (int div = 0; div < 3; div++) {
            if (div < 2) {
                for (int slot = 0; slot < 4; slot++) {
                    for (int place = 0; place < 20; place++) {
                        if (divisionTeams[div][place] == topTeams[div][slot]) {
                            swapIndices[0] = place;
                        }
                    }
                    for (int place = 0; place < 20; place++) {
                        if (divisionTeams[div + 1][place] == bottomTeams[div + 1][slot]) {
                            swapIndices[1] = place;
                        }
                    }
                    int moved = divisionTeams[div + 1][swapIndices[1]];
                    divisionTeams[div + 1][swapIndices[1]] = divisionTeams[div][swapIndices[0]];
                    divisionTeams[div][swapIndices[0]] = moved;
                }
            }
        }
        // keep the empty slot (-1) at the end of each division
        for (int div = 0; div < 3; div++) {
            // A single -1 found in places 0..18 ends up at place 19.
            for (int place = 0; place < 19; place++) {
                if (divisionTeams[div][place] == -1) {
                    int last = divisionTeams[div][19];
                    divisionTeams[div][19] = divisionTeams[div][place];
                    divisionTeams[div][place] = last;
                }
            }
        }
        if (Missions.pendingCount(0) <= 0) {
            // Written only when no missions are pending for slot 0.
            ByteIO.writeInt(profileData, 5367, GameState.scramble(teamValue(teamIdAt(0))));
        }
        seasonCount++;
        // Columns run in reverse of position. Position 0 reads column 19, and position 19 reads
        // column 0.
        int pointsChange = promotionPoints[divisionIndex][19 - position];
        // League points never drop below 0.
        if (leaguePoints.getValue() + pointsChange < 0) {
            leaguePoints.setValue(0);
        } else {
            leaguePoints.setValue(GameState.safeAdd(leaguePoints.getValue(), pointsChange));
        }
        // Places 16..19 move down a division and places 0..3 move up. The clamp below keeps the
        // division in 0..2.
        if (position >= 16) {
            changeDivision(-1);
        }
        if (position < 4) {
            changeDivision(1);
        }
        int newDivision = GameState.clamp(division.getValue(), 0, 2);
        division.setValue(newDivision);
        // This first save stores the new division and points while the per-team data is intact.
        // The second save below stores the cleared state.
        saveSeason();
        for (int team = 0; team < teamJson.length; team++) {
            teamJson[team] = null;
        }
        loadTeams(true);
        for (int team = 0; team < 19; team++) {
            teamNames[team] = null;
        }
        for (int team = 0; team < 19; team++) {
            teamCodes[team] = null;
        }
        for (int team = 0; team < 19; team++) {
            for (int attribute = 0; attribute < 5; attribute++) {
                teamAttributes[team][attribute] = 0;
            }
        }
        for (int team = 0; team < 20; team++) {
            for (int stat = 0; stat < 4; stat++) {
                teamStats[team][stat] = 0;
            }
        }
        saveSeason();
        // Both 30-byte blocks are zeroed and then copied to profileData at 5298 and 5328, which
        // are adjacent since 5298 + 30 = 5328.
        for (int entry = 0; entry < 30; entry++) {
            seasonProgress[entry] = 0;
            Squad.squads[0].stats[entry] = 0;
        }
        System.arraycopy(Squad.squads[0].stats, 0, profileData, 5298, 30);
        System.arraycopy(seasonProgress, 0, profileData, 5328, 30);
        resetSeason();
        saveProfile();
    }

    public static int getSeasonWeek() {
        return weekOfDay(seasonDay);
    }

    public static int getSeasonLength() {
        return 92;
    }

    public static int getSeasonDay() {
        return seasonDay;
    }

    public static int getPlayerLevel(byte[] player) {
        // Byte 44 is read unsigned (0..255).
        return levelFor(player[44] & 0xff);
    }

    static void drawBadge(int x, int y, int frame, int animation, int extra) {
        short anchorX = SpriteBank.anchor(3, 38, 2);
        short anchorY = SpriteBank.anchor(3, 38, 3);
        SpriteBank.sprites[4].setAnimation(animation);
        SpriteBank.sprites[4].draw(frame + 23, anchorX, anchorY, 100.0F, 100.0F, 0.0F);
    }

    public static int randomBonus() {
        // Returns randomRange(11, 13) times ten; for example, 12 gives 120.
        return GameState.randomRange(11, 13) * 10;
    }

    public static void refreshState() {
        checkState(false, false);
    }

    /**
     * Returns the first of 50 slots whose entry exists and whose decoded byte 41 is at most 0, and
     * 50 when none qualifies. A null pool also returns 0, which is the same result as finding slot
     * 0.
     */
    private static int findFreeSlot() {
        int slot = 0;
        if (playerPool != null) {
            for (; slot < 50; slot++) {
                byte[] entry = getPoolEntry(slot);
                if (entry != null && GameState.decodeByte(entry[41]) <= 0) {
                    return slot;
                }
            }
            return 50;
        }
        return slot;
    }

    /**
     * Returns true only on the call where no slot 0..3 is active any more after an earlier call
     * saw one active. Missions.refresh runs just at that transition.
     */
    private static boolean checkActivityEnded() {
        boolean active = false;
        for (int slot = 0; slot <= 3; slot++) {
            if (slotState(slot) != 0 && Missions.activeCount(slot) > 0) {
                active = true;
            }
        }
        if (active) {
            wasActive = true;
        } else if (wasActive && !active) {
            wasActive = false;
            Missions.refresh();
            return true;
        }
        return false;
    }

    public static int getPlayerPrice(byte[] player) {
        int price;
        // Early game below progress level 11 uses a flat price of 500.
        if (GameState.isEarlyGame() && GameState.progressLevel < 11) {
            price = 500;
        } else {
            int rating = getRating(player, -1);
            // Example: a decoded byte 41 of 25 and a rating of 80 give (362.5 + 7600) / 100 =
            // 79.625.
            float weight = (float) ((50 - GameState.decodeByte(player[41])) * 2.9 * 5.0 + rating * 95) / 100.0F;
            // Continuing the example: 2^(79.625 / 7) is about 2655.9. Adding 79.5 and dividing by
            // 4 gives about 683.8, and multiplying by 2.5 gives 1709.
            price = (int) ((float) (Math.pow(2.0, weight / 7.0F) + ((int) weight + 0.5F)) / 4.0F * 2.5);
        }
        return price;
    }

    private static void drawFrameOffset(int sprite, int frame, int step, int animation, int offsetY) {
        short baseX = SpriteBank.anchor(sprite, frame, 2);
        short baseY = SpriteBank.anchor(sprite, frame, 3);
        SpriteBank.paintFrame(sprite, animation, SpriteBank.anchor(sprite, frame + step, 2) - baseX, SpriteBank.anchor(sprite, frame + step, 3) - baseY + offsetY);
    }

    private static byte[] createPlayerDefault(int type, int level, int team, int slot) {
        return createPlayer(type, level, team, slot, 0);
    }

    public static short getPlayerPriceShort(byte[] player) {
        // Prices above 32767 wrap when narrowed to short.
        return (short) getPlayerPrice(player);
    }

    static void drawPlayerSimple(int x, int y, int unused, int flags) {
        drawPlayer(x, y, 0, flags, 0);
    }

    public static long getPlayerValue(byte[] player) {
        int level = player[44] & 0xff;
        // levelValueTable is indexed by 99 - level, so both level and effectiveLevel must be in
        // 0..99.
        int baseValue = levelValueTable[99 - level][0];
        int age = GameState.decodeByte(player[41]) & 0xff;
        int ratingBonus = getRating(player, -1) * 101 / 5 - 1100;
        // Example: age 24 and rating 80 give a ratingBonus of 1616 - 1100 = 516, then (53 + 516) /
        // 10 = 56. The result is floored at 1.
        int effectiveLevel = ((32 - age) * 100 / 15 + ratingBonus) / 10;
        if (effectiveLevel <= 0) {
            effectiveLevel = 1;
        }
        // When effectiveLevel exceeds level, its table value is scaled by level / effectiveLevel.
        // The result is multiplied by 10000 in long arithmetic.
        return (effectiveLevel > level ? levelValueTable[99 - effectiveLevel][0] * level / effectiveLevel : baseValue) * 10000L;
    }

    static void drawKit(int x, int y, int team, int flags) {
        // teamData holds two 2118-byte team records (4236 = 2 * 2118), so team must be 0 or 1.
        int base = team * 2118;
        drawKitParts(x, y, teamData[base + 10], teamData[base + 11] % 9, teamData[base + 12] % 9, teamData[base + 13], teamData[base + 14] % 9, flags);
    }

    // draws a random value in [min, max] that differs from the first picked values
    private static int randomUnique(int count, int limit, int min, int max) {
        // Only entries below both count and limit are compared. The range must hold more values
        // than those entries, or the recursion never ends.
        int value = GameState.randomRange(min, max);
        for (int index = 0; index < limit; index++) {
            if (count > index) {
                while (value == pickedValues[index]) {
                    value = randomUnique(count, index, min, max);
                }
            }
        }
        return value;
    }

    private static int getPlayerStage(byte[] player) {
        byte age = GameState.decodeByte(player[41]);
        byte limit = player[50];
        // Returns 0 while age is below player[49] and the rating is under 99, 1 while age is below
        // player[50], and 2 otherwise.
        return age < player[49] && getRating(player, -1) < 99 ? 0 : age < limit ? 1 : 2;
    }

    private static boolean isOverAge(byte[] player) {
        // The comparison is strict: an age equal to ageThreshold is not over.
        return GameState.decodeByte(player[41]) > ageThreshold;
    }
}
