/*
 * Shared string constants: the log tag, the SharedPreferences file name, and the keys under which
 * GameLogic saves and loads high score, money, level, xp and bet.
 */
package com.selrolio.Lucky_Pub.com.selrolio.game;

public final class Constants {
    public static final String LOG_ID = "com.Lucky_Pub";
    public static final String HIGHSCORE_ID = "com.selrolio.highScoreId";
    public static final String MONEY_ID = "com.selrolio.money";
    public static final String LEVEL_ID = "com.selrolio.level";
    public static final String XP_ID = "com.selrolio.xp";
    public static final String BET_ID = "com.selrolio.bet";
    public static final String DATABASE_ID = "com.selrolio.highScoreDatabase";
}
