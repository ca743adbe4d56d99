/*
 * Keeps one boolean in the private "session" preferences: createLoginSession sets it true, and
 * isLoggedIn reads it with false as the default when it was never set. Nothing here clears it.
 */
package nsol.bir.biralsabia.cab;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in SharedPreferences whether a user has logged in on this device.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String IS_LOGIN = "IsLoggedIn";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession() {
        // apply writes in the background, but later reads through the same preferences already see
        // true.
        pref.edit().putBoolean(IS_LOGIN, true).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
