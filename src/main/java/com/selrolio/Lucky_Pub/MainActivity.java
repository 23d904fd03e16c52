package com.selrolio.Lucky_Pub;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrolio.Lucky_Pub.com.selrolio.databridges.AnimDataBridge;
import com.selrolio.Lucky_Pub.com.selrolio.game.GameLogic;
import com.selrolio.Lucky_Pub.com.selrolio.listeners.BetSpinnerListener;
import com.selrolio.Lucky_Pub.com.selrolio.listeners.GoListener;

/**
 * The launcher activity. Creates the game logic, binds the views to it and hands them on to the
 * listeners of the Go button and the bet spinner.
 */
public class MainActivity extends Activity {
    /**
     * The game logic, loaded from the saved state.
     */
    private GameLogic gameLogic;
    private GoListener goListener;
    /**
     * The current rank, level, xp and money text.
     */
    private TextView rankTextView, levelTextView, xpTextView, moneyTextView;
    private Spinner betSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gameLogic = new GameLogic(this);

        rankTextView = findViewById(R.id.rankTextView);
        levelTextView = findViewById(R.id.levelTextView);
        xpTextView = findViewById(R.id.xpTextView);
        moneyTextView = findViewById(R.id.moneyTextView);
        ImageView[] fruits = {findViewById(R.id.fruit1), findViewById(R.id.fruit2), findViewById(R.id.fruit3)};
        Button goButton = findViewById(R.id.goButton);
        Button resetButton = findViewById(R.id.resetButton);
        betSpinner = findViewById(R.id.betSpinner);

        int[] currentRoll = gameLogic.getCurrentRoll();
        for (int i = 0; i < fruits.length; i++) {
            fruits[i].setImageResource(AnimDataBridge.getDrawable(currentRoll[i]));
        }

        SoundPool sound = new SoundPool.Builder().build();
        int soundID = sound.load(this, R.raw.spin, 1);

        goListener = new GoListener(this, gameLogic, rankTextView, levelTextView, xpTextView, moneyTextView, fruits, goButton, resetButton,
                findViewById(R.id.xpLine), findViewById(R.id.nyeremeny), sound, soundID);
        goButton.setOnClickListener(goListener);

        ArrayAdapter<CharSequence> bets = ArrayAdapter.createFromResource(this, R.array.bets, android.R.layout.simple_spinner_item);
        bets.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        betSpinner.setAdapter(bets);
        betSpinner.setOnItemSelectedListener(new BetSpinnerListener(gameLogic));

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameLogic.resetGameState();
                displayValues();
                // Reset sets the bet to 10, the first item.
                betSpinner.setSelection(0);
            }
        });

        displayValues();
    }

    /**
     * Show money, rank, level, xp and the xp bar as the game logic holds them.
     */
    private void displayValues() {
        moneyTextView.setText(gameLogic.getMoney() + " Lucky");
        rankTextView.setText(gameLogic.getRank());
        levelTextView.setText("" + gameLogic.getLevel());
        xpTextView.setText("" + gameLogic.getXp());
        goListener.displayXp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameLogic.saveGameState();
    }
}
