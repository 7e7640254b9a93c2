/*
 * Picks one of four localized sendoff phrases, and the choice changes once per second with the
 * wall clock.
 */
package com.velvono.xertebc.Utils;

import android.content.Context;

import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class Sendoff {

    public static String phrase(Context context) {
        ArrayList<String> phrasePool = new ArrayList<>();
        if (phrasePool.size() == 0) {
            phrasePool.add(context.getString(R.string.sendoff_default));
            phrasePool.add(context.getString(R.string.sendoff_have_fun));
            phrasePool.add(context.getString(R.string.sendoff_hammer_time));
            phrasePool.add(context.getString(R.string.sendoff_you_know));
        }
        int seed = (int)(System.currentTimeMillis() / 1000);
        // The int cast can wrap to a negative seed, which gives a negative remainder that falls
        // through to the first phrase. For example, a seed of -7 gives index -3.
        int index = seed % phrasePool.size();
        if(index >= 0 && index < phrasePool.size()) {
            return phrasePool.get(index);
        }
        return phrasePool.get(0);
    }
}
