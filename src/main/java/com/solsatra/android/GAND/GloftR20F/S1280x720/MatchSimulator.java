/*
 * Simulates a football match result without live play and builds its event timeline. generateMatch
 * first derives per-team line averages and attribute sums from the lineups in Level.sides and
 * GameState. It then picks a home-win, away-win or draw outcome weighted by rating difference and
 * difficulty, and rolls goals, attempts, cards and injuries into matchStats. Cards and injuries
 * are written back onto the BattleUnit objects and SaveData counters. It then fills
 * GameState.matchSummary and turns all counts into JSON events with distinct minutes, sorted by
 * time and returned by getEvents. updateTeamSummary must run before the events are built, because
 * the event counts are read from matchSummary.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match simulation engine for 11v11 football gameplay.
 * Computes team strengths, rolls the score, cards and injuries, and builds the timed event list.
 */
public final class MatchSimulator
  implements LayoutConstants, MiscTables, RangeTables
{
  /**
   * Static holder shared by all instances; this class only stores it and hands it back through
   * setPrimaryStats and getPrimaryStats.
   */
  private static int[][] primaryStats = null;
  private static int[][] secondaryStats = null;
  /**
   * Per team and slot; each unit adds 20 points to the matching teamChances entry in
   * updateChances.
   */
  int[][] chanceBonus;
  /**
   * One row of 18 ints per team, replaced by each generateMatch call; the index meanings are
   * listed in the comments inside generateMatch.
   */
  public int[][] matchStats;
  /**
   * Replaced with a fresh simulator on every createInstance call, so earlier state is dropped.
   */
  public static MatchSimulator instance = null;
  /**
   * generateMatch sets this to true before every card pick; while true, red cards are drawn from
   * unit slots randomRange(1, 7) instead of randomRange(1, 11).
   */
  public static boolean preferFront = false;
  /**
   * Base for the "eventId" values handed out by createEventObjects; generateMatch resets it to 0
   * before building events.
   */
  private int eventCounter;
  /**
   * Pass probability per team and slot, rebuilt by updateChances and read through getChance.
   */
  private int[][] teamChances;
  private int[] pendingScores;
  /**
   * Timeline from the last generateMatch, sorted by "time" and returned as-is by getEvents.
   */
  JSONObject[] events = null;
  /**
   * Skill scaled by the player's condition out of 99, filled alongside playerSkill.
   */
  byte[][] playerFitness;
  byte[][] playerSkill;
  /**
   * Padding event count per team ([team][0]), used to bring a match up to at least 20 events.
   */
  public static int[][] extraEvents = new int[2][1];
  /** Set by match setup: true when the match is played live, false when it is simulated. */
  public static boolean setPrimaryStats;

  /**
   * Rows are sized by Level.sides.length, so the sides must exist first; 30 columns bound the
   * squad size that generateMatch can index.
   */
  public MatchSimulator()
  {
    playerSkill = new byte[Level.sides.length][30];
    playerFitness = new byte[Level.sides.length][30];
    teamChances = new int[Level.sides.length][30];
    pendingScores = null;
    chanceBonus = new int[2][30];
  }

  /**
   * Returns the home-win, away-win and draw weights in percent
   * for the given rating difference and difficulty level.
   */
  private int[] scaleZoneStrength(int ratingDiff, int level)
  {
    int[] percents = new int[3];
    int[] weights = new int[3];
    // Level-balanced baseline. At level 1 the weights are home 64, draw 28 and away 13; these
    // normalize to 61, 27 and 12 percent.
    if (ratingDiff == 0)
    {
      weights[0] = (int)(60.0D + (4 - level) * 1.5D);
      weights[2] = 4 - level + 25;
      weights[1] = (int)(15.0D - (4 - level) * 0.5D);
    }
    else
    {
      // The base is the rounded percent triple from the zero-difference call, not the raw weights,
      // so each branch shifts percentages.
      int[] base = scaleZoneStrength(0, level);
      // Beyond a 20-point deficit, a quadratic term is added on top of the linear shift at 10
      // points. level / 10 is integer division and stays 0 for levels below 10.
      if (ratingDiff < -20)
      {
        weights[0] = (int)(base[0] - 10.0D * (1.5D + level / 10) - (ratingDiff - level / 10) * ratingDiff / 12);
        if (weights[0] < 10)
          weights[0] = 10;
        weights[2] = (int)(base[2] - 10.0D * (0.6D + level / 10) - (ratingDiff - level / 10) * ratingDiff / 15);
        if (weights[2] < 15)
          weights[2] = 15;
        weights[1] = (int)(base[1] + 10.0D * (1.2D + level / 10) + (ratingDiff - level / 10) * ratingDiff / 10);
        if (weights[1] > 75)
          weights[1] = 75;
      }
      else if (ratingDiff < 0)
      {
        weights[0] = (int)(base[0] + ratingDiff * (1.5D + level / 10));
        if (weights[0] < 10)
          weights[0] = 10;
        weights[2] = (int)(base[2] + ratingDiff * (0.6D + level / 10));
        if (weights[2] < 15)
          weights[2] = 15;
        weights[1] = (int)(base[1] - ratingDiff * (1.2D + level / 10));
        if (weights[1] > 75)
          weights[1] = 75;
      }
      else if (ratingDiff <= 20)
      {
        // Worked example at level 1, difference 10: home 61+18=79, draw 27-6=21, away 12-7=5.
        // After normalizing, these become 75, 20 and 5.
        weights[0] = (int)(base[0] + ratingDiff * (1.8D + level / 10));
        if (weights[0] > 85)
          weights[0] = 85;
        weights[2] = (int)(base[2] - ratingDiff * (0.6D + level / 10));
        if (weights[2] < 10)
          weights[2] = 10;
        weights[1] = (int)(base[1] - ratingDiff * (0.7D + level / 10));
        if (weights[1] < 5)
          weights[1] = 5;
      }
      else
      {
        weights[0] = (int)(base[0] + 10.0D * (1.8D + level / 10) + (level / 10 + ratingDiff) * ratingDiff / 12);
        if (weights[0] > 85)
          weights[0] = 85;
        weights[2] = (int)(base[2] - 10.0D * (0.6D + level / 10) - (level / 10 + ratingDiff) * ratingDiff / 15);
        if (weights[2] < 10)
          weights[2] = 10;
        weights[1] = (int)(base[1] + 10.0D * (0.7D + level / 10) - (level / 10 + ratingDiff) * ratingDiff / 10);
        if (weights[1] < 5)
          weights[1] = 5;
      }
    }
    // Adding total / 2 before dividing rounds each share to the nearest percent: 6400+52 over 105
    // gives 61.
    int total = 0;
    for (int n = 0; n < 3; n++)
      total = weights[n] + total;
    for (int n = 0; n < 3; n++)
      percents[n] = ((weights[n] * 100 + total / 2) / total);
    return percents;
  }

  private int rollEventCount(int team, int[][] stats)
  {
    int i = 0;
    int j = team ^ 0x1;
    // Own attack line times own midfield, minus the opponent's defence times its midfield, plus 5
    // per rating point, then divided by 100. Example: 70×65 − 60×60 + 20×5 = 1050, giving k=10 and
    // a roll of randomInt(0, 4).
    int k = stats[team][4] * stats[team][3] - stats[j][2] * stats[j][3];
    k += (stats[team][1] - stats[j][1]) * 5;
    k /= 100;
    if (k >= 56)
      i = GameState.randomInt(5, 15);
    else if (k >= 49)
      i = GameState.randomInt(4, 8);
    else if (k >= 42)
      i = GameState.randomInt(3, 7);
    else if (k >= 35)
      i = GameState.randomInt(3, 6);
    else if (k >= 28)
      i = GameState.randomInt(2, 6);
    else if (k >= 21)
      i = GameState.randomInt(2, 5);
    else if (k >= 14)
      i = GameState.randomInt(1, 4);
    else if (k >= 7)
      i = GameState.randomInt(0, 4);
    else if (k >= 0)
      i = GameState.randomInt(0, 3);
    else if (k >= -14)
      i = GameState.randomInt(0, 2);
    else if (k >= -22)
      i = GameState.randomInt(0, 1);
    // Any k below -22 leaves i at 0.
    return i;
  }

  private int rollScaledCount(int team, int[][] stats, boolean scaled)
  {
    // The flag is not read. The count from rollEventCount becomes the upper bound of a second
    // roll, and the caller raises any result at or below 0 to 1.
    int i = rollEventCount(team, stats);
    return GameState.randomInt(1, i);
  }

  public static void setPrimaryStats(int[][] stats)
  {
    primaryStats = stats;
  }

  public static void setSecondaryStats(int[][] stats)
  {
    secondaryStats = stats;
  }

  private synchronized JSONObject[] createEventObjects(int count)
  {
    // The ids run from eventCounter upward. If put throws, that slot stays null, and the loops in
    // generateMatch skip null objects.
    JSONObject[] objects = new JSONObject[count];
    int created = 0;
    for (int j = 0; j < objects.length; j++)
    {
      try
      {
        JSONObject object = new JSONObject();
        object.put("eventId", this.eventCounter + j);
        objects[j] = object;
      }
      catch (JSONException e)
      {
      }
      created++;
    }
    // The counter becomes this call's count, not a running total. After the home call with n
    // objects, away ids therefore start at n, because generateMatch reset the counter to 0 first.
    this.eventCounter = created;
    return objects;
  }

  public static void createInstance()
  {
    instance = new MatchSimulator();
  }

  public static int[][] getPrimaryStats()
  {
    return primaryStats;
  }

  public static int[][] getSecondaryStats()
  {
    return secondaryStats;
  }

  private void sortEventsByTime()
  {
    // Exchange sort into ascending "time". If either event of a pair lacks "time", getInt throws,
    // and that pair is left unswapped.
    for (int j = 0; j < this.events.length - 1; j++)
      for (int k = j + 1; k < this.events.length; k++)
        try
        {
          if (this.events[j].getInt("time") > this.events[k].getInt("time"))
          {
            JSONObject object = this.events[j];
            this.events[j] = this.events[k];
            this.events[k] = object;
          }
        }
        catch (JSONException e)
        {
        }
  }

  public static void tallyPlayerUsage()
  {
    // Walks the 11 home lineup slots and counts one appearance for each player, only in game mode
    // 4 while the coin count is 0.
    int i = 0;
    while (i < 11)
    {
      byte player = GameState.lineup[0][i];
      if ((GameState.gameMode == 4) && (SaveData.coinCount == 0))
        SaveData.entryTable[player][0] += 1;
      i++;
    }
  }

  private static int rollCornerRole()
  {
    return GameState.randomInt(5, 6);
  }

  public final int getChance(int team, int slot)
  {
    int i;
    // Caps the stored chance at 100; values below 0 pass through unchanged.
    if (this.teamChances[team][slot] <= 100)
      i = this.teamChances[team][slot];
    else
      i = 100;
    return i;
  }

  /**
   * The two goal arguments force the score when both differ from -1. When allowDraw is false, the
   * rolled outcome is always a home or away win.
   */
  public final void generateMatch(int homeGoals, int awayGoals, boolean allowDraw)
  {
    GameState.prepareMatch();
    for (int i = 0; i < Level.sides.length; i++)
      for (int j = 0; j < GameState.squadSizes[i]; j++)
      {
        // Scales skill 12 by 11/10 and stores it as a byte for every squad member, not just the
        // eleven on the pitch.
        this.playerSkill[i][j] = ((byte)(11 * SaveData.computeSkill(GameFlags.getPlayerData(i, j), 12, false) / 10));
        this.playerFitness[i][j] = ((byte)(this.playerSkill[i][j] * Level.sides[i].condition[j] / 99));
      }

    // Per-team totals: [1] rating, [2..4] line averages, [8] possession base,
    // [11], [12], [14] attribute sums, [13] condition sum
    int[][] stats = new int[2][];
    for (int team = 0; team < 2; team++)
    {
      int defenders = 0;
      int midfielders = 0;
      int attackers = 0;
      Level level = Level.sides[team];
      int[] teamStats = new int[18];
      for (int slot = 0; slot < 11; slot++)
      {
        BattleUnit unit = level.units[slot];
        // animSpeed serves as the card level in this class: 0 is none, 1 is a yellow and 2 is sent
        // off. Sent-off units add nothing to any total.
        if (unit.animSpeed < 2)
        {
          int position = unit.getFrameId();
          byte[] data = GameFlags.getPlayerData(team, GameState.lineup[team][slot]);
          byte player = GameState.lineup[team][slot];
          int rating = SaveData.computeValue(data, position);
          // Each 20 points of condition cost one rating point, capped at 3, so a condition of 99
          // costs 3.
          int penalty = Level.sides[team].condition[player] / 20;
          if (penalty > 3)
            penalty = 3;
          int effective = rating - penalty;
          teamStats[1] += effective;
          teamStats[8] += SaveData.computeSkill(data, 13, position == 0) + SaveData.computeSkill(data, 2, position == 0);
          teamStats[11] += SaveData.computeSkill(data, 10, position == 0);
          teamStats[12] += SaveData.computeSkill(data, 17, position == 0);
          teamStats[14] += SaveData.computeSkill(data, 12, position == 0);
          teamStats[13] += level.condition[GameState.lineup[team][slot]];
          int line;
          // Frames 2, 3 and 8 form the defence, 1 and 4–7 the midfield, and 10–14 the attack. Any
          // other frame, including 0, joins no line but still counts toward [1] and the sums.
          switch (position)
          {
          case 1:
          case 4:
          case 5:
          case 6:
          case 7:
            line = 1;
            break;
          case 2:
          case 3:
          case 8:
            line = 0;
            break;
          case 10:
          case 11:
          case 12:
          case 13:
          case 14:
            line = 2;
            break;
          default:
            line = 3;
            break;
          }
          switch (line)
          {
          case 0:
            teamStats[2] += effective;
            defenders++;
            break;
          case 1:
            teamStats[3] += effective;
            midfielders++;
            break;
          case 2:
            teamStats[4] += effective;
            attackers++;
            break;
          default:
            break;
          }
        }
      }
      // Each of the three lines needs at least one active player, or this integer division throws
      // ArithmeticException.
      teamStats[2] /= defenders;
      teamStats[3] /= midfielders;
      teamStats[4] /= attackers;
      // + binds before <<, so this divides by (count+1)*2. With 10 line players plus a keeper,
      // that is 22, the number of skill values summed for 11 players.
      teamStats[8] /= (defenders + midfielders + attackers + 1 << 1);
      stats[team] = teamStats;
    }

    if ((homeGoals != -1) && (awayGoals != -1))
    {
      stats[0][0] = homeGoals;
      stats[1][0] = awayGoals;
    }
    else
    {
      int[] goals = new int[2];
      // Difficulty is shifted by 1 to form the level used by scaleZoneStrength.
      int[] chances = scaleZoneStrength(stats[0][1] - stats[1][1], SaveData.getDifficulty() + 1);
      int total = 0;
      int outcome;
      if (allowDraw)
      {
        for (int n = 0; n < 3; n++)
          total += chances[n];
        // Walks the cumulative percentages. With [61, 12, 27] and a roll of 70, the roll drops
        // past the home share to 9, which falls within the away share, so the away team wins. A
        // roll past every share falls back to a draw.
        int roll = MathUtil.randomRange(0, total);
        // 0 = home win, 1 = away win, 2 = draw
        outcome = 0;
        while (true)
        {
          if (outcome >= 3)
          {
            outcome = 2;
            break;
          }
          if (roll < chances[outcome])
            break;
          roll -= chances[outcome];
          outcome++;
        }
      }
      else if (MathUtil.randomRange(0, chances[0] + chances[1]) < chances[0])
        outcome = 0;
      else
        outcome = 1;
      // Without draws, the draw weight is ignored, and the win is split in proportion to the home
      // and away shares.
      switch (outcome)
      {
      case 0:
        // The winner gets at least one goal.
        goals[0] = rollScaledCount(0, stats, true);
        if (goals[0] <= 0)
          goals[0] = 1;
        // The loser's bound is the smaller of winner−1 and the loser's own count+1. Raising the
        // winner afterwards keeps the margin at least one.
        goals[1] = GameState.randomInt(0, MathUtil.minInt(goals[0] - 1, rollEventCount(1, stats) + 1));
        if (goals[1] < 0)
          goals[1] = 0;
        if (goals[0] <= goals[1])
          goals[0] = goals[1] + 1;
        break;
      case 1:
        goals[1] = rollScaledCount(1, stats, true);
        if (goals[1] <= 0)
          goals[1] = 1;
        goals[0] = GameState.randomInt(0, MathUtil.minInt(goals[1] - 1, rollEventCount(0, stats) + 1));
        if (goals[0] < 0)
          goals[0] = 0;
        if (goals[0] >= goals[1])
          goals[1] = goals[0] + 1;
        break;
      case 2:
        // A draw gives both sides the lower of their two independent counts.
        goals[0] = MathUtil.minInt(rollEventCount(0, stats), rollEventCount(1, stats));
        goals[1] = goals[0];
        break;
      default:
        break;
      }
      // Ensures a decisive result when draws are not allowed by giving a random side one extra
      // goal.
      if ((!allowDraw) && (goals[0] == goals[1]))
        goals[GameState.randomInt(0, 1)] += 1;
      for (int team = 0; team < 2; team++)
        stats[team][0] = goals[team];
    }

    // [10] attempts on goal, [17] injury chance
    for (int team = 0; team < 2; team++)
    {
      int[] teamStats = stats[team];
      int attackTotal = stats[team][12];
      // Attempts grow with the [12] sum; for example, 780 falls in the band below 800 and rolls
      // randomInt(3, 7).
      teamStats[10] = attackTotal < 600 ? GameState.randomInt(2, 5)
          : attackTotal < 700 ? GameState.randomInt(2, 6)
          : attackTotal < 750 ? GameState.randomInt(3, 6)
          : attackTotal < 800 ? GameState.randomInt(3, 7)
          : attackTotal < 850 ? GameState.randomInt(4, 7)
          : attackTotal < 900 ? GameState.randomInt(4, 8)
          : attackTotal < 950 ? GameState.randomInt(5, 8)
          : attackTotal < 1000 ? GameState.randomInt(5, 9) : GameState.randomInt(6, 9);
      int conditionTotal = stats[team][13];
      int attributeTotal = stats[team][14];
      int ownTotal = stats[team][11];
      int otherTotal = stats[team ^ 1][11];
      SaveData.getDifficulty();
      // Condition sum times 5 over the [14] sum. Example: 330×5/1100 = 1.5. If the side trails on
      // [11] by 50, it adds 50/50 = 1, giving 2.5, which rounds to 3.
      float risk = (float)(0.0D + conditionTotal * 5.0D / attributeTotal);
      float adjusted;
      if (ownTotal > otherTotal)
        adjusted = (float)((ownTotal - otherTotal) / 100.0D + risk);
      else
        adjusted = (float)((otherTotal - ownTotal) / 50.0D + risk);
      // Rounds half up and caps at 3; this is the percent chance per attempt of a home injury
      // roll.
      teamStats[17] = (int)(adjusted + 0.5D) >= 3 ? 3 : (int)(adjusted + 0.5D);
    }

    this.matchStats = stats;
    // Possession share [9]: 100×own/(own+other), shifted by noise of −5..+5 plus the goal
    // difference. Example: 60 against 40, noise −3, one goal ahead gives 6000−200 over 100 = 58.
    this.matchStats[0][9] = (this.matchStats[0][8] * 100
        + (GameState.randomInt(0, 10) - 5 + this.matchStats[0][0] - this.matchStats[1][0])
        * (this.matchStats[0][8] + this.matchStats[1][8]))
        / (this.matchStats[0][8] + this.matchStats[1][8]);
    this.matchStats[1][9] = 100 - this.matchStats[0][9];

    // Cards ([15] red, [16] yellow) and injuries
    int redCards = 0;
    int injuries = 0;
    for (int team = 0; team < this.matchStats.length; team++)
    {
      // Reset for each team before any of its setAnimSpeed calls; the event loops later read
      // BattleUnit.cardRecords[team] from index 0.
      BattleUnit.redCardCursor = 0;
      BattleUnit.yellowCardCursor = 0;
      for (int attempt = 0; attempt < this.matchStats[team][10]; attempt++)
      {
        // Each attempt rolls 0..199: below 5 is a red card, and 5 to 34 is a yellow.
        int roll = GameState.randomInt(0, 199);
        if (roll < 5)
        {
          // The caps are checked for both teams, but only home cards advance them. This is why the
          // away side is still limited once the home side has used them up.
          if ((SaveData.redCardCount < 4) && (redCards < 2))
          {
            preferFront = true;
            for (int tries = 0; tries < 50; tries++)
            {
              BattleUnit unit;
              if (preferFront)
                unit = Level.sides[team].units[MathUtil.randomRange(1, 7)];
              else
                unit = Level.sides[team].units[MathUtil.randomRange(1, 11)];
              if (unit.animSpeed >= 2)
                continue;
              // A player already on a yellow loses it from the yellow count when sent off.
              if (unit.animSpeed == 1)
                this.matchStats[team][16]--;
              unit.setAnimSpeed(2);
              this.matchStats[team][15]++;
              break;
            }
            if (team == 0)
            {
              redCards++;
              SaveData.redCardCount++;
            }
          }
        }
        else if (roll < 35)
        {
          preferFront = true;
          for (int tries = 0; tries < 50; tries++)
          {
            BattleUnit unit = Level.sides[team].units[MathUtil.randomRange(1, 11)];
            // Only players with no card are eligible, so the yellow step never gives a second
            // yellow.
            if (unit.animSpeed == 0)
            {
              unit.setAnimSpeed(unit.animSpeed + 1);
              if (unit.animSpeed == 1)
              {
                this.matchStats[team][16]++;
                break;
              }
              this.matchStats[team][16]--;
              this.matchStats[team][15]++;
              break;
            }
          }
        }
        int injuryRoll = GameState.randomInt(0, 99);
        // Only the home side can pick up injuries, at most 2 per match and only while the saved
        // total stays under 4.
        if ((team == 0) && (injuryRoll < this.matchStats[team][17]) && (SaveData.injuryCount < 4) && (injuries < 2))
        {
          SaveData.injuryCount++;
          injuries++;
        }
      }
    }

    // Repeats once per injury counted above, spreading the injuries over home outfield slots 1 to
    // 10.
    for (int injury = 1; injury <= injuries; injury++)
    {
      int[] weights = new int[11];
      int total = 0;
      int chosen = -1;
      Level level = Level.sides[0];
      Clock2.fillArray(weights, 0);
      for (int slot = 1; slot < 11; slot++)
      {
        BattleUnit unit = level.units[slot];
        int position = unit.getFrameId();
        byte[] data = GameFlags.getPlayerData(0, GameState.lineup[0][slot]);
        int attribute17 = SaveData.computeSkill(data, 17, position == 0);
        int attribute10 = SaveData.computeSkill(data, 10, position == 0);
        int base = -1;
        // Base weight by frame: 800 for defence, 1200 for frames 1, 4 and 5, 1800 for frames 6 and
        // 7, and 2500 for the attack. An attacker with attributes 60 and 50 weighs
        // 2500+900+250=3650.
        switch (position)
        {
        case 1:
        case 4:
        case 5:
          base = 1200;
          break;
        case 2:
        case 3:
        case 8:
          base = 800;
          break;
        case 6:
        case 7:
          base = 1800;
          break;
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          base = 2500;
          break;
        default:
          break;
        }
        // Injured players weigh 0, so a player hurt in an earlier iteration cannot be picked
        // again.
        if (unit.injured)
          weights[slot] = 0;
        else
          weights[slot] = base + (attribute17 * 15 + attribute10 * 5);
        total += weights[slot];
      }
      // Weighted pick of an outfield player who is not yet injured
      while (chosen == -1)
      {
        // Roulette pick: stops at the first slot whose running sum reaches the roll. A roll beyond
        // the last slot leaves chosen at -1 and repeats.
        int roll = GameState.randomInt(0, total);
        int sum = 0;
        int slot = 1;
        while (true)
        {
          if (slot >= 11)
          {
            slot = chosen;
            break;
          }
          sum += weights[slot];
          if (sum >= roll)
            break;
          slot++;
        }
        // The ≥ test can land on a zero-weight slot when the roll equals the running sum (for
        // example, roll 0 with slot 1 injured). Such a pick is rejected and rolled again.
        if ((slot > 0) && (weights[slot] == 0))
          slot = -1;
        chosen = slot;
      }
      // Marks the injury on the unit, the side's count and the per-player flag indexed by lineup
      // id.
      for (int tries = 0; tries < 50; tries++)
      {
        BattleUnit unit = Level.sides[0].units[chosen];
        if (unit.injured)
          continue;
        unit.injured = true;
        Level.sides[0].injuredCount++;
        Level.sides[0].injuredPlayers[GameState.lineup[0][chosen]] = true;
        break;
      }
    }
    SaveData.lastInjuryCount = injuries;
    SaveData.lastRedCardCount = redCards;
    // updateTeamSummary must run before the event total, which reads matchSummary.
    updateChances();
    updateTeamSummary();

    // Goals, reds, yellows, off-target shots (shots − on target), saved shots (on target − goals)
    // and corners, summed for both sides. One home side with 2 goals, 1 yellow, 10 shots, 4 on
    // target and 3 corners contributes 2+0+1+6+2+3 = 14.
    int eventTotal = this.matchStats[0][0] + this.matchStats[1][0] + this.matchStats[0][15] + this.matchStats[1][15]
        + this.matchStats[0][16] + this.matchStats[1][16]
        + (GameState.matchSummary[0][0] - GameState.matchSummary[0][1])
        + (GameState.matchSummary[1][0] - GameState.matchSummary[1][1])
        + (GameState.matchSummary[0][1] - this.matchStats[0][0])
        + (GameState.matchSummary[1][1] - this.matchStats[1][0])
        + GameState.matchSummary[0][2] + GameState.matchSummary[1][2];
    // Pad with random events up to 20
    if (eventTotal < 20)
    {
      // With 14 events, 6 are missing. The home side takes randomInt(1, 6) of them, and the away
      // side takes the rest.
      int missing = 20 - eventTotal;
      extraEvents[0][0] = GameState.randomInt(1, missing);
      extraEvents[1][0] = missing - extraEvents[0][0];
      eventTotal = 20;
    }
    else
    {
      extraEvents[0][0] = 0;
      extraEvents[1][0] = 0;
    }
    this.events = new JSONObject[eventTotal];
    Set<Integer> usedMinutes = new HashSet<>();
    // Pre-seeding minute 0 keeps it out of the timeline.
    usedMinutes.add(new Integer(0));
    int next = 0;
    // Gives the home events ids from 0; see createEventObjects for how the away ids follow.
    this.eventCounter = 0;
    for (int team = 0; team < 2; team++)
    {
      // This per-team count must match the category ranges below, so each object index falls into
      // exactly one category.
      JSONObject[] objects = createEventObjects(this.matchStats[team][0] + this.matchStats[team][15] + this.matchStats[team][16]
          + (GameState.matchSummary[team][0] - GameState.matchSummary[team][1])
          + (GameState.matchSummary[team][1] - this.matchStats[team][0])
          + GameState.matchSummary[team][2] + extraEvents[team][0]);
      // Cumulative category boundaries within objects. For the home example above: goals [0,2),
      // yellows [2,3), off-target [3,9), saved [9,11), corners [11,14), then padding.
      int goalsEnd = this.matchStats[team][0];
      int redEnd = this.matchStats[team][15] + goalsEnd;
      int yellowEnd = this.matchStats[team][16] + redEnd;
      int offTargetEnd = GameState.matchSummary[team][0] - GameState.matchSummary[team][1] + yellowEnd;
      int onTargetEnd = GameState.matchSummary[team][1] - goalsEnd + offTargetEnd;
      int cornerEnd = GameState.matchSummary[team][2] + onTargetEnd;
      int randomEnd = extraEvents[team][0] + cornerEnd;

      for (int index = 0; index < goalsEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            // Scorers come from the range gridWidth−1 to gridHeight for home and from gridWidth to
            // gridHeight for away.
            int role;
            if (team == 0)
              role = GameState.randomInt(SaveData.gridWidth - 1, SaveData.gridHeight);
            else
              role = GameState.randomInt(SaveData.gridWidth, SaveData.gridHeight);
            // An unavailable scorer is re-rolled only once, and only when it sits at an end of the
            // range. The new role is not checked again.
            if (BattleUnit.unavailable[team][role])
            {
              if (role == SaveData.gridHeight)
                role = GameState.randomInt(SaveData.gridWidth - 1, SaveData.gridHeight - 1);
              else if (role == SaveData.gridWidth - 1)
                role = GameState.randomInt(SaveData.gridWidth, SaveData.gridHeight);
            }
            object.put("mainTeamId", team);
            object.put("mainRoleId", role);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][role]]);
            object.put("displayStatus", "GOAL");
            // Away goals credit bonusCounts for every public entry whose name matches the scorer.
            // Home goals count in entryTable only while the coin count is 0.
            if (team == 1)
            {
              for (int p = 0; p < SaveData.jsonPublic.length; p++)
              {
                if (SaveData.jsonPublic[p].get(SaveData.keyPlayerName).equals(GameState.playerNames[team][GameState.lineup[team][role]]))
                  SaveData.bonusCounts[SaveData.jsonPublic[p].getInt(SaveData.keyTeamDivision)][role - SaveData.gridWidth][0]++;
              }
            }
            else if (SaveData.coinCount == 0)
              SaveData.entryTable[GameState.lineup[team][role]][1]++;
          }
          catch (Exception e)
          {
          }
          // If a put threw, the object is still added, with whatever fields were written before
          // the failure.
          this.events[next++] = object;
        }
      }

      int redIndex = 0;
      for (int index = goalsEnd; index < redEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            object.put("mainTeamId", team);
            // Red events take column 1 of the card records, and yellow events below take column 0,
            // in the order the records were stored.
            object.put("mainRoleId", BattleUnit.cardRecords[team][redIndex][1]);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][BattleUnit.cardRecords[team][redIndex][1]]]);
            object.put("displayStatus", "RED");
          }
          catch (Exception e)
          {
          }
          redIndex++;
          this.events[next++] = object;
        }
      }

      int yellowIndex = 0;
      for (int index = redEnd; index < yellowEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            object.put("mainTeamId", team);
            object.put("mainRoleId", BattleUnit.cardRecords[team][yellowIndex][0]);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][BattleUnit.cardRecords[team][yellowIndex][0]]]);
            object.put("displayStatus", "YELLOW");
          }
          catch (Exception e)
          {
          }
          yellowIndex++;
          this.events[next++] = object;
        }
      }

      for (int index = yellowEnd; index < offTargetEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            // Shots are credited to roles 5 to 10, re-rolled until an available one comes up.
            int role = GameState.randomInt(5, 10);
            while (BattleUnit.unavailable[team][role])
              role = GameState.randomInt(5, 10);
            object.put("mainTeamId", team);
            object.put("mainRoleId", role);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][role]]);
            object.put("displayStatus", "SHOT_OFF_TARGET");
          }
          catch (Exception e)
          {
          }
          this.events[next++] = object;
        }
      }

      for (int index = offTargetEnd; index < onTargetEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            int role = GameState.randomInt(5, 10);
            while (BattleUnit.unavailable[team][role])
              role = GameState.randomInt(5, 10);
            object.put("mainTeamId", team);
            object.put("mainRoleId", role);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][role]]);
            object.put("displayStatus", "SHOT_ON_TARGET");
          }
          catch (Exception e)
          {
          }
          this.events[next++] = object;
        }
      }

      for (int index = onTargetEnd; index < cornerEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            // Corners go to role 5 or 6. Once both of these are unavailable, any role from 1 to 10
            // is allowed.
            int role = rollCornerRole();
            while (BattleUnit.unavailable[team][role])
              if (BattleUnit.unavailable[team][5] && BattleUnit.unavailable[team][6])
                role = GameState.randomInt(1, 10);
              else
                role = rollCornerRole();
            object.put("mainTeamId", team);
            object.put("mainRoleId", role);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][role]]);
            object.put("displayStatus", "CORNER");
          }
          catch (Exception e)
          {
          }
          this.events[next++] = object;
        }
      }

      for (int index = cornerEnd; index < randomEnd; index++)
      {
        JSONObject object = objects[index];
        if (object != null)
        {
          try
          {
            // Padding events go to any available role from 1 to 10.
            int role = GameState.randomInt(1, 10);
            while (BattleUnit.unavailable[team][role])
              role = GameState.randomInt(1, 10);
            object.put("mainTeamId", team);
            object.put("mainRoleId", role);
            object.put("displayPlayerName", GameState.playerNames[team][GameState.lineup[team][role]]);
            object.put("displayStatus", "RANDOM_EVENT");
          }
          catch (Exception e)
          {
          }
          this.events[next++] = object;
        }
      }
    }

    // Give every event a distinct minute; goals fall within the first 70
    int i = 0;
    try
    {
      for (; i < this.events.length; i++)
      {
        int minute;
        // Goals take minutes 1 to 70 and all other events 1 to 90. Every minute is unique across
        // both teams, so rolls repeat until an unused one appears.
        if (this.events[i].get("displayStatus").equals("GOAL"))
        {
          for (minute = GameState.randomInt(1, 70); usedMinutes.contains(new Integer(minute)); minute = GameState.randomInt(1, 70))
          {
          }
        }
        else
        {
          do
          {
            minute = GameState.randomInt(1, 90);
          }
          while (usedMinutes.contains(new Integer(minute)));
        }
        this.events[i].put("time", minute);
        usedMinutes.add(new Integer(minute));
      }
    }
    catch (JSONException e)
    {
    }
    // The timeline is ordered by minute once every event has one.
    sortEventsByTime();
  }

  public final synchronized JSONObject[] getEvents()
  {
    // Returns the internal array itself, not a copy.
    return this.events;
  }

  public final void updateChances()
  {
    for (int j = 0; j < this.teamChances.length; j++)
      for (int k = 0; k < this.teamChances[j].length; k++)
      {
        // The base chance is 70 for the stronger side, 50 for the weaker and 65 when level.
        // Example: stronger, bonus 1, noise −3 gives 70+20−3 = 87; only the top is capped.
        int diff = Level.sides[j].strength.getValue() - Level.sides[(1 - j)].strength.getValue();
        int n = (diff > 0 ? 70 : diff < 0 ? 50 : 65) + this.chanceBonus[j][k] * 20 + GameState.randomInt(-5, 5);
        if (n > 100)
          n = 100;
        this.teamChances[j][k] = n;
      }
  }

  public final void updateTeamSummary()
  {
    for (int j = 0; j < this.matchStats.length; j++)
    {
      // Shots [0] are the goals plus up to 18 more. On-target [1] is drawn with the goal count and
      // [0] as bounds, so the off-target and saved-shot counts derived in generateMatch stay
      // non-negative.
      GameState.matchSummary[j][0] = ((short)(this.matchStats[j][0] + GameState.randomInt(0, 18)));
      GameState.matchSummary[j][1] = ((short)GameState.randomInt(this.matchStats[j][0], GameState.matchSummary[j][0]));
      GameState.matchSummary[j][2] = ((short)GameState.randomInt(0, 4));
      GameState.matchSummary[j][4] = ((short)this.matchStats[1 - j][10]);
      // [3] is set before [5], which is a third of it plus 0 to 2; [3] is floored at 0 after
      // subtracting up to the side's strength.
      GameState.matchSummary[j][3] = ((short)(this.matchStats[j][10] - GameState.randomInt(0, Level.sides[j].strength.getValue())));
      if (GameState.matchSummary[j][3] < 0)
        GameState.matchSummary[j][3] = 0;
      GameState.matchSummary[j][7] = ((short)this.matchStats[j][15]);
      GameState.matchSummary[j][6] = ((short)this.matchStats[j][16]);
      GameState.matchSummary[j][5] = ((short)(GameState.matchSummary[j][3] / 3 + GameState.randomInt(0, 2)));
      GameState.matchSummary[j][8] = ((short)this.matchStats[j][9]);
    }
  }
}
