/*
 * Shows a breakthrough screen. It colors the heading with the breakthrough gauge color, fills the
 * MPA and power labels from the launching intent's string extras, and closes when OK is tapped.
 */
package com.velvono.xertebc.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Utils.XertColors;
import com.velvono.xertebc.pro.R;

public class BreakthroughActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle pSavedInstanceData) {
        super.onCreate(pSavedInstanceData);
        setContentView(R.layout.activity_achievement);

        TextView breakthroughLabel = (TextView)findViewById(R.id.breakthroughLabel);
        breakthroughLabel.setTextColor(XertColors.PowerGaugeBreakthrough);


        Intent intent = getIntent();
        // Without an intent, both labels keep whatever text the layout gives them.
        if (intent != null) {
            String mpa = intent.getStringExtra("mpa");
            String power = intent.getStringExtra("power");

            final TextView mpaLabel = (TextView)findViewById(R.id.mpaLabel);
            final TextView powerLabel = (TextView)findViewById(R.id.powerLabel);

            // Missing extras are shown as empty text rather than passing null to setText.
            mpaLabel.setText(mpa == null ? "" : mpa);
            powerLabel.setText(power == null ? "" : power);

        }
        Button okButton = (Button) findViewById(R.id.okButton);
        UI.onClick(okButton, new Runnable() {
            @Override
            public void run() {
                // Closes only this screen and returns to the one beneath it.
                finish();
            }
        });
    }
}
