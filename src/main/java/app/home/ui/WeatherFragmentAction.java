package app.home.ui;

import android.view.View;

import com.velvono.xertebc.weather.ui.WeatherRadarActivity;

import app.fragment.callbacks.HostActivity;
import app.ui3.AutoDimActivity;

/**
 * Clicks on the weather tile: kind 0 is the back button, which closes the tile; kind 1 opens the
 * weather radar screen.
 */
public final class WeatherFragmentAction implements View.OnClickListener {
    public final WeatherFragment fragment;
    public final int kind;

    public WeatherFragmentAction(WeatherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Object activity = this.fragment.getActivity();
        if (this.kind == 0) {
            if (activity instanceof AutoDimActivity) {
                ((AutoDimActivity) activity).popFragment();
            }
        } else if (activity instanceof HostActivity) {
            WeatherRadarActivity.launch((HostActivity) activity);
        }
    }
}
