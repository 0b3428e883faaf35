package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the swatch lock states: lockStates holds them in memory ("0" unlocked, "1" locked), and
 * the saved string (Arrays.toString form) lives in SharedPreferences. init must run first.
 */
public class PreferenceManager {
    private static final String KEY_STATES = "states";

    public static String[] lockStates;

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("photolive3deffect", Context.MODE_PRIVATE);
    }

    /**
     * The saved states, or "" when nothing has been saved yet.
     */
    public static String getStates() {
        return preferences.getString(KEY_STATES, "");
    }

    public static void saveLockStates(String states) {
        preferences.edit().putString(KEY_STATES, states).apply();
    }
}
