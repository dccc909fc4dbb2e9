/*
 * Shows a short transition layout (sequence 12), and after 70 updates simulates the match through
 * MatchSimulator. It copies the goals and player fitness from the simulator into Level.sides,
 * commits progress and moves to state 128. A popup answer takes over the update in which it is
 * seen, and text id 2376 or 414 diverts to state 146.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchResultTransition extends SceneNode implements LayoutConstants, Tables {
    private int startTime;
    /**
     * Updates counted since load. The match is simulated on the update where this first exceeds
     * 70, which is the 71st.
     */
    private int frameCounter;

    public MatchResultTransition(JSONObject data) {
        this.startTime = Clock.getTime();
        super.startSequence(12, 0);
    }

    public static int getSessionValue() {
        return GameState.readSession();
    }

    @Override
    public final void load() {
        super.load();
        int stageLabel = SoundIdTable.soundIds[GameState.randomInt(0, 0)];
        currentSequence.setItemPosition(6, 8, stageLabel);
        this.frameCounter = 0;
    }

    @Override
    public final void onUpdate() {
        // A popup answer is consumed once: both attributes are removed whatever the answer was.
        // The countdown does not advance on that update and resumes on the next.
        if (super.getIntAttribute("pop_result") != -1) {
            int textId = super.getIntAttribute("pop_text_id");
            if (2376 == textId || 414 == textId) {
                GameState.changeState(146);
            }

            super.removeAttribute("pop_result");
            super.removeAttribute("pop_id");
        } else {
            int state = Clock2.getState();
            // The condition reduces to state 19, which shows message 356 without stopping the
            // countdown.
            if (state != 18 && state != 5 && state != 11 && state == 19) {
                GameState.showMessage(356);
            }

            ++this.frameCounter;
            if (this.frameCounter > 70) {
                // A draw is allowed on a career day (game mode 4) of the league (the day's kind 0),
                // as the simulator's appearances and goals count only there: a cup day's tie has a
                // winner, as the cup's bracket takes one through.
                boolean autoResult = GameState.gameMode == 4 && SaveData.getFlag() == 0;
                MatchSimulator.createInstance();
                // Rounds below 21 in match mode use fixed arguments; otherwise the result is
                // drawn only on a career league day.
                if (GameState.tutorialStep < 21 && GameState.isTutorialActive()) {
                    MatchSimulator.instance.generateMatch(3, 0, false);
                } else {
                    MatchSimulator.instance.generateMatch(-1, -1, autoResult);
                }

                MatchSimulator simulator = MatchSimulator.instance;
                // count the goals reported by the simulated match
                if (simulator.events != null && simulator.events.length > 0) {
                    // Each event whose displayStatus is GOAL adds a goal to the side named by
                    // mainTeamId. It also raises chanceBonus for that side at the role that
                    // GameState.teamRoles maps from mainRoleId. optInt yields 0 for a missing key,
                    // while a missing displayStatus makes get throw JSONException, and only that
                    // event is skipped.
                    for (int i = 0; i < simulator.events.length; i++) {
                        int teamId = simulator.events[i].optInt("mainTeamId");
                        try {
                            if (simulator.events[i].get("displayStatus").equals("GOAL")) {
                                Level.sides[teamId].recordGoal();
                                simulator.chanceBonus[teamId][GameState.teamRoles[teamId][simulator.events[i].optInt("mainRoleId")]]++;
                            }
                        } catch (JSONException e) {
                        }
                    }
                }

                MatchSimulator.tallyPlayerUsage();
                for (int team = 0; team < Level.sides.length; team++) {
                    for (int slot = 0; slot < 11; slot++) {
                        BattleUnit unit = Level.sides[team].units[slot];
                        byte role = GameState.teamRoles[team][slot];
                        // Only units with animSpeed below 2 recover: slot 0 gains 45 fitness and
                        // the other slots 90, capped at the player's skill. For example, slot 0
                        // with fitness 10 and skill 80 reaches 55, giving a condition of 55 * 99 /
                        // 80 = 68.
                        if (unit.animSpeed < 2) {
                            int fitness = (slot == 0 ? 45 : 90) + simulator.playerFitness[team][role];
                            if (fitness > simulator.playerSkill[team][role]) {
                                fitness = simulator.playerSkill[team][role];
                            }

                            simulator.playerFitness[team][role] = (byte) fitness;
                            // Skill is raised to 1 before the division, so a skill of 0 or less
                            // cannot divide by zero. With skill 0, fitness was already capped to
                            // 0, so the condition comes out 0.
                            if (simulator.playerSkill[team][role] <= 0) {
                                simulator.playerSkill[team][role] = 1;
                            }

                            Level.sides[team].condition[role] = (byte) (simulator.playerFitness[team][role] * 99 / simulator.playerSkill[team][role]);
                        }
                    }
                }

                // Progress is committed and matchDone is set before the change to state 128.
                GameState.commitProgress(true);
                GameState.matchDone = true;
                GameState.changeState(128);
            }

            if (Clock.getTime() - this.startTime < 3) {
            }

        }
    }
}
