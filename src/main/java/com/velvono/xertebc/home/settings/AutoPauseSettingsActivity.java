/*
 * Screen with a close button and one text button that flips the auto-pause option. The button text
 * is the upper-cased on or off string resource, set once from the stored state in configure and
 * again after each tap from the boolean that toggle returns.
 */
package com.velvono.xertebc.home.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvono.common.options.AutoPauseOption;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.pro.R;

public class AutoPauseSettingsActivity extends AppCompatActivity {

    public TextView autoPauseToggleButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autopause_settings);
        configure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pushTransition here and popTransition after finish pair this screen's enter and exit
        // animations.
        UI.pushTransition(this);
    }

    @Override
    public void finish() {
        super.finish();
        UI.popTransition(this);
    }

    public final void configure() {
        UI.onClick(findViewById(R.id.autopauseSettingsCloseButton), () -> finish());
        autoPauseToggleButton = findViewById(R.id.autoPauseToggleButton);
        UI.onClick(autoPauseToggleButton, () -> updateAutoPauseButton(AutoPauseOption.toggle()));
        updateAutoPauseButton(AutoPauseOption.isEnabled());
    }

    public final void updateAutoPauseButton(boolean enabled) {
        autoPauseToggleButton.setText(getString(enabled? R.string.autoPauseOn : R.string.autoPauseOff).toUpperCase());
    }

}
