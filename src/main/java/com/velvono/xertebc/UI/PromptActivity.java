/*
 * Shows a prompt screen whose message is read under the key "promptText" from a store reached
 * through z_2. An OK button is wired to a ClickHandler, and custom transition animations are
 * applied on resume and on back.
 */
package com.velvono.xertebc.UI;

import app.fitness.ui.ClickHandler;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.z_2;

import app.monitor.ActivityBase;

import com.velvono.xertebc.R;

public class PromptActivity extends ActivityBase {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog);
        Object _text = z_2.c().b("promptText");
        // A missing entry shows an empty prompt. Any stored value must be a String, or the cast
        // below throws ClassCastException.
        if (_text == null) {
            _text = "";
        }
        ((TextView) findViewById(R.id.prompt_text)).setText((String) _text);
        Button button = (Button) findViewById(R.id.ok_button);
        // The layout may lack the OK button, so the click handler is attached only when the view
        // exists.
        if (button != null) {
            button.setOnClickListener(new ClickHandler(6, this));
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishing first and then overriding the transition makes the exit use these animation
        // resources.
        finish();
        overridePendingTransition(2130771982, 2130771987);
    }

    @Override
    public final void onResume() {
        super.onResume();
        overridePendingTransition(2130771986, 2130771990);
    }
}
