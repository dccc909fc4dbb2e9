package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONArray;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables {

    public static String buildDescription(byte[] data, int header) {
        byte teamIdA = data[45];
        byte teamIdB = data[46];
        // The two bytes form an unsigned big-endian id, e.g. 0x12 and 0x34 give 4660.
        int teamId = (teamIdA & 255) << 8 | teamIdB & 255;
        // Either byte being -1 is enough to compose a description; the combined id is only used
        // when neither is.
        if (teamIdA == -1 || teamIdB == -1) {
            byte position = Game.decodeStat(data[41]);
            int achievement = readMatchCount(data);
            byte hair = data[34];
            byte speed = Game.decodeStat(data[7]);
            byte passing = Game.decodeStat(data[12]);
            byte defense = Game.decodeStat(data[10]);
            byte handling = Game.decodeStat(data[9]);
            byte tackle = Game.decodeStat(data[13]);
            byte reflex = Game.decodeStat(data[19]);
            byte tactics = Game.decodeStat(data[21]);
            byte strength = Game.decodeStat(data[15]);
            byte leadership = Game.decodeStat(data[20]);
            byte ballControl = Game.decodeStat(data[14]);
            byte finishing = Game.decodeStat(data[4]);
            byte diving = Game.decodeStat(data[5]);
            byte kicking = Game.decodeStat(data[6]);
            byte speedBurst = Game.decodeStat(data[8]);
            byte awareness = Game.decodeStat(data[3]);
            byte heading = Game.decodeStat(data[11]);
            byte curve = Game.decodeStat(data[16]);
            byte freeKick = Game.decodeStat(data[17]);
            byte longAccuracy = Game.decodeStat(data[18]);
            byte crossing = Game.decodeStat(data[38]);
            byte antiTackle = Game.decodeStat(data[39]);
            byte possession = Game.decodeStat(data[37]);
            int testVelocity = computeSkill(data, 23, false);
            int testGround = computeSkill(data, 2, false);
            int testSpeed = computeSkill(data, 22, false);
            int xPower = computeSkill(data, 1, false);
            int xControl = computeSkill(data, 0, false);
            String playerName = readPlayerNameField(data);
            // textBuffer is shared static state, reset here. Each call overwrites the text the
            // previous call returned through it.
            Game.textBuffer = "";
            // The ranges overlap, so branch order decides the sentence, e.g. position 28 with
            // header 85 takes the first branch, not the 6146 one. Exactly one sentence is always
            // added here because of the final else.
            if (position >= 25 && position < 34 && header >= 84) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.formatText(Game.getText(6144), playerName)).toString();
            } else if (position < 25 && header >= 83) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.formatText(Game.getText(6145), playerName)).toString();
            } else if (position > 20 && position < 30 && header >= 80) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6146)).toString();
            } else if (position > 31 && header > 84) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6147)).toString();
            } else if (position < 21 && header > 79) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6148)).toString();
            } else if (hair == 10 && position >= 30) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6149)).toString();
            } else if (hair == 0 && position < 30) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6150)).toString();
            } else if (position < 30 && header > 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6151)).toString();
            } else if (position > 20 && header < 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6152)).toString();
            } else if (position >= 26 && position <= 32) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6153)).toString();
            } else if (header > 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6154)).toString();
            } else {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6155)).toString();
            }
            // The space separates the first sentence from the optional second one.
            Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(" ").toString();
            // This chain has no final else. Hair 9 or a value outside 0..14 that fails the earlier
            // tests adds nothing, leaving a trailing space.
            if (hair == 8 && awareness > 85 && diving > 85 && finishing > 85 && kicking > 80) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6156)).toString();
            } else if (hair == 0 && reflex > 85 && (achievement & 128) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6157)).toString();
            } else if (defense > 70 && antiTackle > 85 && diving > 85 && (achievement & 4) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6158)).toString();
            } else if (defense > 85 && passing > 85 && (achievement & 8192) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6159)).toString();
            } else if (awareness > 85 && testGround > 85 && possession > 85 && (achievement & 16) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6160)).toString();
            } else if (ballControl >= 85 && (achievement & 512) != 0 && (achievement & 2) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6161)).toString();
            } else if (finishing > 85 && testSpeed > 85 && crossing > 85 && (achievement & 8) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6162)).toString();
            } else if (heading > 80 && antiTackle > 80 && (achievement & 262144) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6163)).toString();
            } else if (xPower > 85 && longAccuracy > 85 && (achievement & 32) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6164)).toString();
            } else if (tackle > 85 && (achievement & 2048) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6165)).toString();
            } else if ((hair == 5 || hair == 3 || hair == 4 || hair == 2) && speed >= 85 && speedBurst >= 85 && (achievement & 256) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6166)).toString();
            } else if (xPower > 85 && longAccuracy > 85 && (65536 & achievement) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6167)).toString();
            } else if (header < 70 && passing < 70 && (achievement & 4096) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6168)).toString();
            } else if (testGround > 85 && finishing > 85 && (524288 & achievement) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6169)).toString();
            } else if (strength > 80 && kicking >= 80 && testVelocity > 80 && (achievement & 64) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6170)).toString();
            } else if (hair == 8 && diving >= 85 && xControl > 80 && (achievement & 1) != 0) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6171)).toString();
            } else if (hair == 10 && heading >= 70 && finishing >= 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6172)).toString();
            } else if ((hair == 7 || hair == 6) && curve > 75 && finishing > 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6173)).toString();
            } else if (hair == 8 && freeKick > 75 && passing > 80) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6174)).toString();
            } else if (hair == 8 && diving > 80 && finishing > 80) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6175)).toString();
            } else if (hair == 8 && awareness > 80 && tackle > 80) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6176)).toString();
            } else if ((hair == 7 || hair == 6) && longAccuracy > 75 && passing > 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6177)).toString();
            } else if (hair == 0 && leadership > tactics) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6178)).toString();
            } else if (hair == 0 && leadership <= tactics) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6179)).toString();
            } else if (hair == 10 && curve > longAccuracy) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6180)).toString();
            } else if (hair == 10 && curve <= longAccuracy) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6181)).toString();
            } else if ((hair == 12 || hair == 11 || hair == 14 || hair == 13) && crossing < 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6182)).toString();
            } else if ((hair == 12 || hair == 11 || hair == 14 || hair == 13) && crossing >= 70) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6183)).toString();
            } else if ((hair == 7 || hair == 6) && finishing > curve && xControl > xPower) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6184)).toString();
            } else if ((hair == 7 || hair == 6) && finishing > curve && xControl <= xPower) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6185)).toString();
            } else if ((hair == 7 || hair == 6) && finishing <= curve) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6186)).toString();
            } else if (hair == 1 && finishing > diving) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6187)).toString();
            } else if (hair == 1 && finishing <= diving) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6188)).toString();
            } else if (hair == 8 && diving > handling) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6189)).toString();
            } else if (hair == 8 && diving <= handling) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6190)).toString();
            } else if ((hair == 5 || hair == 3 || hair == 4 || hair == 2) && diving >= finishing) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6191)).toString();
            } else if ((hair == 5 || hair == 3 || hair == 4 || hair == 2) && diving < finishing) {
                Game.textBuffer = new StringBuffer().append(Game.textBuffer).append(Game.getText(6192)).toString();
            }
        } else {
            Game.textBuffer = Game.getText(teamId);
        }
        return Game.textBuffer;
    }

    /**
     * Builds a 171-byte record: bytes 0..104 come from a random matching player, and bytes
     * 105..170 from readEntryBytes. A negative country gives null.
     */
    public static byte[] createRecord(int eCountry, int eCreateFather, int ePos, int eSubType, int iID) {
        if (eCountry < 0) {
            return null;
        }
        byte[] record = new byte[171];
        short[] ids = Game.getCountryPlayers(eCountry);
        short[] rangeIds = null;
        if (ePos >= 0) {
            // Positions narrow a default id range of 16..37: 0 gives 16..20, 1 gives 16..24, 2
            // gives 25..30, 3 gives 31..37, and 4 keeps the full range.
            int rangeStart = 16;
            int rangeEnd = 37;
            switch (ePos) {
                case 0:
                    rangeEnd = 20;
                    break;
                case 1:
                    rangeEnd = 24;
                    break;
                case 2:
                    rangeStart = 25;
                    rangeEnd = 30;
                    break;
                case 3:
                    rangeStart = 31;
                    break;
                case 4:
                    rangeEnd = 37;
                    break;
                default:
                    break;
            }
            rangeIds = Game.getPlayersInRange(rangeStart, rangeEnd);
        }
        int count = 0;
        short[] matched = new short[ids.length];
        // Keeps the country's ids that lie in the range, in their original order.
        if (rangeIds != null) {
            for (int j = 0; j < ids.length; j++) {
                short id = ids[j];
                for (int k = 0; k < rangeIds.length; k++) {
                    if (id == rangeIds[k]) {
                        matched[count] = id;
                        count++;
                        break;
                    }
                }
            }
            ids = new short[count];
            ArrayUtils.copy(matched, 0, ids, 0, count);
        }
        short[] allowedIds;
        // With iID > 0, only ids from the allowed list survive. iID 2 allows just full-pool
        // players whose byte at offset 27 is at most 75; any other positive iID also allows the
        // whole unfiltered pool.
        if (iID > 0) {
            boolean useFilteredOnly;
            if (2 == iID) {
                useFilteredOnly = true;
            } else {
                useFilteredOnly = false;
            }
            short[] pool = Game.getPlayerPool(useFilteredOnly);
            short[] fullPool = Game.getPlayerPool(true);
            // The JSONArray serves as a growable list. The values came from shorts, so the cast
            // back loses nothing.
            JSONArray jsResult = new JSONArray();
            for (int j = 0; j < fullPool.length; j++) {
                // Each player has 32 bytes starting at 99227, e.g. id 3 reads index 3*32 + 99254 =
                // 99350.
                int index = fullPool[j] * 32 + 99227 + 27;
                if ((Game.playerData[index] & 255) <= 75) {
                    jsResult.put(fullPool[j]);
                }
            }
            allowedIds = new short[jsResult.length()];
            for (int j = 0; j < allowedIds.length; j++) {
                allowedIds[j] = (short) jsResult.optInt(j);
            }
            // The combined list may hold duplicates; that is harmless because it is only used for
            // membership tests.
            if (!useFilteredOnly) {
                short[] combined = new short[pool.length + allowedIds.length];
                ArrayUtils.copy(pool, 0, combined, 0, pool.length);
                ArrayUtils.copy(allowedIds, 0, combined, pool.length, allowedIds.length);
                allowedIds = combined;
            }
        } else {
            allowedIds = null;
        }
        if (allowedIds != null) {
            short[] kept = new short[allowedIds.length];
            int keptCount = 0;
            for (int j = 0; j < ids.length; j++) {
                short id = ids[j];
                for (int k = 0; k < allowedIds.length; k++) {
                    if (id == allowedIds[k]) {
                        kept[keptCount] = id;
                        keptCount++;
                        break;
                    }
                }
            }
            ids = new short[keptCount];
            ArrayUtils.copy(kept, 0, ids, 0, keptCount);
        }
        int k = 0;
        if (eSubType >= 0) {
            short[] sameRole = new short[ids.length];
            for (int j = 0; j < ids.length; j++) {
                short id = ids[j];
                // Subtypes 12 and 14 count as one role, as do 11 and 13.
                if (eSubType == 12 || eSubType == 14) {
                    if (Game.getPlayerRole(id) == 12 || Game.getPlayerRole(id) == 14) {
                        sameRole[k] = ids[j];
                        k++;
                    }
                } else if (eSubType == 11 || eSubType == 13) {
                    if (Game.getPlayerRole(id) == 11 || Game.getPlayerRole(id) == 13) {
                        sameRole[k] = ids[j];
                        k++;
                    }
                } else if (Game.getPlayerRole(id) == eSubType) {
                    sameRole[k] = ids[j];
                    k++;
                }
            }
            // When no candidate has the role, the wider list from the earlier filters is kept.
            if (k == 0) {
                record[34] = (byte) (eSubType == 9 ? 8 : eSubType);
            } else {
                ids = new short[k];
                ArrayUtils.copy(sameRole, 0, ids, 0, k);
            }
        }
        // At least one id must survive the filters, since indexing an empty array throws here.
        ArrayUtils.copy(Game.getPlayerRecord(ids[MathUtils.randomInt(0, ids.length)]), 0, record, 0, 105);
        int dE = MathUtils.randomInt(0, 100);
        // 2% extreme values, 26% outer band, otherwise the middle band
        if (dE < 2) {
            record[42] = (byte) (MathUtils.hashSeed(MathUtils.nextSeed()) % 2 == 0 ? MathUtils.randomInt(158, 165) : MathUtils.randomInt(198, 204));
        } else if (dE < 28) {
            record[42] = (byte) (MathUtils.hashSeed(MathUtils.nextSeed()) % 2 == 0 ? MathUtils.randomInt(165, 173) : MathUtils.randomInt(190, 198));
        } else {
            record[42] = (byte) MathUtils.randomInt(173, 190);
        }
        int offset = MathUtils.randomInt(100, 111);
        // record[42] reads back signed, yet byte arithmetic wraps consistently: 180 is stored as
        // -76, -76 - 105 = -181, and the cast gives 75, which is 180 - 105. Since record[42] is at
        // least 158 and the offset at most 111, the result stays within 47..104 and never wraps.
        record[43] = (byte) (record[42] - offset);
        record[27] = (byte) 0;
        // Bytes 45 and 46 set to -1 mark a generated record, so buildDescription composes a text
        // for it instead of looking up a fixed text by id.
        record[45] = (byte) -1;
        record[46] = (byte) -1;
        record[49] = rollIndex(eCountry);
        record[50] = rollRank(eCountry);
        // A negative value means take the next index from readNextCharIndex.
        if (eCreateFather < 0) {
            eCreateFather = readNextCharIndex();
        }
        // The index is stored offset by 4096 as a short in bytes 47..48.
        Game.writeShort(record, 47, (short) (eCreateFather + 4096));
        int code = remapCode(eCreateFather);
        record[40] = rollPackedByte(code);
        // The 66 bytes exactly fill the record from 105 to 171.
        System.arraycopy(readEntryBytes(code, true, true), 0, record, 105, 66);
        return record;
    }

    public static int computeValue(byte[] data, int roleType) {
        byte result = (byte) 0;
        // Any exception, such as a record too short for the indices read, ends in the catch and
        // the method returns 0.
        try {
            long score = 0L;
            byte position = Game.decodeStat(data[41]);
            byte speed = Game.decodeStat(data[7]);
            byte passing = Game.decodeStat(data[12]);
            byte defense = Game.decodeStat(data[10]);
            byte handling = Game.decodeStat(data[9]);
            byte tackle = Game.decodeStat(data[13]);
            byte reflex = Game.decodeStat(data[19]);
            byte tactics = Game.decodeStat(data[21]);
            byte strength = Game.decodeStat(data[15]);
            byte leadership = Game.decodeStat(data[20]);
            byte ballControl = Game.decodeStat(data[14]);
            byte finishing = Game.decodeStat(data[4]);
            byte diving = Game.decodeStat(data[5]);
            byte kicking = Game.decodeStat(data[6]);
            byte speedBurst = Game.decodeStat(data[8]);
            byte awareness = Game.decodeStat(data[3]);
            byte heading = Game.decodeStat(data[11]);
            byte curve = Game.decodeStat(data[16]);
            byte freeKick = Game.decodeStat(data[17]);
            byte longAccuracy = Game.decodeStat(data[18]);
            byte crossing = Game.decodeStat(data[38]);
            int testVelocity = computeSkill(data, 23, false);
            byte antiTackle = Game.decodeStat(data[39]);
            byte possession = Game.decodeStat(data[37]);
            int achievement = readMatchCount(data);
            byte balance = Game.decodeStat(data[2]);
            int highBits = data[32] << 7;
            int positionMask = data[33] | highBits;
            byte hair = data[34];
            // -1 means score the record for its own role byte 34.
            if (roleType == -1) {
                roleType = hair;
            }
            switch (roleType) {
                case 0:
                    // (position - 9) / 10 is integer division; the transformed value is doubled,
                    // then weighted by 100.
                    score = (long) (reflex * 350 + tactics * 350 + handling * 100 + strength * 40 + leadership * 150)
                            + (MathUtils.transform((position - 9) / 10) << 1) * 100;
                    break;
                // Roles 1 and 9 share one weighting, as do 2 and 3, 4 and 5, and 11 to 14.
                case 1:
                case 9:
                    score = (long) (passing * 40 + defense * 40 + speed * 80 + handling * 85 + tackle * 50 + ballControl * 55 + finishing * 119) + diving * 100
                            + antiTackle * 50 + kicking * 25 + speedBurst * 75 + awareness * 150 + strength * 25 + freeKick * 10 + curve * 12 + heading * 75
                            + crossing * 10 + longAccuracy * 12 + possession * 40;
                    break;
                case 2:
                case 3:
                    score = (long) (passing * 30 + defense * 30 + speed * 130 + handling * 40 + tackle * 10 + ballControl * 60 + finishing * 60 + diving * 110)
                            + antiTackle * 40 + kicking * 30 + speedBurst * 110 + possession * 40 + awareness * 185 + strength * 20 + freeKick * 10 + curve * 10
                            + heading * 60 + longAccuracy * 10 + crossing * 56;
                    break;
                case 4:
                case 5:
                    score = (long) (passing * 115 + defense * 40 + speed * 148 + handling * 50 + tackle * 40 + ballControl * 30 + finishing * 135) + diving * 25
                            + antiTackle * 30 + possession * 25 + kicking * 15 + speedBurst * 110 + awareness * 140 + strength * 20 + freeKick * 10 + curve * 30
                            + heading * 10 + crossing * 50 + longAccuracy * 30;
                    break;
                case 6:
                    score = (long) (passing * 100 + defense * 90 + speed * 25 + handling * 100 + tackle * 130 + ballControl * 40 + crossing * 5 + finishing * 220
                            + diving * 25) + antiTackle * 30 + kicking * 15 + speedBurst * 15 + awareness * 30 + strength * 15 + possession * 20 + freeKick * 38
                            + curve * 50 + heading * 45 + longAccuracy * 50;
                    break;
                case 7:
                    score = (long) (passing * 115 + defense * 110 + speed * 55 + handling * 45 + tackle * 72 + ballControl * 10 + finishing * 110 + diving * 5)
                            + antiTackle * 15 + kicking * 30 + speedBurst * 30 + awareness * 10 + strength * 55 + freeKick * 160 + curve * 90 + heading * 28
                            + (crossing << 1) + longAccuracy * 90 + possession * 10;
                    break;
                case 8:
                    // Defense and speed weigh more as they rise, e.g. defense 85 gives (40*40/100
                    // + 770) * 85 = 66810, and speed 80 gives (40*40*6/100 + 510) * 80 = 48480.
                    // The sum is divided by 10 as a long.
                    score = (passing * 550 + ((defense - 45) * (defense - 45) / 100 + 770) * defense
                            + ((speed - 40) * (speed - 40) * 6 / 100 + 510) * speed + handling * 1200 + tackle * 80 + ballControl * 350 + finishing * 400
                            + diving * 2600 + antiTackle * 450 + kicking * 1400 + speedBurst * 400 + awareness * 1000 + strength * 470 + freeKick * 50
                            + curve * 40 + heading * 200 + longAccuracy * 40 + possession * 280) / 10L;
                    break;
                case 10:
                    // This role alone adds balance and testVelocity and subtracts a fixed 1416.
                    score = (long) (heading * 3 + crossing + freeKick * 118 + passing * 5 + defense * 84 + speed * 70 + handling * 140) + testVelocity + finishing * 13
                            + diving * 3 + (antiTackle << 1) + kicking * 60 + speedBurst * 50 + (awareness << 1) + possession + strength * 60 + (tackle << 3)
                            + curve * 205 + longAccuracy * 205 + balance * 24 - 1416L;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    score = (long) (passing * 145 + defense * 20 + speed * 168 + handling * 95 + tackle * 30 + ballControl * 15 + finishing * 80 + diving * 3)
                            + antiTackle * 5 + kicking * 10 + speedBurst * 80 + awareness * 65 + possession * 30 + strength * 10 + freeKick * 100 + curve * 80
                            + heading * 15 + crossing * 50 + longAccuracy * 45;
                    break;
                // An unknown role leaves score at 0, so only the penalty and bonuses shape the
                // result.
                default:
                    break;
            }
            // Bit (14 - roleType) of the mask stands for the role, so role 0 tests bit 14 and role
            // 14 tests bit 0. A missing bit costs 7500, which is 75 after the /100 below.
            if (((1 << (14 - roleType)) & positionMask) == 0) {
                score -= 7500L;
            }
            // Role 8 uses a larger divisor than the other roles.
            long scaled = 8 == roleType ? score / 105L : score / 100L;
            int bonus = 0;
            if ((achievement & 1) != 0) {
                bonus = 1000;
            }
            if ((achievement & 4) != 0) {
                bonus += 500;
            }
            if ((achievement & 64) != 0) {
                bonus += 600;
            }
            if ((achievement & 8) != 0) {
                bonus += 900;
            }
            if ((achievement & 16) != 0) {
                bonus += 900;
            }
            if ((achievement & 32) != 0) {
                bonus += 1000;
            }
            // Worked example: bonus 1000 plus 500 for bit 524288 gives 15 after /100; with scaled
            // 300 that makes 15 + 300 - 200 = 115, then /3 = 38 (truncated), *38 = 1444, /10 =
            // 144. The total is ten times the rating.
            long total = (((524288 & achievement) != 0 ? bonus + 500 : bonus) / 100 + scaled - 200L) / 3L * 38L / 10L;
            // Rounds half up on the last digit, so 144 gives 14 and 145 gives 15. For a negative
            // total the remainder is never >= 5, so it just truncates toward zero.
            result = Game.toRatingByte((int) (total % 10L >= 5L ? total / 10L + 1L : total / 10L));
        } catch (Exception e) {
        }
        return result;
    }
}
