/*
 * Click handler bound to one row: it stores that row's index as the adapter's selected position
 * and asks the adapter to rebind every row so radio states redraw.
 */
package app.audio.ui;

import android.view.View;

public class FormatSelectListener implements View.OnClickListener {

    public final int position ;
    public final FormatTypeAdapter adapter;

    public FormatSelectListener(FormatTypeAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        {
            adapter.selectedPosition = position;
            // A full rebind is needed because the previously checked row only unchecks when it is
            // bound again and compared with the new selectedPosition.
            adapter.notifyDataSetChanged();

        }

    }
}
