/*
 * Wraps the app's private SharedPreferences file app_prefs; the constructor opens it and stores it
 * in prefs.
 */
package app.audio.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    public static PrefsManager instance;
    public SharedPreferences prefs;

   public PrefsManager(Context context) {
      prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
   }
}
