package com.tellenex.nutshellwhatsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the premium flag in SharedPreferences. It reads 0 (not premium) until billing sets it.
 */
public class Prefs {
    private static final String PREFS_NAME = "nutshell_prefs";
    private static final String PREMIUM = "premium";
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getPremium() {
        return preferences.getInt(PREMIUM, 0);
    }

    public void setPremium(int premium) {
        preferences.edit().putInt(PREMIUM, premium).apply();
    }
}
