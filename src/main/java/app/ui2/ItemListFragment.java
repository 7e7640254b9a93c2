/*
 * Shows a list of PersistedSetting items and lets the user edit them. onCreateView wires the list
 * listeners and analytics. When the service's dispatcher is available, it starts a background
 * LoadTask with the selected value read from the dispatcher's model. A tap toggles a
 * BooleanParameter in place, opens a text dialog for a TextItem, opens a number picker for an
 * enabled setting, or otherwise opens EditableValueDialog. items and adapter are read by the
 * handlers but not assigned here, so they must be filled before taps arrive.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.alert.DialogParams;
import app.common.DialogBuilder;
import app.common.LoadTask;
import app.fragment.callbacks.HostActivity;
import app.fragment.callbacks.ResponseHandler;
import app.model.ModelHolder;
import app.sync2.TaskDispatcher;
import app.ui3.Dismissable;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ItemListFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Dismissable {
    public ArrayList items;
    public String screenName;
    public ItemListAdapter adapter;
    public FirebaseAnalytics analytics;
    /**
     * Switched from false to true atomically just before a LoadTask starts. While it stays true,
     * later onCreateView calls start no further load.
     */
    public final AtomicBoolean fetching = new AtomicBoolean(false);

    @Override
    public final boolean canDismiss() {
        ((HomeScreenActivity) getActivity()).closeCurrentScreen();
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AbsListView listView = (AbsListView)inflater.inflate(2131558515, container, false);
        this.analytics = FirebaseAnalytics.getInstance(this.getContext());
        this.analytics.setCurrentScreen(this.getActivity(), this.getClass().getSimpleName(), this.screenName);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        Context activity = this.getActivity();
        // getActivity returns null while the fragment is detached. In that case no load starts and
        // the bare list is returned.
        if (activity != null) {
            MainService service = ((XertApp)activity.getApplicationContext()).getServiceRef();
            TaskDispatcher scheduler = null;
            if (service != null) {
                scheduler = service.dispatcher;
            }

            if (scheduler != null) {
                // The dispatcher's source must be a ModelHolder whose model is a PersistedSetting,
                // otherwise these casts throw. Its value, truncated to int, is what LoadTask
                // receives.
                int selectedValue = (int)((PersistedSetting)((ModelHolder)scheduler.source).model).value;
                if (this.fetching.compareAndSet(false, true)) {
                    io.realm.N_2 callback = new io.realm.N_2(9, this);
                    AsyncTask.execute(new LoadTask(this, selectedValue, callback));
                }
            }
        }

        return listView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PersistedSetting setting = (PersistedSetting)this.items.get(position);
        if (setting instanceof BooleanParameter) {
            // Turns 0 into 1 and any nonzero value into 0, then redraws the list so the switch
            // shows the new state.
            setting.setValue(setting.value == 0.0D ? 1.0D : 0.0D);
            this.adapter.notifyDataSetChanged();
        } else if (setting instanceof TextItem) {
            TextItem item = (TextItem)setting;
            HostActivity activity = (HostActivity) this.getActivity();
            ResponseHandler handler = new ResponseHandler(28, this);
            TaskDispatcher dispatcher = new TaskDispatcher(11, item, handler, false);
            int defaultValue = EditableValueDialog.DEFAULT_VALUE;
            DialogBuilder builder = new DialogBuilder(activity);
            EditText editText = new EditText(activity);
            editText.setText(item.text);
            editText.setBackgroundColor(Utils.getCachedColor(activity, 2131099815));
            editText.setTextColor(Utils.getCachedColor(activity, 2131100500));
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setHint("Xertonline URL");
            // Puts the cursor after the existing text so the user can append.
            editText.setSelection(editText.length());
            String text = item.key;
            DialogParams params = builder.params;
            params.title = text;
            params.view = editText;
            builder.setPositiveButton("Set", new TextInputClickListener(dispatcher, editText));
            builder.setNegativeButton("Cancel", new DismissClickListener(1));
            builder.create().setOnShowListener(new BottomSheetShowListener(1));
            builder.create().show();
        } else if (setting.enabled) {
            DialogBuilder builder = new DialogBuilder(this.getActivity());
            if (!(setting instanceof BooleanParameter) && !(setting instanceof TextItem)) {
                int current = (int)setting.value;
                NumberPicker numberPicker = new NumberPicker(this.getActivity());
                double[] options = setting.options;
                BigDecimal minValue;
                BigDecimal stepSize;
                // Without options, the picker lists evenly spaced values from minValue to
                // maxValue. defaultValue is used as the step, and index i stands for min + i ×
                // step.
                if (options == null) {
                    minValue = BigDecimal.valueOf(setting.minValue);
                    BigDecimal maxValue = BigDecimal.valueOf(setting.maxValue);
                    stepSize = BigDecimal.valueOf(setting.defaultValue);
                    BigDecimal currentValue = BigDecimal.valueOf(setting.getValue());
                    // The quotient is taken to five decimals and then truncated by intValue. For
                    // example, min 0, max 1 and step 0.25 give 4, so five entries: 0.00, 0.25,
                    // 0.50, 0.75, 1.00. A step of 0.3 gives 3, so the last entry is 0.9. A step of
                    // zero makes divide throw ArithmeticException.
                    int maxIndex = maxValue.subtract(minValue).divide(stepSize, 5, RoundingMode.UP).intValue();
                    int count = maxIndex + 1;
                    String[] displayedValues = new String[count];

                    for (int i = 0; i < count; ++i) {
                        displayedValues[i] = minValue.add(stepSize.multiply(BigDecimal.valueOf((long)i))).toString();
                    }

                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(maxIndex);
                    numberPicker.setDisplayedValues(displayedValues);
                    if (currentValue != null) {
                        // The starting index is (value − min) / step, truncated. With min 0 and
                        // step 0.25, a value of 0.7 gives 2.8, so index 2 (0.50).
                        numberPicker.setValue(currentValue.subtract(minValue).divide(stepSize, 5, RoundingMode.HALF_EVEN).intValue());
                    } else {
                        numberPicker.setValue(count / 2);
                    }
                } else {
                    // With options, the picker index is the array index, and units serve as labels
                    // when present. The current value, truncated to int, is used directly as the
                    // index, so it must lie in 0..length−1.
                    int length = options.length;
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(length - 1);
                    if (setting.units != null) {
                        numberPicker.setDisplayedValues(setting.units);
                    }

                    numberPicker.setValue(current);
                    minValue = null;
                    stepSize = null;
                }

                String title = setting.key;
                DialogParams params = builder.params;
                params.title = title;
                params.view = numberPicker;
                // Exactly one mode's data is non-null here. In the stepped mode options is null
                // and minValue and stepSize are set. In the options mode it is the other way
                // round.
                builder.setPositiveButton("Set", new PickerClickListener(this, options, setting, numberPicker, minValue, stepSize));
                builder.setNegativeButton("Cancel", new DismissClickListener(2));
                builder.create();
            }

            builder.show();
        } else {
            // Settings that are not enabled go to EditableValueDialog with DoubleResultHandler
            // mode 0. The long-press path uses mode 1.
            EditableValueDialog.showEditDialog(this.getActivity(), setting, new DoubleResultHandler(this, setting, 0));
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        PersistedSetting setting = (PersistedSetting)this.items.get(position);
        // Returning false for text and boolean items leaves the long press unconsumed.
        if (!(setting instanceof TextItem) && !(setting instanceof BooleanParameter)) {
            EditableValueDialog.showEditDialog(this.getActivity(), setting, new DoubleResultHandler(this, setting, 1));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onResume() {
        this.T = true;
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "screen");
        bundle.putString("item_name", this.screenName);
        // Each resume logs a view_item event with category "screen" and this screenName. It relies
        // on analytics having been set in onCreateView, which runs before onResume.
        com.google.android.gms.internal.measurement.j0_2 analytics = this.analytics.a;
        analytics.b(new com.google.android.gms.internal.measurement.q0_2(analytics, null, "view_item", bundle, false));
    }
}
