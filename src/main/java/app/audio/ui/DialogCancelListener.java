/*
 * Dismisses its dialog on click; the constructor does not keep the adapter argument, so the
 * listener holds only the dialog.
 */
package app.audio.ui;

import android.app.Dialog;
import android.view.View;

public class DialogCancelListener implements View.OnClickListener{
        public final Dialog dialog;
        public DialogCancelListener(AlbumAdapter adapter, Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View view) {
                dialog.dismiss();

        }
    }
