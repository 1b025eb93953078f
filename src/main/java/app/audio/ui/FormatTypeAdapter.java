/*
 * Shows an array of format names as radio rows in a RecyclerView. The format equal to selectedItem
 * is drawn greyed and disabled so it cannot be chosen again. Every other row is checked only when
 * its index equals selectedPosition. Each bind attaches a FormatSelectListener that writes
 * selectedPosition back into this adapter and triggers a full rebind, so the field is shared state
 * between the adapter and its listeners.
 */
package app.audio.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sigmaappsolution.audiocompressor.R;

public class FormatTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public String[] items;
    public String selectedItem;
    /**
     * -1 matches no row index, so no radio starts checked until the user taps a row.
     */
    public int selectedPosition = -1;


    /**
     * selectedItem must be non-null because every bind calls equals on it, and items must be
     * non-null because getItemCount reads its length.
     */
    public FormatTypeAdapter( Context context,String[] items,String selectedItem) {
        this.selectedItem=selectedItem;
        this.items = items;
        this.context=context;

    }

    public class FormatTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RelativeLayout cellLayout;
        public RadioButton radioButton;

        public FormatTypeViewHolder(View view) {
            super(view);
            radioButton=(RadioButton)view.findViewById(R.id.item_title);
            cellLayout=(RelativeLayout)view.findViewById(R.id.cell_layout);
            titleText=(TextView)view.findViewById(R.id.title_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null parent to inflate means the root layout params from the row layout are
        // not applied.
        return new FormatTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formate_type_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FormatTypeViewHolder formatTypeViewHolder=(FormatTypeViewHolder)holder;
        formatTypeViewHolder.titleText.setText(items[position]);

        // This branch wins even when selectedPosition equals this row, so the current format
        // always shows unchecked and disabled.
        if(selectedItem.equals(items[position])){
            formatTypeViewHolder.radioButton.setButtonDrawable(R.drawable.ic_disable_radio_btn);
            formatTypeViewHolder.radioButton.setEnabled(false);
            formatTypeViewHolder.radioButton.setChecked(false);
            formatTypeViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.disable_clr));
        }else {
            // Holders are recycled, so enabled state, button drawable, checked state and text
            // color are all reset on every bind to clear what an earlier row left behind.
            formatTypeViewHolder.radioButton.setEnabled(true);
            formatTypeViewHolder.radioButton.setButtonDrawable(R.drawable.custom_radiobutton);
            if (selectedPosition == position) {
                formatTypeViewHolder.radioButton.setChecked(true);
                formatTypeViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorAccent));

            } else {
                formatTypeViewHolder.radioButton.setChecked(false);
                formatTypeViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            }
        }

        // The listener captures the position passed to this bind, so it must be replaced on every
        // rebind.
        formatTypeViewHolder.radioButton.setOnClickListener(new FormatSelectListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

}
