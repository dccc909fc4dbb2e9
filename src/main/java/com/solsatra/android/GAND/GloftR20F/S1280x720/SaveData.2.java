package com.solsatra.android.GAND.GloftR20F.S1280x720;
import java.lang.reflect.Array;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables {
    public static String nameA;
    public static String nameB;
    public static String nameC;
    public static short slotIndexA;
    public static short slotIndexB;
    private static int slotIndexC;
    public static int slotIndexD;
    private static int focusedTeam;
    public static int slotIndexF;
    public static byte[] data1;
    private static int[] levelOrderExp;
    private static int[] levelOrderLvl;
    private static JSONObject[] cachedTeams = new JSONObject[19];
    public static byte[] data2 = null;
    private static byte[] data3 = null;
    private static int originY;
    private static int originX;
    private static int[] ox0;
    private static int[] oy0;
    private static int[] ox1;
    private static int[] oy1;
    private static boolean rosterChanged;
    private static byte[] levels;
    static int[][] slotTimes;
    private static Gauge coins;
    private static Gauge points;
    public static int page;
    public static int row;
    public static int maxNum;
    private static byte[] stars;
    private static boolean[] showOlds;
    private static int[] seeds;
    private static int[] levelA;
    static byte[] formValues;
    private static byte[][] fixtures;
    public static int[][][] FaceScores;
    public static int listingCount;
    public static int[][] listingSlots;

    /**
     * Draws a six-axis chart for one player: headings on a hexagon of radius lineHeight, an
     * outline from the stat grades, and the raw values on a ring of radius labelRadius. attr[34]
     * == 0 marks a keeper.
     */
    private static void init(int elementId, int teamIndex, byte[] attr, boolean showValues, boolean useFS, boolean unitLV, int rank, int unitLV2) {
        boolean isKeeper = attr[34] == 0;
        int radius = TextMetrics.lineHeight;
        int centerX = Gui.getElementShort(elementId, 62, 2);
        int centerY = Gui.getElementShort(elementId, 62, 3);
        // The copies only give the arrays their length, and every element is overwritten.
        int[] labelX = Game.copyArray(ox0);
        int[] labelY = Game.copyArray(oy0);
        labelX[0] = centerX;
        labelY[0] = centerY - radius;
        if (17 == Game.layoutMode) {
            // Layout 17 lifts the top heading 8 more pixels.
            labelY[0] = centerY - (radius + 8);
        }
        // originX and originY are scaled by 256 for the diagonal directions. With originX 222 and
        // radius 20, 222 * 20 >> 8 gives 17.
        labelX[1] = (originX * radius >> 8) + centerX;
        labelY[1] = centerY - (originY * radius >> 8);
        labelX[2] = (originX * radius >> 8) + centerX;
        labelY[2] = (originY * radius >> 8) + centerY;
        labelX[3] = centerX;
        labelY[3] = centerY + radius;
        labelX[4] = centerX - (originX * radius >> 8);
        labelY[4] = (originY * radius >> 8) + centerY;
        labelX[5] = centerX - (originX * radius >> 8);
        labelY[5] = centerY - (radius * originY >> 8);
        int font = 0;
        if (Game.layoutMode == 15 || Game.layoutMode == 17) {
            font = 1;
        }
        if (isKeeper) {
            Gui.drawString(Game.getString(3108), labelX[0], labelY[0], 4, font, 33);
        } else {
            Gui.drawString(Game.getString(110), labelX[0], labelY[0], 4, font, 33);
        }
        Gui.drawString(Game.getString(108), labelX[1] - 5, labelY[1], 4, font, 36);
        Gui.drawString(Game.getString(221), labelX[2] - 5, labelY[2], 4, font, 6);
        Gui.drawString(Game.getString(111), labelX[3], labelY[3], 4, font, 17);
        Gui.drawString(Game.getString(222), labelX[4], labelY[4], 4, font, 10);
        Gui.drawString(Game.getString(113), labelX[5], labelY[5], 4, font, 40);
        int lineColor = Hittable.hexColor[0];
        int chartX = Gui.getElementShort(elementId, 62, 2);
        int chartY = Gui.getElementShort(elementId, 62, 3);
        int scale = Math.round(ScreenInfo.scale * 5.0F);
        for (int n = 0; n < 6; n++) {
            boolean keeper = attr[34] == 0;
            ox1[n] = getStat(attr, Hittable.statIds[n], keeper);
            // The grade is inverted as 7 minus the grade before it is scaled into a distance.
            ox1[n] = 7 - Game.statGrade(ox1[n]);
        }
        ox0[0] = chartX;
        // Vertices run top, upper right, lower right, bottom, lower left, upper left and take
        // stats 0, 3, 5, 1, 2, 4. The values drawn below use the same mapping.
        oy0[0] = chartY - scaleStat(10, ox1[0]) * scale / 10;
        ox0[1] = (scaleStat(10, ox1[3]) * scale / 10 * originX >> 8) + chartX;
        oy0[1] = chartY - (scaleStat(10, ox1[3]) * scale / 10 * originY >> 8);
        ox0[2] = (scaleStat(10, ox1[5]) * scale / 10 * originX >> 8) + chartX;
        oy0[2] = (scaleStat(10, ox1[5]) * scale / 10 * originY >> 8) + chartY;
        ox0[3] = chartX;
        oy0[3] = scaleStat(10, ox1[1]) * scale / 10 + chartY;
        ox0[4] = chartX - (scaleStat(10, ox1[2]) * scale / 10 * originX >> 8);
        oy0[4] = (scaleStat(10, ox1[2]) * scale / 10 * originY >> 8) + chartY;
        ox0[5] = chartX - (scaleStat(10, ox1[4]) * scale / 10 * originX >> 8);
        oy0[5] = chartY - (scaleStat(10, ox1[4]) * scale / 10 * originY >> 8);
        Painter.setColorRGB(lineColor);
        for (int n = 0; n < 6; n++) {
            // Wrapping the last vertex back to 0 closes the outline.
            int next = (n + 1) % 6;
            Renderer.drawSegment(ox0[n], oy0[n], ox0[next], oy0[next], 2);
        }
        int valueRadius = Marker.labelRadius;
        for (int n = 0; n < 6; n++) {
            boolean keeper = attr[34] == 0;
            oy1[n] = getStat(attr, Hittable.statIds[n], keeper);
        }
        int valueCenterX = Gui.getElementShort(elementId, 62, 2);
        int valueCenterY = Gui.getElementShort(elementId, 62, 3);
        int[] valueX = Game.copyArray(ox0);
        int[] valueY = Game.copyArray(oy0);
        valueX[0] = valueCenterX;
        valueY[0] = valueCenterY - valueRadius;
        valueX[1] = (originX * valueRadius >> 8) + valueCenterX;
        valueY[1] = valueCenterY - (originY * valueRadius >> 8);
        valueX[2] = (originX * valueRadius >> 8) + valueCenterX;
        valueY[2] = (originY * valueRadius >> 8) + valueCenterY;
        valueX[3] = valueCenterX;
        valueY[3] = valueCenterY + valueRadius;
        valueX[4] = valueCenterX - (originX * valueRadius >> 8);
        valueY[4] = (originY * valueRadius >> 8) + valueCenterY;
        valueX[5] = valueCenterX - (originX * valueRadius >> 8);
        valueY[5] = valueCenterY - (originY * valueRadius >> 8);
        int color0 = Renderer.colorFor(oy1[0]);
        Gui.drawString(String.valueOf(oy1[0]), valueX[0], valueY[0], 2, color0, 33);
        int color1 = Renderer.colorFor(oy1[3]);
        Gui.drawString(String.valueOf(oy1[3]), valueX[1] - 8, valueY[1], 2, color1, 36);
        int color2 = Renderer.colorFor(oy1[5]);
        Gui.drawString(String.valueOf(oy1[5]), valueX[2] - 8, valueY[2], 2, color2, 6);
        int color3 = Renderer.colorFor(oy1[1]);
        Gui.drawString(String.valueOf(oy1[1]), valueX[3], valueY[3], 2, color3, 17);
        int color4 = Renderer.colorFor(oy1[2]);
        Gui.drawString(String.valueOf(oy1[2]), valueX[4] + 8, valueY[4], 2, color4, 10);
        int color5 = Renderer.colorFor(oy1[4]);
        Gui.drawString(String.valueOf(oy1[4]), valueX[5] + 8, valueY[5], 2, color5, 40);
    }

    static void writeFixedString(String text, int length, int offset, byte[] dest) {
        String converted = Social.filterText(text);
        // Exactly length bytes reach dest. "ABC" with length 12 becomes 3 bytes and 9 zeros, and
        // longer text is cut at length.
        byte[] buffer = new byte[MathUtil.max(length, converted.length())];
        System.arraycopy(converted.getBytes(), 0, buffer, 0, converted.length());
        System.arraycopy(buffer, 0, dest, offset, length);
    }

    static void addPlayer(byte[] record, String name, int nameId) {
        addPlayerOfType(record, name, -1, 3);
    }

    private static void addPlayerOfType(byte[] record, String name, int nameId, int type) {
        addPlayerRecord(record, name, -1, true, false, type);
    }

    private static void addPlayerRecord(byte[] record, String name, int nameId, boolean visible, boolean notify, int type) {
        validateSquad();
        int squadSize = getSquadSize();
        if (squadSize < 30) {
            rosterChanged = true;
            // Squad records are 105 bytes each from offset 2118, and names are 66 bytes each from
            // 139, so index 3 lands at 2433 and 337. Only 30 fit here; any further player goes to
            // data3.
            System.arraycopy(record, 0, data2, squadSize * 105 + 2118, 105);
            int nameOffset = squadSize * 66 + 139;
            if (name == null) {
                System.arraycopy(record, 105, data2, nameOffset, 66);
            } else {
                byte[] nameBytes = nameRecord(name);
                // A name slot starting with -2 and followed by a 4-byte id refers to a name by id
                // instead of holding text. writeNames uses the same marker.
                nameBytes[0] = -2;
                Bytes.writeInt(nameBytes, 1, nameId);
                System.arraycopy(nameBytes, 0, data2, nameOffset, 66);
            }
            if (type == 3) {
                int back;
                // Walk back over occupied rounds two at a time
                for (back = 0; slotIndexF - back > 0 && isRoundOccupied(slotIndexF - back); back += 2) {}
                // back ends two past the last occupied round, so one step is undone. With
                // slotIndexF 10, rounds 10 and 8 occupied and 6 free, back is 4, steps is 2, and
                // the stored time is 10 - 2 + 92 = 100.
                int steps = back > 0 ? back - 2 : back;
                // data2[70] is read before the increment below, so the time goes to the row
                // indexed by the counter's old value.
                slotTimes[data2[70]][4] = slotIndexF - steps + 92;
                updateAuctionTimes();
            }
            data2[70]++;
            // Byte 26 of each record holds the player's own index, and data2[5268 + i] maps slot i
            // to it.
            data2[squadSize * 105 + 2118 + 26] = (byte) squadSize;
            data2[squadSize + 5268] = (byte) squadSize;
            Events.onPlayerAdded(squadSize, type);
            if (notify) {
                Events.showPlayerAdded(type);
            }
        } else {
            int reserveIndex = squadSize - 30 + getReserveCount();
            // data3 keeps its count in byte 0, so reserve records start at offset 1 and reserve
            // names at 3151.
            System.arraycopy(record, 0, data3, reserveIndex * 105 + 1, 105);
            int nameOffset = reserveIndex * 66 + 3151;
            if (name == null) {
                System.arraycopy(record, 105, data3, nameOffset, 66);
            } else {
                byte[] nameBytes = nameRecord(name);
                nameBytes[0] = -2;
                Bytes.writeInt(nameBytes, 1, nameId);
                System.arraycopy(nameBytes, 0, data3, nameOffset, 66);
            }
            data3[0]++;
            data3[reserveIndex * 105 + 1 + 26] = (byte) (getReserveCount() + 30);
            Events.onPlayerAdded(getReserveCount() + 30 - 1, type);
            if (notify) {
                Events.showPlayerAdded(type);
            }
        }
        if (type == 1) {
            Events.counters[1] = 0;
        }
        markDataDirty();
        // The team is rebuilt from data2 only after the new record, name and counters are all
        // written.
        loadMyTeam();
        validateSquad();
    }

    public static void drawAttributes(byte[] record, boolean keeper, int x, int y, int width, int height, int style) {
        int[] attributes = Hittable.outfieldAttributes;
        if (keeper) {
            attributes = Hittable.keeperAttributes;
        }
        // The label row id is 134 + 2n and its value row is 135 + 2n. Values of 0 or less are left
        // blank.
        for (int n = 0; n < 25; n++) {
            Gui.drawLabel(Renderer.attributeName(attributes[n], keeper), x, (n << 1) + 134, 0, style);
            int value = getStat(record, attributes[n], keeper);
            if (value > 0) {
                int color = Renderer.colorFor(value);
                Gui.drawStringAt(String.valueOf(value), x, (n << 1) + 135, 0, style, color);
            }
        }
    }

    private static void writeNames(String[] names, byte[] dest) {
        for (int n = 0; n < names.length; n++) {
            // Each 66-byte name slot holds two 33-byte halves, so name 3 starts at 139 + 66 + 33 =
            // 238. A leading "-" means the rest is parsed as an int and written after a -2 marker;
            // any other name is written as a length byte followed by its encoded bytes.
            int offset = n / 2 * 66 + 139 + n % 2 * 33;
            if (names[n].startsWith("-")) {
                dest[offset] = -2;
                offset++;
                Bytes.writeInt(dest, offset, Integer.parseInt(names[n].substring(1)));
            } else {
                byte[] encoded = encodeName(names[n]);
                dest[offset] = (byte) encoded.length;
                offset++;
                System.arraycopy(encoded, 0, dest, offset, encoded.length);
            }
        }
    }

    private static void syncTeamCache(boolean save) {
        // Any other exception, such as a truncated record, is swallowed and leaves the teams read
        // so far in place.
        try {
            if (save) {
                Game.saveRecord("GAME_cache_teams", serializeTeams(SaveData.cachedTeams));
            } else {
                byte[] stored = Game.loadRecord("GAME_cache_teams");
                if (stored != null) {
                    JSONObject[] teams = SaveData.cachedTeams;
                    int offset = 0;
                    // Each stored entry is a 4-byte length followed by that many bytes, and a
                    // length of 0 restores null.
                    for (int n = 0; n < teams.length; n++) {
                        int length = Game.readInt(stored, offset);
                        offset += 4;
                        if (length == 0) {
                            teams[n] = null;
                        } else {
                            byte[] chunk = new byte[length];
                            System.arraycopy(stored, offset, chunk, 0, length);
                            try {
                                teams[n] = new JSONObject(Game.decodeString(new String(chunk)));
                                if (teams[n].has("_linkKey")) {
                                    Social.linkCredential(teams[n].optString("credential", null),
                                            new JSONObject(teams[n].getString("_linkKey")));
                                }
                            } catch (JSONException ignored) {}
                            // The offset advances even when the JSON fails to parse, so one bad
                            // entry leaves that team unchanged without shifting the entries after
                            // it.
                            offset += length;
                        }
                    }
                } else {
                    // With no stored record yet, the current cache is written so later loads find
                    // one.
                    Game.saveRecord("GAME_cache_teams", serializeTeams(SaveData.cachedTeams));
                }
            }
        } catch (Exception ignored) {}
    }

    public static void updateAfterMatch(boolean simulated) {
        int squadSize = getSquadSize();
        for (int n = 0; n < squadSize; n++) {
            byte player = Game.squadOrder[0][n];
            if (simulated) {
                player = Renderer.lineupOrder[n];
            }
            // A player already serving a ban only has it counted down. New injuries and red cards
            // are applied only to players without one.
            if (Game.getBanLength(0, player) > 0) {
                if (Game.isBanDue(0, player, getRoundType(slotIndexF - 1) == 1)) {
                    // When the previous round was of type 1 and a new round starts, the cup flag
                    // stays set. Otherwise it follows the type of the current round and the ban
                    // flag is cleared.
                    if (getRoundType(slotIndexF - 1) == 1 && isRoundStart(slotIndexF)) {
                        Game.addBanLength(0, player, -1);
                        Game.setCupBan(0, player, true);
                    } else {
                        Game.addBanLength(0, player, -1);
                        Game.setCupBan(0, player, getRoundType(slotIndexF) == 1);
                        Game.clearBanFlag(0, player);
                    }
                }
                if (getRoundType(slotIndexF) == 1 && isRoundStart(slotIndexF) && Game.hasCupBan(0, player)) {
                    Game.addBanLength(0, player, -1);
                    Game.setCupBan(0, player, false);
                    Game.clearBanFlag(0, player);
                }
                if (Game.isInjured(0, player)) {
                    Game.addBanLength(0, player, -1);
                    if (Game.getBanLength(0, player) <= 0) {
                        Game.clearInjury(0, player);
                    }
                }
            } else {
                if (Match.teams[0].injuries[player]) {
                    Game.setInjured(0, player);
                    int value = coins.getValue();
                    // Take the highest tier from 3 down whose coin threshold in column 0 the
                    // current coin value reaches. If none does, tier 1 is used.
                    int tier = 3;
                    while (true) {
                        if (tier <= 0) {
                            tier = 1;
                            break;
                        }
                        if (value >= Game.injuryTable[tier][0]) {
                            break;
                        }
                        tier--;
                    }
                    // Pick a length from the tier's weighted table
                    int roll = MathUtil.random(0, 100);
                    // Row 0 holds lengths in columns 1 to 15 and the tier row holds weights.
                    // Weights are summed until the total passes the roll, so weights 50, 30, 20
                    // and a roll of 60 pick column 2. If the total never passes the roll, the
                    // length is 0.
                    int column = 1;
                    int total = 0;
                    int length;
                    while (true) {
                        if (column >= 16) {
                            length = 0;
                            break;
                        }
                        total += Game.injuryTable[tier][column];
                        if (roll < total) {
                            length = Game.injuryTable[0][column];
                            break;
                        }
                        column++;
                    }
                    Game.addBanLength(0, player, length);
                }
                if (Match.teams[0].redCards[player]) {
                    // A new red card adds one match with the same rule for the flag.
                    if (getRoundType(slotIndexF - 1) == 1 && isRoundStart(slotIndexF)) {
                        Game.setRedCard(0, player, true);
                        Game.addBanLength(0, player, 1);
                    } else {
                        Game.setRedCard(0, player, false);
                        Game.addBanLength(0, player, 1);
                        Game.clearBanFlag(0, player);
                    }
                }
            }
        }
        // 3150 bytes are the 30 squad records of 105 bytes from 2118.
        System.arraycopy(Game.playerData, 0, data2, 2118, 3150);
        byte[] previousForm = new byte[30];
        // Last match's form must be read here, before formValues are copied over the same bytes at
        // 5328 below.
        System.arraycopy(data2, 5328, previousForm, 0, 30);
        // Match fitness is capped in place at 99 before the fatigue penalty, and the stored value
        // is then clamped to 0 to 100.
        for (int n = 0; n < 30; n++) {
            if (Match.teams[0].fitness[n] > 99) {
                Match.teams[0].fitness[n] = 99;
            }
        }
        byte[] fitness = new byte[30];
        System.arraycopy(Match.teams[0].fitness, 0, fitness, 0, 30);
        for (int n = 0; n < squadSize; n++) {
            byte player = Game.squadOrder[0][n];
            fitness[player] -= Game.fatiguePenalty(previousForm[player]);
            fitness[player] = (byte) Game.clamp(fitness[player], 0, 100);
        }
        System.arraycopy(fitness, 0, data2, 5298, 30);
        for (int n = 0; n < 11; n++) {
            byte player = Game.squadOrder[0][n];
            MatchPlayer starter = Match.teams[0].lineup[n];
            // Starters are credited from their entry minute, or the full 90 in a simulated match.
            // Players from index 11 on get 0 minutes and their rest value.
            int minutes = Game.getMatchMinute() - starter.entryMinute;
            if (simulated) {
                minutes = 90;
            }
            formValues[player] = (byte) Game.updateForm(minutes, Renderer.minutesTable[n], formValues[player], Game.getAttribute(0, player, 12));
        }
        for (int n = 11; n < squadSize; n++) {
            byte player = Game.squadOrder[0][n];
            formValues[player] = (byte) Game.updateForm(0, Game.getRestValue(0, player), formValues[player], Game.getAttribute(0, player, 12));
        }
        System.arraycopy(formValues, 0, data2, 5328, 30);
        markDataDirty();
    }

    public static void newGame(boolean restoreAuctions) {
        // Fresh 5413-byte buffer. Team 8 is used when no saved team exists.
        data2 = new byte[5413];
        slotIndexB = 8;
        Game.writeShort(data2, 0, slotIndexB);
        for (int n = 0; n < 4; n++) {
            data2[n + 2] = 0;
        }
        data2[6] = 0;
        slotIndexA = Game.getSavedTeam() >= 0 ? Game.getSavedTeam() : (short) 8;
        Game.writeShort(data2, 7, slotIndexA);
        data2[10] = 0;
        data2[11] = 0;
        data2[12] = 0;
        data2[13] = 0;
        data2[14] = 8;
        data2[64] = 0;
        data2[70] = 16;
        points.setValue(0);
        nameB = "";
        writeString("", 12, 71);
        nameC = "";
        writeString("", 3, 83);
        nameA = "";
        writeString("", 9, 86);
        levels[0] = 2;
        levels[1] = 2;
        levels[2] = 2;
        levels[3] = 2;
        levels[4] = 2;
        levels[5] = 2;
        levels[6] = 2;
        levels[7] = 2;
        initDefaults();
        data2[65] = 1;
        // Encoded fields go through Game.encodeByte even when the value is zero.
        data2[5358] = Game.encodeByte((byte) 0);
        Bytes.writeInt(data2, 5367, Game.getSeed(0));
        data2[5371] = Game.encodeByte((byte) 0);
        data2[5393] = Game.encodeByte((byte) 0);
        data2[5402] = Game.encodeByte((byte) 0);
        data2[5403] = Game.encodeByte((byte) 0);
        data2[5412] = Game.encodeByte((byte) 0);
        for (int n = 0; n <= 2; n++) {
            setCompetitionState(n, 0, false);
            setCompetitionDay(n, slotIndexF + Season.getStartOffset(n), false);
        }
        coins.setValue(0);
        focusedTeam = 0;
        // initdatabase runs before saveGame, so the first save already holds the new fixtures and
        // market.
        initdatabase(restoreAuctions);
        Game.resetProgress();
        saveGame();
    }

    public static void initdatabase(boolean restoreAuctions) {
        int[] savedSize = {30, 1};
        int[][] savedTimes = (int[][]) Array.newInstance(int.class, savedSize);
        slotIndexF = 0;
        Game.currDBIndex = -1;
        Game.lastDBindex = -1;
        Game.setTime();
        int[] tableSize = new int[2];
        // size is half the count of type 0 slots plus one, so 6 or 7 such slots give a 4 by 4
        // table.
        int size = countSlotsOfType(0) / 2 + 1;
        tableSize[0] = size;
        tableSize[1] = size;
        // Round-robin fixture table
        byte[][] table = (byte[][]) Array.newInstance(byte.class, tableSize);
        for (int home = 0; home < size; home++) {
            for (int away = 0; away < size; away++) {
                table[home][away] = 0;
            }
        }
        for (int n = 1; n < size; n++) {
            table[0][n] = (byte) n;
            table[n][0] = (byte) (n + size - 1);
        }
        for (byte home = 1; home < size - 1; home++) {
            for (int away = home + 1; away < size; away++) {
                // Start one round after the previous row's pairing with the same opponent. Wrap
                // back into 1 to size-1, and step past any round in which this home team already
                // meets a lower-numbered team.
                int round = (byte) (table[home - 1][away] + 1);
                boolean placed = false;
                while (!placed) {
                    if (round > size - 1) {
                        round = (byte) (round - (size - 1));
                    }
                    boolean taken = false;
                    for (int previous = 0; previous < home; previous++) {
                        if (table[previous][home] == round) {
                            round = (byte) (round + 1);
                            taken = true;
                            break;
                        }
                    }
                    if (!taken) {
                        placed = true;
                    }
                }
                table[home][away] = (byte) round;
                table[away][home] = (byte) (round + size - 1);
            }
        }
        fixtures = table;
        showOlds[0] = true;
        showOlds[1] = true;
        showOlds[2] = false;
        showOlds[3] = false;
        slotIndexC = -1;
        page = 0;
        for (int n = 0; n < seeds.length; n++) {
            seeds[n] = Game.getSeed(0);
        }
        for (int n = 0; n < 4; n++) {
            levelA[n] = 0;
        }
        for (int n = 0; n < 5; n++) {
            stars[n] = -1;
        }
        row = 0;
        maxNum = 0;
        Game.resetStandings();
        Game.resetFixtures();
        slotIndexD = getRoundType(slotIndexF);
        Market.state = 16;
        Market.refresh();
        Game.pendingC = 0;
        Game.setTime();
        setStar();
        for (int n = 0; n < 30; n++) {
            // Column 4 of slotTimes carries a +92 offset, the same one addPlayerRecord adds. Strip
            // it before the array is reallocated and zeroed, so a stored 100 survives as 8 and
            // anything at or below 92 becomes 0.
            savedTimes[n][0] = slotTimes[n][4] > 92 ? slotTimes[n][4] - 92 : 0;
        }
        int[] timesSize = {30, 5};
        slotTimes = (int[][]) Array.newInstance(int.class, timesSize);
        int[] scoresSize = {19, 3, 1};
        FaceScores = (int[][][]) Array.newInstance(int.class, scoresSize);
        for (int n = 0; n < 30; n++) {
            slotTimes[n][4] = savedTimes[n][0];
        }
        if (restoreAuctions) {
            updateAuctionTimes();
            int index = 0;
            // Any exception ends the pass silently, and records already rewritten keep their new
            // values.
            try {
                for (; index < getSquadSize(); index++) {
                    byte[] record = getSquadRecord(index);
                    if (record != null && isPlayable(record)) {
                        // Remaining auction time drops the +92 offset and is floored at 0, then
                        // goes into both fields of the record.
                        int remaining = readRemainingTime(record) - 92;
                        if (remaining < 0) {
                            remaining = 0;
                        }
                        new StringBuffer("auctionTime ").append(remaining);
                        writeAuxValue(record, remaining);
                        writeBonusValue(record, remaining);
                        copyRecordBytes(record, index);
                    }
                }
                markDataDirty();
                loadMyTeam();
                if (data1 != null) {
                    for (int n = 0; n < 55; n++) {
                        byte[] listing = readPlayerData(n);
                        if (listing != null && isPlayable(listing)) {
                            int remaining = readDaysLeft(listing) - 92;
                            if (remaining < 0) {
                                remaining = 0;
                            }
                            writeAuxValue(listing, remaining);
                            // Only the first 105 bytes of each 171-byte listing, the player
                            // record, are rewritten.
                            System.arraycopy(listing, 0, data1, n * 171 + 0, 105);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    private static void purgeListings(boolean keepView) {
        listingCount = countListings();
        int index = 0;
        boolean changed = false;
        try {
            for (; index < listingCount; index++) {
                byte[] listing = readPlayerData(index);
                Bytes.validate(listing, 97);
                // Byte 96 equal to 2 marks a closed listing.
                if (listing[96] == 2) {
                    // Move the closed listing to the end and shrink the list
                    System.arraycopy(getListingCopy(listingCount - 1), 0, data1, index * 171 + 0, 171);
                    // The closed listing has byte 41 reset before it is written into the last
                    // slot.
                    listing[41] = Game.encodeByte((byte) 0);
                    int lastOffset = (listingCount - 1) * 171 + 0;
                    System.arraycopy(listing, 0, data1, lastOffset, 171);
                    moveListing(index, listingSlots[listingCount - 1][0], listingSlots[listingCount - 1][1]);
                    listingCount--;
                    changed = true;
                }
            }
            // Slots 50 to 54 are never swapped out. Their closed flag is reset to 0, and only the
            // 105-byte record is written back.
            for (int n = 50; n < 55; n++) {
                byte[] listing = readPlayerData(n);
                if (listing[96] == 2) {
                    listing[96] = 0;
                    System.arraycopy(listing, 0, data1, n * 171 + 0, 105);
                    changed = true;
                }
            }
        } catch (Exception e) {
            // An exception clears changed, so rebuilding and saving then depend only on the second
            // condition below.
            changed = false;
        }
        // This reads as changed, or both levelOrderExp null and keepView false.
        if (changed || levelOrderExp == null && !keepView) {
            rebuildListingIndex();
            saveListings();
        }
        if (!keepView) {
            levelOrderLvl = buildSortedOrder(4);
            refreshListingView();
            updateListingStatus();
        }
    }
}
