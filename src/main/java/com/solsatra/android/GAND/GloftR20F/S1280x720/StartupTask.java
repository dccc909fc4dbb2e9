package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

/**
 * Background loader. loadState is 0 while it runs and is always set to -1 when it ends, whether it
 * succeeds or fails.
 */
final class StartupTask implements Runnable
{
    private final GameState owner;

    StartupTask(GameState paramGameState)
    {
        this.owner = paramGameState;
    }

    @Override
    public final void run()
    {
        int i = 0;
        GameState.loadState = 0;
        try
        {
            GameState.loadConfig();
            byte[] configBytes = GameState.recordStore(false, null, Clock.configUrl);
            if (configBytes != null)
            {
                SettingsStore.settings = new JSONObject(new String(configBytes));
                // Only entries whose int value is 0 are kept. names() is re-read after each
                // removal, but i still advances, so the entry that moves into the removed slot is
                // skipped.
                for (; i < SettingsStore.settings.names().length(); i++)
                    if (SettingsStore.settings.getInt(SettingsStore.settings.names().getString(i)) != 0)
                        SettingsStore.settings.remove(SettingsStore.settings.names().getString(i));
            }
            GameState.pushEnabled = Clock2.readFlag("Has-Push-Notification");
            // The player's answer to the push opt-in (SimplePopup), as saveSettings keeps it.
            GameState.loadSettings();
            GameState.initPush();
            Clock.startTicking();
            byte[] bannerBytes = GameState.loadRecord("banningMessage");
            if (bannerBytes != null)
            {
                String str = new String(bannerBytes);
                GameState.banningMessage = new StringBuilder(str);
            }
            else
            {
                GameState.clearBanner();
            }
            // These steps run in order. An exception at any step abandons the rest, and only the
            // finally block still runs.
            GameState.initSession();
            this.owner.loadGraphics();
            Clock.loadTimers();
            GameState.changeState(13);
            // A saved career's team is put on side 0 (SaveData.loadRankRecord), so the sides exist
            // before it loads; a match makes them anew (GameState.startMatch).
            Level.initSides();
            // With it come its season (loadSeason: the day, the division, the fixtures and results)
            // and its league's teams (GAME_cache_teams), as the after-match list reloads them
            // (reloadData): the match set-up's play saves the season as it is in memory
            // (SaveData.saveNow) and a missing team is made anew (refreshRecords). The coins too
            // (resetCurrency, which nothing called): each change of a slot saves all five slots. And
            // the market's purchase count, which the buy popup saves and checks against 30.
            SaveData.reloadSeason();
            CurrencyStore.resetCurrency();
            ByteFlags.load();
            PlayerListScreen.loadRecords();
            GameState.startServices();
            GameState.startTimers();
            Clock.resumeClock();
        }
        catch (Exception e)
        {
            // Failures end the load silently. The finally block still marks loading as finished.
            return;
        }
        finally
        {
            GameState.loadState = -1;
        }
    }
}
