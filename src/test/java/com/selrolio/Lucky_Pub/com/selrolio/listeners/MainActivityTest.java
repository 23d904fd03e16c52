/*
 * Runs MainActivity under Robolectric, as a user would. Tests seed SharedPreferences where needed,
 * build the activity, click views and move the main looper's clock on so reel animations and
 * delayed steps run. They then check texts, drawables, enabled states, toasts and stored values.
 * Some tests read GoListener's gameLogic and sound fields to learn the actual roll, so the checks
 * hold for any random result.
 */
package com.selrolio.Lucky_Pub.com.selrolio.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrolio.Lucky_Pub.MainActivity;
import com.selrolio.Lucky_Pub.R;
import com.selrolio.Lucky_Pub.com.selrolio.databridges.AnimDataBridge;
import com.selrolio.Lucky_Pub.com.selrolio.game.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The game's jobs, run from MainActivity as it joins the listeners and the game logic.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Past the longest reel animation (81 frames of 100 ms), before a prize can hide.
     */
    private static final long SPIN_MS = 8200;

    /**
     * Kept so a test can pause, stop and destroy the activity, which runs onPause and saves the
     * state.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The preference file GameLogic reads. Writing to it before start() seeds the game.
     */
    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.DATABASE_ID, Context.MODE_PRIVATE);
    }

    /**
     * setup() takes the activity through create, start and resume. The short idle runs work it
     * posted.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    /**
     * Moves the paused main looper's clock on and runs everything scheduled up to then. Delayed UI
     * steps run only through this.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares drawables by the resource id they were inflated from.
     */
    private int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int image(int id) {
        return resourceOf(((ImageView) activity.findViewById(id)).getDrawable());
    }

    /**
     * With no stored values, the game starts at 1000 money, Noob, level 1, 0 xp and a bell on each
     * reel.
     */
    @Test
    public void startShowsANewGame() {
        start();
        assertEquals("1000 Lucky", text(R.id.moneyTextView));
        assertEquals("Noob", text(R.id.rankTextView));
        assertEquals("1", text(R.id.levelTextView));
        assertEquals("0", text(R.id.xpTextView));
        assertEquals(R.drawable.aktiv0, image(R.id.xpLine));
        for (int reel : new int[]{R.id.fruit1, R.id.fruit2, R.id.fruit3}) {
            assertEquals(R.drawable.sym_bell, image(reel));
        }
    }

    @Test
    public void spinRunsTheReelsThenShowsTheResult() {
        start();
        // Takes the registered click listener so the test can reach its game logic and sound pool.
        GoListener goListener = (GoListener) shadowOf((View) activity.findViewById(R.id.goButton)).getOnClickListener();
        click(R.id.goButton);

        // The default bet of 10 is taken at once. Both buttons stay disabled until the result
        // shows.
        assertEquals("990 Lucky", text(R.id.moneyTextView));
        assertFalse(activity.findViewById(R.id.goButton).isEnabled());
        assertFalse(activity.findViewById(R.id.resetButton).isEnabled());
        assertTrue(shadowOf(goListener.sound).wasResourcePlayed(R.raw.spin));
        int[] roll = goListener.gameLogic.getCurrentRoll();
        int[] reels = {R.id.fruit1, R.id.fruit2, R.id.fruit3};
        for (int i = 0; i < reels.length; i++) {
            AnimationDrawable animation = (AnimationDrawable) ((ImageView) activity.findViewById(reels[i])).getDrawable();
            assertTrue(animation.isRunning());
            // Each reel animation ends on a frame of its rolled symbol, so the reel stops on the
            // result.
            assertEquals(AnimDataBridge.getDrawable(roll[i]), resourceOf(animation.getFrame(animation.getNumberOfFrames() - 1)));
        }

        idle(SPIN_MS);
        assertEquals(goListener.gameLogic.getMoney() + " Lucky", text(R.id.moneyTextView));
        assertEquals(goListener.gameLogic.getRank(), text(R.id.rankTextView));
        assertEquals("" + goListener.gameLogic.getLevel(), text(R.id.levelTextView));
        assertEquals("" + goListener.gameLogic.getXp(), text(R.id.xpTextView));
        // Starting from 0 xp, one spin adds at most 2, and the xp bar still shows aktiv0.
        assertEquals(R.drawable.aktiv0, image(R.id.xpLine));
        assertTrue(activity.findViewById(R.id.goButton).isEnabled());
        assertTrue(activity.findViewById(R.id.resetButton).isEnabled());
        // The toast depends on the kind of roll. A miss shows none.
        if (roll[0] == roll[1] && roll[1] == roll[2]) {
            assertEquals("Triple, Congratulation!", ShadowToast.getTextOfLatestToast());
        } else if (roll[0] == roll[1] || roll[0] == roll[2] || roll[1] == roll[2]) {
            assertEquals("Double!", ShadowToast.getTextOfLatestToast());
        } else {
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void spinAboveTheBalanceChangesNothing() {
        // A balance of 5 is below the default bet of 10, so the click is refused. Money, button
        // and reels stay as they were.
        preferences().edit().putInt(Constants.MONEY_ID, 5).commit();
        start();
        click(R.id.goButton);
        assertEquals("5 Lucky", text(R.id.moneyTextView));
        assertTrue(activity.findViewById(R.id.goButton).isEnabled());
        assertEquals(R.drawable.sym_bell, image(R.id.fruit1));
    }

    @Test
    public void chosenBetIsTakenByTheNextSpin() {
        start();
        ((Spinner) activity.findViewById(R.id.betSpinner)).setSelection(2);
        // Lets the spinner's selection callback run before the click, so the spin takes the new
        // bet: 1000 - 50 = 950.
        idle(100);
        click(R.id.goButton);
        assertEquals("950 Lucky", text(R.id.moneyTextView));
    }

    @Test
    public void resetRestoresANewGame() {
        // Seeds xp 150 and level 2, chooses bet item 3 and finishes a spin, so the reset has
        // something to undo.
        preferences().edit().putInt(Constants.XP_ID, 150).putInt(Constants.LEVEL_ID, 2).commit();
        start();
        Spinner betSpinner = activity.findViewById(R.id.betSpinner);
        betSpinner.setSelection(3);
        idle(100);
        click(R.id.goButton);
        idle(SPIN_MS);

        click(R.id.resetButton);
        idle(100);
        assertEquals("1000 Lucky", text(R.id.moneyTextView));
        assertEquals("1", text(R.id.levelTextView));
        assertEquals("0", text(R.id.xpTextView));
        // Reset puts the spinner back on item 0 and stores a bet of 10, which the next spin takes.
        assertEquals(0, betSpinner.getSelectedItemPosition());
        assertEquals(1000, preferences().getInt(Constants.MONEY_ID, -1));
        assertEquals(1, preferences().getInt(Constants.LEVEL_ID, -1));
        assertEquals(0, preferences().getInt(Constants.XP_ID, -1));
        assertEquals(10, preferences().getInt(Constants.BET_ID, -1));
        click(R.id.goButton);
        assertEquals("990 Lucky", text(R.id.moneyTextView));
    }

    @Test
    public void stateSavedOnPauseShowsOnNextStart() {
        start();
        click(R.id.goButton);
        idle(SPIN_MS);
        String money = text(R.id.moneyTextView), xp = text(R.id.xpTextView);
        // Pausing runs onPause, which saves. The next start() builds a fresh activity that reads
        // the saved values.
        controller.pause().stop().destroy();

        start();
        assertEquals(money, text(R.id.moneyTextView));
        assertEquals(xp, text(R.id.xpTextView));
    }

    @Test
    public void prizeShowsAtItsLevelThenHides() {
        // Seeds xp 100. After one spin the prize image sor shows, and 3 s later it is hidden, so
        // the hide comes on a delay after the result.
        preferences().edit().putInt(Constants.XP_ID, 100).commit();
        start();
        click(R.id.goButton);
        idle(SPIN_MS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nyeremeny).getVisibility());
        assertEquals(R.drawable.sor, image(R.id.nyeremeny));

        idle(3000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nyeremeny).getVisibility());
    }
}
