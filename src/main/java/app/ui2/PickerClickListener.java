/*
 * Applies the value chosen in a NumberPicker dialog on click. The picker index either selects an
 * entry of values or, when values is null, gives baseValue plus index times stepValue. The result
 * is stored through the setting, a ResponseHandler with code 29 is delivered via TaskDispatcher
 * for the fragment's activity, and the fragment's list is refreshed. The clicked button (which) is
 * not checked.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import app.fragment.callbacks.ResponseHandler;
import app.sync2.TaskDispatcher;

import java.math.BigDecimal;

/**
* I handle click in item dialog.
*/
public final class PickerClickListener implements DialogInterface.OnClickListener {
	public final ItemListFragment fragment;
	public final double[] values;
	public final PersistedSetting setter;
	public final NumberPicker finalPicker;
	public final BigDecimal baseValue;
	public final BigDecimal stepValue;

	public PickerClickListener(
			ItemListFragment fragment,
			final double[] values,
			final PersistedSetting setter,
			NumberPicker finalPicker,
			final BigDecimal baseValue,
			final BigDecimal stepValue
	) {
		super();
		this.fragment = fragment;
		this.values = values;
		this.setter = setter;
		this.finalPicker = finalPicker;
		this.baseValue = baseValue;
		this.stepValue = stepValue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (values != null) {
			setter.setValue(values[finalPicker.getValue()]);
		} else {
			// BigDecimal keeps the sum exact before converting, e.g. base 0.1, step 0.1, index 2
			// gives 0.3 rather than 0.30000000000000004.
			BigDecimal factor = BigDecimal.valueOf(finalPicker.getValue());
			setter.setValue(baseValue.add(stepValue.multiply(factor)).doubleValue());
		}
		TaskDispatcher.deliverServiceInstance(fragment.getActivity(), new ResponseHandler(29, this));
		fragment.adapter.notifyDataSetChanged();
	}

}
