package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Holds a fixed array of fourteen string keys; as an interface field it is implicitly public,
 * static and final, though its elements can still be reassigned.
 */
interface SaveKeys {
    String[] saveKeys = new String[]{
            "RF2020",
            "MYFB",
            "currency_sav",
            "s_m_sav",
            "s_t_sav",
            "save_seasonMode",
            "save_myTeam",
            "save_seasonPlayersTable",
            "AuctionPlayerList",
            "OnlineLeague_MyData",
            "OnlineLeague_HistoryData",
            "international_cup_save",
            "game_sav",
            "cache_teams"
    };
}
