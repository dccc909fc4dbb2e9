package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

/**
 * Background thread for processing network requests.
 * Handles authentication, content initialization (MDC) and game data
 * operations (save/load/mail/cloud) based on the current request type.
 */
final class RequestThread extends Thread {

    public JSONObject request;

    RequestThread(JSONObject jsonObject) {
        this.request = jsonObject;
    }

    private static void processPendingRequests() {
        // Clears the active flag first so the next request may start even if no pending request is
        // sent.
        GameState.requestActive = false;
        if (GameState.pendingRequests != null && !GameState.pendingRequests.isEmpty() && !GameState.requestsBlocked) {
            try {
                // After a 408 or 504 the queue is left alone and only the online state is
                // refreshed.
                if (GameState.getLastStatus() != 408 && GameState.getLastStatus() != 504) {
                    JSONObject pendingReq = (JSONObject) GameState.pendingRequests.firstElement();
                    int reqId = pendingReq.getInt("requestId");
                    // Requests 1, 3 and 5 are only sent once authenticated
                    if (Clock.authenticated || !(reqId == 3 || reqId == 5 || reqId == 1)) {
                        GameState.sendRequest(reqId, pendingReq);
                        // Removed only after sending without an exception, so a failed send keeps
                        // it queued.
                        GameState.pendingRequests.removeElementAt(0);
                    }
                } else {
                    GameState.refreshOnlineState();
                }
            } catch (Exception e) {
            }
        } else {
            GameState.refreshOnlineState();
        }
    }

    @Override
    public final void run() {
        try {
            // Returning here also skips processPendingRequests at the end of run.
            if (GameState.requestsDisabled) {
                return;
            }

            if (GameConfig.onlineEnabled && GameState.isNetworkAvailable()) {
                if (!GameState.onlineClient.hasSession()) {
                    GameState.handleResponse(GameState.onlineClient.login("mdc", "init", GameState.initParams), "init");
                    GameState.requestStatus = GameState.getLastStatus();
                } else {
                    GameState.requestStatus = 200;
                }
            } else {
                // Offline path polls every 100 ms until the network appears or networkTimeout
                // ticks of Clock time pass.
                int currentTick = Clock.getTime();
                while (!GameState.isNetworkAvailable()) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    if (Clock.getTime() - currentTick >= GameState.networkTimeout) {
                        break;
                    }
                }

                // Still offline or online disabled after waiting: pending work is advanced and a
                // mail request (type 9) is queued to retry later.
                if (!GameConfig.onlineEnabled || !GameState.isNetworkAvailable()) {
                    processPendingRequests();
                    if (GameState.requestType == 9) {
                        GameState.mailQueue.addElement(this.request);
                    }
                    return;
                }

                if (!GameState.onlineClient.hasSession()) {
                    GameState.handleResponse(GameState.onlineClient.login("mdc", "init", GameState.initParams), "init");
                    GameState.requestStatus = GameState.getLastStatus();
                } else {
                    GameState.requestStatus = 200;
                }
            }

            // A failed init stops here; mail requests are kept in the queue for the next
            // successful run.
            if (!GameState.isSuccess(GameState.requestStatus)) {
                processPendingRequests();
                if (GameState.requestType == 9) {
                    GameState.mailQueue.addElement(this.request);
                }
                return;
            }

            // Type 16 skips reauthorization; every other type authorizes first and syncs the
            // profile when authorization succeeded.
            if (Clock.authenticated && GameState.requestType != 16) {
                GameState.requestStatus = GameState.authorize(ByteFlags.credentialType, "" + GameState.userId, GameState.getCredentials());
                if (GameState.isSuccess(GameState.requestStatus)) {
                    GameState.applyAccount(GameState.getAccountKey(GameState.userId));
                }
                if (GameState.isSuccess(GameState.getLastStatus())) {
                    GameState.requestStatus = Clock.syncProfile();
                }
            }

            switch (GameState.requestType) {
                case 0:
                    GameState.requestStatus = ByteFlags.handleRequest(GameState.requestStatus, this.request);
                    break;
                case 1:
                    GameState.requestStatus = GameState.loadLeaderboard("rf20_FRIEND_LB", false, true, true);
                    break;
                case 2:
                    GameState.requestStatus = Clock.updateAchievements(GameState.requestStatus, this.request);
                    break;
                case 3:
                    GameState.requestStatus = Clock.refreshToken();
                    break;
                case 5:
                    GameState.requestStatus = Clock.fetchFlags();
                    break;
                case 6:
                    GameState.requestStatus = Clock.updateGamer(GameState.requestStatus, this.request);
                    break;
                case 7:
                    GameState.requestStatus = GameState.updateGamerPro(GameState.requestStatus, this.request);
                    break;
                case 9:
                    GameState.requestStatus = Clock.sendMail(this.request);
                    // Keep the mail queued for a later retry
                    if (!GameState.isSuccess(GameState.requestStatus) && GameState.requestStatus != 400) {
                        GameState.mailQueue.addElement(this.request);
                    }
                    break;
                case 10:
                    GameState.requestStatus = ByteFlags.refresh();
                    // The refresh status is overwritten by the push result; only the push status
                    // is kept.
                    GameState.requestStatus = Clock.sendPush(this.request);
                    break;
                case 11:
                    GameState.requestStatus = Clock.syncFriends(GameState.requestStatus);
                    break;
                case 12:
                    GameState.requestStatus = GameState.saveProfile(GameState.requestStatus, this.request);
                    break;
                case 14:
                    String timeOffset = Clock.timeOffset;
                    GameState.requestStatus = Clock.fetchTimes(timeOffset);
                    break;
                case 16:
                    GameState.requestStatus = Clock.loadGame(GameState.requestStatus);
                    break;
                case 17:
                    GameState.requestStatus = Clock.fetchSentMail();
                    break;
                case 18:
                    GameState.requestStatus = Clock.fetchAchievements(this.request);
                    break;
                case 19:
                    GameState.requestStatus = ByteFlags.refresh();
                    if (GameState.isSuccess(GameState.requestStatus)) {
                        GameState.requestStatus = Clock.syncScores(GameState.requestStatus);
                        // The result is unused; submitScore reads the request itself.
                        this.request.optInt("wa_score", -1);
                        GameState.requestStatus = GameState.submitScore(GameState.requestStatus, this.request);
                    }
                    break;
                case 20:
                    GameState.requestStatus = GameState.submitScore(GameState.requestStatus, this.request);
                    GameState.requestStatus = ByteFlags.refresh();
                    GameState.requestStatus = Clock.syncScores(GameState.requestStatus);
                    break;
                case 21:
                    GameState.requestStatus = GameState.markMailRead(GameState.requestStatus, this.request.getInt("type"));
                    break;
                case 22:
                    GameState.requestStatus = GameState.fetchGameConfig();
                    break;
                case 23:
                    GameState.requestStatus = GameState.fetchUserEmail();
                    break;
                case 24:
                    GameState.requestStatus = GameState.buildProfile(this.request);
                    GameState.requestStatus = GameState.saveProfile(GameState.requestStatus, this.request);
                    break;
                case 26:
                case 27:
                    // This sync's status is not stored, so the branch below depends on the status
                    // from before it.
                    Clock.syncScores(GameState.requestStatus);
                    if (GameState.isSuccess(GameState.requestStatus)) {
                        String data = this.request.optString("CLOUD_DES", "AUTO");
                        // Type 26 syncs with true, type 27 with false; both use CLOUD_DES,
                        // defaulting to "AUTO".
                        if (GameState.requestType != 26) {
                            GameState.syncCloud(false, data);
                            break;
                        } else {
                            GameState.syncCloud(true, data);
                            break;
                        }
                    }
                    break;
                case 28:
                    GameState.requestStatus = MatchResultTransition.getSessionValue();
                    break;
                case 31:
                    GameState.sendAchievementEvent();
                    break;
                case 33:
                    GameState.requestStatus = GameState.fetchKeyboardResponse();
                    break;
                case 34:
                    GameState.requestStatus = GameState.fetchKeyboardLanguage();
                    break;
            }

            if (GameState.isSuccess(GameState.requestStatus) && Clock.authenticated) {
                // Size is taken once, so mails requeued in this loop are not retried again in the
                // same pass.
                int size = GameState.mailQueue.size();
                for (int i = 0; i < size; i++) {
                    JSONObject mail = (JSONObject) GameState.mailQueue.firstElement();
                    GameState.requestStatus = Clock.sendMail(mail);
                    GameState.mailQueue.removeElementAt(0);
                    // Failures other than 400 go back to the tail; 400 mails are discarded.
                    if (!GameState.isSuccess(GameState.requestStatus) && GameState.requestStatus != 400) {
                        GameState.mailQueue.addElement(mail);
                        new StringBuffer("---------- mail fail --------").append(GameState.requestStatus);
                        GameState.refreshOnlineState();
                    }
                }
            }
        } catch (Exception e) {
        }

        // Runs after every path except the early disabled return, including after exceptions.
        processPendingRequests();
    }
}
