/*
 * Checks GameLogic's spin rules against SharedPreferences seeded before construction: each spin's
 * debit, payout and xp gain, how level and high score follow xp, and which rank a level maps to.
 * Each test repeats spins until the random rolls cover the needed cases, bounded by a spin cap.
 */
package com.selrolio.Lucky_Pub.com.selrolio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrolio.Lucky_Pub.com.selrolio.databridges.AnimDataBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLogicTest {

    /**
     * Commits a million money so no spin is refused, plus the given xp and high-score level,
     * before GameLogic is built and reads them.
     */
    private GameLogic richGame(int xp, int highScoreLevel) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences(Constants.DATABASE_ID, Context.MODE_PRIVATE);
        preferences.edit().putInt(Constants.MONEY_ID, 1000000).putInt(Constants.XP_ID, xp)
                .putInt(Constants.HIGHSCORE_ID, highScoreLevel).commit();
        return new GameLogic(context);
    }

    @Test
    public void spinDeductsTheBetAndPaysTheRolledSymbols() {
        GameLogic gameLogic = richGame(0, 0);
        gameLogic.setBet(10);
        // Spins until a triple, a pair and a miss have each been rolled.
        boolean[] seen = new boolean[3];
        // The cap ends the loop if some kind never appears; the assert after the loop then fails.
        for (int spin = 0; spin < 20000 && !(seen[0] && seen[1] && seen[2]); spin++) {
            int money = gameLogic.getMoney(), xp = gameLogic.getXp();
            assertTrue(gameLogic.nextStep());
            int[] roll = gameLogic.getCurrentRoll();
            // A triple also sets pair, but the triple branch is tested first. Without any match
            // pair is -1.
            int pair = roll[0] == roll[1] || roll[0] == roll[2] ? roll[0] : roll[1] == roll[2] ? roll[1] : -1;
            int paid = 0, kind = 0;
            if (roll[0] == roll[1] && roll[1] == roll[2]) {
                paid = AnimDataBridge.getMult3(roll[0]) * 10;
                kind = 2;
            } else if (pair > -1) {
                // Multiplying before dividing truncates once: a multiplier of 4 gives 80 / 3 = 26.
                paid = 2 * AnimDataBridge.getMult2(pair) * 10 / 3;
                kind = 1;
            }
            seen[kind] = true;
            // The bet is already taken here, before the payout.
            assertEquals(money - 10, gameLogic.getMoneyBeforeResult());
            assertEquals(money - 10 + paid, gameLogic.getMoney());
            // Xp gains 0 for a miss, 1 for a pair and 2 for a triple.
            assertEquals(xp + kind, gameLogic.getXp());
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void levelFollowsXpAndHighScoreOnlyRises() {
        GameLogic gameLogic = richGame(99, 3);
        // Xp rises by at most 2 per spin, so the loop stops at 400 or 401. That is level 5.
        for (int spin = 0; spin < 20000 && gameLogic.getXp() < 400; spin++) {
            gameLogic.nextStep();
            assertEquals(gameLogic.getXp() / 100 + 1, gameLogic.getLevel());
            // The high score stays at the seeded 3 until the level passes it.
            assertEquals(Math.max(3, gameLogic.getLevel()), gameLogic.getHighScoreLevel());
        }
        assertEquals(5, gameLogic.getLevel());
    }

    @Test
    public void rankStaysAtTheLastTenthLevelReached() {
        GameLogic gameLogic = richGame(1450, 0);
        // One spin adds at most 2 xp, so 1450 stays at level 15 and 12950 at level 130.
        gameLogic.nextStep();
        assertEquals(15, gameLogic.getLevel());
        assertEquals("Starter", gameLogic.getRank());
        gameLogic = richGame(12950, 0);
        gameLogic.nextStep();
        assertEquals(130, gameLogic.getLevel());
        assertEquals("Impossibru", gameLogic.getRank());
    }
}
