package com.selrolio.Lucky_Pub.com.selrolio.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selrolio.Lucky_Pub.com.selrolio.game.Constants;
import com.selrolio.Lucky_Pub.com.selrolio.game.GameLogic;

/**
 * Bet spinner listener that handles if the user change the value of
 * the spinner, then update the logic variable bet.
 */
public class BetSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Reference to GameLogic class.
     */
    private GameLogic gameLogic;

    public BetSpinnerListener(GameLogic gameLogic){
        this.gameLogic = gameLogic;
    }

    /**
     * Spinner item selectedItem listener, that update the bet variable of the GameLogic, that's holds the bet value.
     * @param parent The spinner object.
     * @param view View.
     * @param position Position
     * @param id ID
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This expects the parent's items to be integer strings. Any other text makes parseInt
        // throw NumberFormatException.
        String betString = parent.getSelectedItem().toString();
        Log.d(Constants.LOG_ID, betString);
        // Only the stored bet changes here. nextStep checks it against the balance on the next
        // spin.
        gameLogic.setBet(Integer.parseInt(betString));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
