package com.selrolio.Lucky_Pub.com.selrolio.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selrolio.Lucky_Pub.com.selrolio.databridges.AnimDataBridge;

import java.util.Arrays;
import java.util.Random;

/**
 * Logic of the slot machine game. Implement the logic of the game:
 *      - Handles the roll and the roll results.
 *      - Handles gaining xp and checks changing the level.
 *      - Handles changing rank based on level.
 *      - Handles gaining Lucky and spending Lucky.
 *      - Save and load game logic.
 *      - Resets game state to default.
 */
public class GameLogic {
    /**
     * Default values settings.
     */
    private static final int START_MONEY = 1000, START_LEVEL = 1, START_XP = 0, START_BET = 10, START_HIGH_SCORE = 0;

    /**
     * Rolls.
     */
    private int[] currentRoll = {0, 0, 0}, prevRoll = {0, 0, 0};

    /**
     * Current values of xp, lucky, level.
     */
    private int xp = 0, money = 0, bet = 0, level = 0, moneyBeforeResult = 0, highScoreLevel = 0;

    /**
     * Shared preference that's store game values. Used for save and load.
     */
    private SharedPreferences dataBase;
    private SharedPreferences.Editor dataBaseEditor;

    /**
     * Saved state loads immediately, so a new instance reflects the last commit to the preferences
     * file.
     */
    public GameLogic(Context context){
        dataBase = context.getSharedPreferences(Constants.DATABASE_ID, Context.MODE_PRIVATE);
        dataBaseEditor = dataBase.edit();
        init();
        moneyBeforeResult = money;
    }
    /**
     * Initialize initial values from shared preferences database or if it doesn't exists,
     * form default initial value.
     */
    private void init(){
        // Each missing key falls back to its own START_ default.
        money = dataBase.getInt(Constants.MONEY_ID, START_MONEY);
        level = dataBase.getInt(Constants.LEVEL_ID, START_LEVEL);
        xp = dataBase.getInt(Constants.XP_ID, START_XP);
        bet = dataBase.getInt(Constants.BET_ID, START_BET);
        highScoreLevel = dataBase.getInt(Constants.HIGHSCORE_ID, START_HIGH_SCORE);
    }

    public void setBet(int bet){
        this.bet = bet;
    }
    /**
     * Checking bet, and if bet is smaller than we can, execute the next step. Set the current roll and store the move old roll.
     * Check the double and triple roll. Increase user xp and level. Increase or decrease the Lucky based on the last move.
     * @return If the bet value is smaller then your value then true, otherwise false.
     */
    public boolean nextStep(){
        Log.d(Constants.LOG_ID, "Bet: " + bet);
        Log.d(Constants.LOG_ID, "Money: " + money);
        // A bet equal to the whole balance is allowed and leaves 0. On refusal nothing changes,
        // including the rolls.
        if((money - bet) >= 0){
            money -= bet;
            // The snapshot is taken after the stake is deducted but before winnings, so the view
            // can show the reduced balance while the reels spin.
            moneyBeforeResult = money;
            // Order matters here. The xp, level and money steps all read the new currentRoll, so
            // randomize must run first.
            randomize();
            increaseXp();
            increaseLevel();
            increaseMoney();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Randomize the current roll.
     */
    private void randomize(){
        Random r = new Random();
        // This copies rather than aliases. currentRoll is overwritten in place below, and prevRoll
        // must keep the old symbols where the animation starts.
        prevRoll = Arrays.copyOf(currentRoll, currentRoll.length);
        // With bounds 0 and 9 this yields 0..8, one index per symbol table entry.
        currentRoll[0] = r.nextInt(AnimDataBridge.getUpperThreshold() - AnimDataBridge.getLowerThreashold()) + AnimDataBridge.getLowerThreashold();
        currentRoll[1] = r.nextInt(AnimDataBridge.getUpperThreshold() - AnimDataBridge.getLowerThreashold()) + AnimDataBridge.getLowerThreashold();
        currentRoll[2] = r.nextInt(AnimDataBridge.getUpperThreshold() - AnimDataBridge.getLowerThreashold()) + AnimDataBridge.getLowerThreashold();
    }

    public int[] getCurrentRoll() {
        // Returns the live array, which the next roll overwrites.
        return currentRoll;
    }

    public int[] getPrevRoll() {
        return prevRoll;
    }

    public int getXp() {
        return xp;
    }

    /**
     * Check the current roll is winner.
     * @return The index of the winning symbol, otherwise -1.
     */
    public int isCurrentRollWinner(){
        // For a triple, the symbol index is returned. Index 0 is a valid symbol, so callers test >
        // -1.
        for (int aCurrentRoll : currentRoll) {
            if (currentRoll[0] != aCurrentRoll) {
                return -1;
            }
        }
        return currentRoll[0];
    }

    /**
     * Check the current roll is double or not.
     * @return The index of the doubled symbol, otherwise -1.
     */
    public int isCurrentRollDouble(){
        // A triple also matches here, so callers must check for a winner first.
        for(int i = 0; i < currentRoll.length; i++){
            for(int j = i + 1; j < currentRoll.length; j++){
                if(currentRoll[i] == currentRoll[j]){
                    return currentRoll[i];
                }
            }
        }

        return -1;
    }

    /**
     * Increase xp based on the roll. If double, +1, if winner, +2.
     */
    private void increaseXp(){
        if(isCurrentRollWinner() > -1){
            xp+=2;
            Log.d(Constants.LOG_ID, "Winner roll!!! Current Xp: " + xp);
        } else if(isCurrentRollDouble() > -1){
            xp+=1;
            Log.d(Constants.LOG_ID, "Double roll!!! Current Xp: " + xp);
        } else {
            Log.d(Constants.LOG_ID, "Current xp: " + xp);
        }

    }

    /**
     * Achieving 100 xp, your level up. If level is a multiplier of 10, your change rank.
     */
    private void increaseLevel(){
        // Level is derived from total xp, not incremented. For example, 0..99 xp is level 1 and
        // 250 xp is level 3.
        level = (xp / 100) + 1;
        setHighScore();
    }

    public int getLevel(){
        return level;
    }

    /**
     * Getting rank based on level.
     * @return Rank string.
     */
    public String getRank(){
        String rank;

        // A rank is kept from the last multiple of 10 reached, up to 120. Below level 10, such as
        // 5, reports Noob.
        switch(Math.min(level / 10, 12) * 10){
            case 10:
                rank = "Starter";
                break;
            case 20:
                rank = "Medium";
                break;
            case 30:
                rank = "Mortal";
                break;
            case 40:
                rank = "Combat Lady";
                break;
            case 50:
                rank = "Adventurer";
                break;
            case 60:
                rank = "Tough";
                break;
            case 70:
                rank = "Hero";
                break;
            case 80:
                rank = "Legendary";
                break;
            case 90:
                rank = "Spartan";
                break;
            case 100:
                rank = "Titan";
                break;
            case 110:
                rank = "God Of The Olympus";
                break;
            case 120:
                rank = "Impossibru";
                break;
            default:
                rank = "Noob";
        }

        return rank;
    }

    public int getMoney() {
        return money;
    }

    public int getMoneyBeforeResult() {
        return moneyBeforeResult;
    }

    /**
     * Increase Lucky based on the roll. Based on the current bet.
     * If double, 2.
     * If triple, 3.
     * ROUND BET * MULT / RIGHT_SIDE
     */
    public void increaseMoney(){
        int winner = isCurrentRollWinner();
        int doubleRoll = isCurrentRollDouble();

        if(winner > -1){
            // This equals mult3 * bet. A bell triple (mult3 10) at bet 10 pays 10 * 10 = 100.
            int val = ((3 * AnimDataBridge.getMult3(winner) * bet) / 3) ;
            money += val;
            Log.d(Constants.LOG_ID, "Profit: " + val);
            Log.d(Constants.LOG_ID, "Figure: " + winner);
        } else if(doubleRoll > -1){
            // Integer division truncates. A cherry pair (mult2 10) at bet 10 pays 2 * 10 * 10 / 3
            // = 66. The stake has already been deducted, so the net result is 66 - 10.
            int val = ((2 * AnimDataBridge.getMult2(doubleRoll) * bet) / 3);
            money += val;
            Log.d(Constants.LOG_ID, "Profit: " + val);
            Log.d(Constants.LOG_ID, "Figure: " + doubleRoll);
        }
    }

    private void setHighScore(){
        // The high score only rises, and it records a level, not a balance.
        if(level > highScoreLevel){
            highScoreLevel = level;
        }
    }

    public void saveGameState(){
        dataBaseEditor.putInt(Constants.HIGHSCORE_ID, highScoreLevel);
        dataBaseEditor.putInt(Constants.MONEY_ID, money);
        dataBaseEditor.putInt(Constants.BET_ID, bet);
        dataBaseEditor.putInt(Constants.LEVEL_ID, level);
        dataBaseEditor.putInt(Constants.XP_ID, xp);
        // commit() writes synchronously, so the values are stored before this returns.
        dataBaseEditor.commit();
    }

    public void resetGameState(){
        dataBaseEditor.putInt(Constants.HIGHSCORE_ID, START_HIGH_SCORE);
        dataBaseEditor.putInt(Constants.MONEY_ID, START_MONEY);
        dataBaseEditor.putInt(Constants.BET_ID, START_BET);
        dataBaseEditor.putInt(Constants.LEVEL_ID, START_LEVEL);
        dataBaseEditor.putInt(Constants.XP_ID, START_XP);
        dataBaseEditor.commit();

        // Fields are reloaded from the values just committed, so in-memory state, including the
        // bet, matches storage.
        init();
    }

    public int getHighScoreLevel() {
        return highScoreLevel;
    }
}
