/*
 * Holds a fixed table of nine slot symbols and answers static lookups by symbol index. Each entry
 * pairs a drawable with a pair multiplier and a three-of-a-kind multiplier. GameLogic draws roll
 * values from the range [getLowerThreashold(), getUpperThreshold()), and GoListener walks the same
 * range to build reel frames. Every lookup falls back to entry 0 for an index outside the table
 * instead of throwing.
 */
package com.selrolio.Lucky_Pub.com.selrolio.databridges;

import android.util.Log;

import com.selrolio.Lucky_Pub.R;
import com.selrolio.Lucky_Pub.com.selrolio.game.Constants;

public class AnimDataBridge {

    /**
     * A symbol's position here is the value stored in a roll, so reordering entries changes which
     * image and payout a roll maps to; each triple multiplier is twice the pair one, e.g. index 1
     * pays 10 for a pair and 20 for three.
     */
    private static AnimStruct[] animationList = {new AnimStruct(R.drawable.sym_bell, 5, 10),
            new AnimStruct(R.drawable.sym_cherry, 10, 20),
            new AnimStruct(R.drawable.sym_grapes, 15, 30),
            new AnimStruct(R.drawable.sym_lemon, 20, 40),
            new AnimStruct(R.drawable.sym_mellon, 25, 50),
            new AnimStruct(R.drawable.sym_orange, 30, 60),
            new AnimStruct(R.drawable.sym_plum, 40, 80),
            new AnimStruct(R.drawable.sym_seven, 50, 100),
            new AnimStruct(R.drawable.bar_sz, 100, 200)};

    /**
     * The class only has static members, so it cannot be instantiated.
     */
    private AnimDataBridge() {
    }

    /**
     * An index outside the table, such as 9 or -1, returns the drawable at index 0.
     */
    public static int getDrawable(int pos) {
        return (pos >= 0 && pos < animationList.length) ? animationList[pos].drawableId : animationList[0].drawableId;
    }

    public static int getLowerThreashold() {
        return 0;
    }

    /**
     * Exclusive upper bound (9), used directly as the Random.nextInt bound when rolling.
     */
    public static int getUpperThreshold() {
        return animationList.length;
    }

    /**
     * An out-of-range index yields the pair multiplier of index 0 (5).
     */
    public static int getMult2(int pos) {
        Log.d(Constants.LOG_ID, "Position: " + pos);
        int out;
        if (pos >= 0 && pos < animationList.length) {
            Log.d(Constants.LOG_ID, "Mult value: " + animationList[pos].mult2);
            out = animationList[pos].mult2;
        } else {
            out = animationList[0].mult2;
        }

        return out;
    }

    public static int getMult3(int pos) {
        Log.d(Constants.LOG_ID, "Position: " + pos);
        int out;
        if (pos >= 0 && pos < animationList.length) {
            Log.d(Constants.LOG_ID, "Mult value: " + animationList[pos].mult2);
            out = animationList[pos].mult3;
        } else {
            out = animationList[0].mult3;
        }

        return out;
    }



    /**
     * One table row: the drawable resource id plus the two multipliers read by getMult2 and
     * getMult3.
     */
    public static class AnimStruct {
        public int drawableId;
        public int mult2;
        public int mult3;

        public AnimStruct(int drawableId, int mult2, int mult3) {
            this.drawableId = drawableId;
            this.mult2 = mult2;
            this.mult3 = mult3;
        }
    }


}
