/*
 * Drives one spin when the Go button is clicked. It asks GameLogic for the next step, builds a
 * frame-by-frame animation for each reel from the previous symbol to the new one, and plays it
 * with a sound. While the reels spin, the Go and reset buttons are disabled and the money text
 * shows the balance after the bet but before any winnings. A CountDownTimer sized to the longest
 * reel then writes the final money, rank, level and xp, re-enables the buttons, updates the xp bar
 * image and may briefly show an image tied to the high-score level. If nextStep refuses the bet,
 * nothing on screen changes.
 */
package com.selrolio.Lucky_Pub.com.selrolio.listeners;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolio.Lucky_Pub.R;
import com.selrolio.Lucky_Pub.com.selrolio.databridges.AnimDataBridge;
import com.selrolio.Lucky_Pub.com.selrolio.game.Constants;
import com.selrolio.Lucky_Pub.com.selrolio.game.GameLogic;

/**
 * Handles the Go button click.
 * Refresh the current roll.
 * Handle button actions.
 */
public class GoListener implements View.OnClickListener {
    /**
     * Animation speed.
     */
    private static final int DURATION = 100;
    /**
     * The game logic, that implement the randomizer and go next.
     */
    GameLogic gameLogic;
    /**
     * The context for resources and other handle;
     */
    Context context;
    /**
     * The current rank, level, xp and money text.
     */
    TextView rankTextView, levelTextView, xpTextView, moneyTextView;
    /**
     * The current roll images.
     */
    ImageView[] fruits;
    /**
     * Progress bar and prize image.
     */
    ImageView xpLine, nyeremeny;
    /**
     * The buttons that need disable during animation.
     */
    Button goButton, resetButton;
    /**
     * Sound variables.
     * */
    SoundPool sound;
    int soundID;

    /**
     * fruits needs at least three ImageViews, because onClick fills indices 0 to 2, one per reel.
     */
    public GoListener(Context context, GameLogic gameLogic, TextView rankTextView, TextView levelTextView, TextView xpTextView, TextView moneyTextView, ImageView[] fruits, Button goButton, Button resetButton, ImageView xpLine, ImageView nyeremeny ,SoundPool sound, int soundID) {
        this.context = context;
        this.gameLogic = gameLogic;
        this.rankTextView = rankTextView;
        this.levelTextView = levelTextView;
        this.xpTextView = xpTextView;
        this.moneyTextView = moneyTextView;
        this.fruits = fruits;
        this.goButton = goButton;
        this.resetButton = resetButton;
        this.xpLine = xpLine;
        this.nyeremeny = nyeremeny;
        this.sound = sound;
        this.soundID = soundID;
    }

    @Override
    public void onClick(View v) {

        // nextStep has already deducted the bet and applied winnings, xp and level by the time it
        // returns true; the code below only shows that result.
        if(gameLogic.nextStep()) {
            int[] prevRoll = gameLogic.getPrevRoll();
            int[] currentRoll = gameLogic.getCurrentRoll();

            AnimationDrawable[] animations = new AnimationDrawable[3];
            for (int i = 0; i < currentRoll.length; i++) {
                // Loop counts 3, 5 and 7 make the reels stop left to right; the third reel always
                // has at least 65 frames, more than the second's maximum of 63.
                animations[i] = generateAnimation(prevRoll[i], currentRoll[i], i * 2 + 3);
            }
            // Shows the balance with the bet taken off but winnings not yet added, so the payout
            // appears only when the timer finishes.
            moneyTextView.setText((gameLogic.getMoneyBeforeResult()) + " Lucky");

            for (int i = 0; i < animations.length; i++) {
                fruits[i].setImageDrawable(animations[i]);
                animations[i].start();
            }

            // Because the last reel is always the longest, its frame count times 100 ms covers
            // every reel, e.g. 70 frames give 7000 ms.
            final int animDuration = (animations[animations.length - 1].getNumberOfFrames() * DURATION);
            //Lockout button press clicks while animation is running.
            goButton.setEnabled(false);
            // Re-enabled in onFinish; while disabled, a second click cannot start another nextStep
            // that would change the rolls and money before this result is shown.
            resetButton.setEnabled(false);
            sound.play(soundID, 1.0f, 1.0f, 0, 0, 1.0f);
            // Only onFinish does work; the 1000 ms tick interval has no effect because onTick is
            // empty.
            CountDownTimer timer = new CountDownTimer(animDuration, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    //Refresh money, rank, level values.
                    moneyTextView.setText(gameLogic.getMoney() + " Lucky");
                    rankTextView.setText(gameLogic.getRank());
                    levelTextView.setText("" + gameLogic.getLevel());
                    xpTextView.setText("" + gameLogic.getXp());

                    goButton.setEnabled(true);
                    resetButton.setEnabled(true);

                    //Init values and progress bars.
                    displayXp();
                    displayNyeremeny();

                    // Three of a kind is checked first, because a triple also satisfies the pair
                    // check.
                    if (gameLogic.isCurrentRollWinner() > -1) {
                        Toast.makeText(context, "Triple, Congratulation!", Toast.LENGTH_SHORT).show();
                        Log.d(Constants.LOG_ID, "winner");
                    } else if (gameLogic.isCurrentRollDouble() > -1) {
                        Log.d(Constants.LOG_ID, "double");
                        Toast.makeText(context, "Double!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            //Run countdown to set result values to end of the animation.
            timer.start();
        }
    }

    /**
     * Animation generator that produce animation from prevRoll to currentRoll after n loops.
     * @param prevFruit The previous roll image.
     * @param currentFruit The current roll image.
     * @param loops The loops length.
     * @return The image animation start from before fruit to current fruit.
     */
    private AnimationDrawable generateAnimation(int prevFruit, int currentFruit, int loops){
        // Example: previous 2, current 4, loops 3 gives 7 frames (2 to 8), 27 loop frames and 5
        // frames (0 to 4), 39 in all, ending on symbol 4.
        AnimationDrawable animation = new AnimationDrawable();

        // Finishes the cycle from the symbol already shown, so the spin starts without a visual
        // jump.
        for(int i = prevFruit; i < AnimDataBridge.getUpperThreshold(); i++) {
            animation.addFrame(context.getResources().getDrawable(AnimDataBridge.getDrawable(i)), DURATION);
        }
        //Loops.
        for(int j = 0; j < loops; j++) {
            // Each loop adds one full cycle of all nine symbols.
            for (int i = 0; i < AnimDataBridge.getUpperThreshold(); i++) {
                animation.addFrame(context.getResources().getDrawable(AnimDataBridge.getDrawable(i)), DURATION);
            }
        }
        //Current.
        for(int i = 0; i <= currentFruit; i++){
            // The inclusive bound makes the final frame the newly rolled symbol.
            animation.addFrame(context.getResources().getDrawable(AnimDataBridge.getDrawable(i)), DURATION);
        }

        // One-shot keeps the last frame, the rolled symbol, on screen after the animation ends.
        animation.setOneShot(true);

        return animation;
    }
    /**
     * Update the view.
     */
    public void displayXp(){
        // Reduces xp to progress within the current 100, but shows a full bar on exact nonzero
        // multiples: 200 gives 100, 137 gives 37, and 0 gives 0.
        int xp = gameLogic.getXp() % 100 == 0 && gameLogic.getXp() > 0 ? 100 : gameLogic.getXp() % 100;

        // Each 5-point band selects one bar image, e.g. 37 selects aktiv35; only exactly 100
        // reaches aktiv100.
        if(xp >= 0 && xp < 5){
            xpLine.setImageResource(R.drawable.aktiv0);
        } else if(xp >= 5 && xp < 10){
            xpLine.setImageResource(R.drawable.aktiv5);
        } else if(xp >= 10 && xp < 15){
            xpLine.setImageResource(R.drawable.aktiv10);
        } else if(xp >= 15 && xp < 20){
            xpLine.setImageResource(R.drawable.aktiv15);
        } else if(xp >= 20 && xp < 25){
            xpLine.setImageResource(R.drawable.aktiv20);
        } else if(xp >= 25 && xp < 30){
            xpLine.setImageResource(R.drawable.aktiv25);
        } else if(xp >= 30 && xp < 35){
            xpLine.setImageResource(R.drawable.aktiv30);
        } else if(xp >= 35 && xp < 40){
            xpLine.setImageResource(R.drawable.aktiv35);
        } else if(xp >= 40 && xp < 45){
            xpLine.setImageResource(R.drawable.aktiv40);
        } else if(xp >= 45 && xp < 50){
            xpLine.setImageResource(R.drawable.aktiv45);
        } else if(xp >= 50 && xp < 55){
            xpLine.setImageResource(R.drawable.aktiv50);
        } else if(xp >= 55 && xp < 60){
            xpLine.setImageResource(R.drawable.aktiv55);
        } else if(xp >= 60 && xp < 65){
            xpLine.setImageResource(R.drawable.aktiv60);
        } else if(xp >= 65 && xp < 70){
            xpLine.setImageResource(R.drawable.aktiv65);
        } else if(xp >= 70 && xp < 75) {
            xpLine.setImageResource(R.drawable.aktiv70);
        } else if(xp >= 75 && xp < 80){
            xpLine.setImageResource(R.drawable.aktiv75);
        } else if(xp >= 80 && xp < 85){
            xpLine.setImageResource(R.drawable.aktiv80);
        } else if(xp >= 85 && xp < 90){
            xpLine.setImageResource(R.drawable.aktiv85);
        } else if(xp >= 90 &&  xp < 95){
            xpLine.setImageResource(R.drawable.aktiv90);
        } else if(xp >= 95 && xp < 100){
            xpLine.setImageResource(R.drawable.aktiv95);
        } else if(xp == 100){
            xpLine.setImageResource(R.drawable.aktiv100);
        }
    }

    /**
     * Keyed on the high-score level rather than the current level; it runs after every spin, so
     * the image reappears on each spin while the high score stays at one of these values.
     */
    void displayNyeremeny() {
        // Started by a matching case below, this timer hides the image after three seconds.
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideNyeremeny();
            }
        };

        Log.d(Constants.LOG_ID, "HighScoreLevel: " + gameLogic.getHighScoreLevel());
        // Levels with no case leave the image's visibility as it is.
        switch (gameLogic.getHighScoreLevel()) {

            case 2:
                nyeremeny.setImageResource(R.drawable.sor);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 15:
                nyeremeny.setImageResource(R.drawable.feles1);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 25:
                nyeremeny.setImageResource(R.drawable.kishaz);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 35:
                nyeremeny.setImageResource(R.drawable.feles2);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 45:
                nyeremeny.setImageResource(R.drawable.feles3);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 55:
                nyeremeny.setImageResource(R.drawable.auto);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 65:
                nyeremeny.setImageResource(R.drawable.feles4);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 75:
                nyeremeny.setImageResource(R.drawable.luxus);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 85:
                nyeremeny.setImageResource(R.drawable.feles5);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            case 120:
                nyeremeny.setImageResource(R.drawable.telo);
                timer.start();
                nyeremeny.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * INVISIBLE keeps the view's layout space, so the surrounding layout does not shift.
     */
    void hideNyeremeny() {
        Log.d(Constants.LOG_ID, "Hide!");
        nyeremeny.setVisibility(View.INVISIBLE);
    }

}
