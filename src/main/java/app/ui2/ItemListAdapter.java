/*
 * Renders each PersistedSetting into a FrameLayout row whose first three children are a title
 * text, a detail text and a switch. getView reuses or inflates the row, resets its padding and
 * text size, and hides the switch. It then fills the row by type: BooleanParameter rows show the
 * switch, TextItem rows show their text, and other settings show a unit label or their toString.
 * The constructor does not set layoutRes or inflater, so both must be assigned before getView
 * runs.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

public final class ItemListAdapter extends ArrayAdapter {
    public int layoutRes;
    public LayoutInflater inflater;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PersistedSetting item = (PersistedSetting)this.getItem(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(layoutRes, parent, false);
        }

        // A recycled row may still show another setting type, for example a visible switch. Every
        // field is therefore reset on each call.
        convertView.setPadding(8, 15, 8, 15);
        FrameLayout frameLayout = (FrameLayout)convertView;
        ((TextView)frameLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        Switch switchBtn = (Switch)frameLayout.getChildAt(2);
        switchBtn.setVisibility(View.GONE);
        if (item instanceof BooleanParameter) {
            ((TextView)frameLayout.getChildAt(0)).setText(item.key);
            ((TextView)frameLayout.getChildAt(1)).setVisibility(View.GONE);
            switchBtn.setVisibility(View.VISIBLE);
            switchBtn.setChecked(item.isActive());
            int thumbColor, trackColor;
            // An active switch gets the same colour for thumb and track. An inactive one gets a
            // light grey thumb on a black track. Both are applied with MULTIPLY.
            if (item.isActive()) {
                thumbColor = Color.parseColor("#2F7076");
                trackColor = thumbColor;
            } else {
                thumbColor = Color.argb(255, 236, 236, 236);
                trackColor = Color.argb(255, 0, 0, 0);
            }

            try {
                switchBtn.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
                switchBtn.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The switch takes no clicks itself. Toggling goes through the list's item click in
            // ItemListFragment.
            switchBtn.setClickable(false);
        } else if (item instanceof TextItem) {
            ((TextView)frameLayout.getChildAt(0)).setText(item.key);
            TextView text = (TextView)frameLayout.getChildAt(1);
            text.setVisibility(View.VISIBLE);
            text.setText(((TextItem)item).text);
        } else {
            ((TextView)frameLayout.getChildAt(0)).setText(item.key);
            TextView text = (TextView)frameLayout.getChildAt(1);
            text.setVisibility(View.VISIBLE);
            // value is truncated to an int and used as an index into units, so a value of 2.0
            // shows units[2]. The value must lie within the array.
            if (item.units != null) {
                text.setText(item.units[(int)item.value]);
            } else {
                text.setText(item.toString());
            }
        }

        return convertView;
    }

    public ItemListAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
