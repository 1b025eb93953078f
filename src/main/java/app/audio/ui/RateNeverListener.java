/*
 * Dialog button handler that calls MyAlbumActivity.openStoreListing on the held activity and then
 * records false under "pref_app_rate" through the shared PrefsManager.
 */
package app.audio.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sigmaappsolution.audiocompressor.MyAlbumActivity;

public class RateNeverListener implements DialogInterface.OnClickListener {

    public final MyAlbumActivity activity;

    public RateNeverListener(MyAlbumActivity activity) {

        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        MyAlbumActivity.openStoreListing(activity);
        Context context=activity.getApplicationContext();
        // The application context is used to build the singleton lazily, so this handler works
        // even if nothing has created PrefsManager before.
        if (PrefsManager.instance == null) {
            PrefsManager.instance = new PrefsManager(context);
        }
        SharedPreferences.Editor editor=PrefsManager.instance.prefs.edit();
        editor.putBoolean("pref_app_rate",false);
        // commit is synchronous, so the stored false is persisted by the time the click finishes.
        editor.commit();

    }
}
