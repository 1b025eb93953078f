/*
 * Holds app-wide helpers as static members of the Application subclass. It provides the output
 * folder path under external storage, timestamped names, a custom-layout toast, and a text watcher
 * that empties an error label whenever its field is edited.
 */
package app.audio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sigmaappsolution.audiocompressor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils extends Application {

    /**
     * Computed once at class load; the folder path is the root plus a fixed folder name, with no
     * trailing separator.
     */
    public static final String storageRootPath = Environment.getExternalStorageDirectory() + File.separator;
    public static final String appFolderPath = storageRootPath + "Audio Compressor";

    /**
     * Appends a space and the local time as yyyyMMdd_HHmmss, formatted in the default locale; two
     * calls within the same second return the same name.
     */
    public static String timestampedName(String base) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return (base + " " + time);
    }

    /**
     * Custom-layout toast shown 230 px above the bottom.
     */
    @SuppressLint("WrongConstant")
    public static void showToast(Activity activity, String message) {
        // Inflated with no parent because the view goes straight into the Toast.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(
                R.layout.toast_custom,
                null
        );
        TextView textView = view.findViewById(R.id.text);
        textView.setText(message);
        Toast toast = new Toast(activity);
        toast.setGravity(
                Gravity.BOTTOM,
                0,
                230
        );
        toast.setDuration(
                Toast.LENGTH_SHORT
        );
        toast.setView(view);
        toast.show();
    }

    /**
     * Each call adds another watcher. Only afterTextChanged acts, and it empties errorView's text
     * without changing its visibility.
     */
    public static void clearErrorOnTextChange(EditText editText, TextView errorView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorView.setText("");
            }
        });
    }
}
