/*
 * Takes a Double result, stores it through the held PersistedSetting and refreshes the fragment's
 * list adapter; every value of kind takes the same path.
 */
package app.ui2;

import app.callback.ResultCallback;

/**
* I handle double setting.
*/
public final class DoubleResultHandler implements ResultCallback {
	public final PersistedSetting setter;
	public final ItemListFragment que;
	public final int kind;

	public DoubleResultHandler(
			ItemListFragment que,
			PersistedSetting setter, int kind
	) {
		this.kind = kind;
		this.que = que;
		this.setter = setter;
	}

	@Override
	public final void onResult(Object result) {
		switch (kind) {
		case 0:
			{
			// The result must be a Double: another type throws ClassCastException, and null throws
			// NullPointerException when unboxed.
			final double value = ((Double)result).doubleValue();
			setter.setValue(value);
			que.adapter.notifyDataSetChanged();
			}
			break;
		default:
			{
			final double value = ((Double)result).doubleValue();
			setter.setValue(value);
			que.adapter.notifyDataSetChanged();
			}
		}
	}
}
