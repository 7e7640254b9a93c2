/*
 * Builds a centred vertical layout in code, with a fixed message and a button labelled with the
 * platform's OK string. A click hands this activity to a DispatchRunnable of kind CLOSE and runs
 * it.
 */
package com.velvono.xertebc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.DispatchRunnable;

/**
 * Shown when signing in fails: a message and a button that closes the screen.
 */
public class ErrorActivity extends Activity {
    /** DispatchRunnable's kind for closing this screen. */
    public static final int CLOSE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("Something went wrong. Please try again.");
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        Button close = new Button(this);
        close.setText(android.R.string.ok);
        // The runnable is made on each click and run at once on the UI thread, not posted.
        close.setOnClickListener(v -> new DispatchRunnable(CLOSE, this).run());
        root.addView(close);
        setContentView(root);
    }
}
