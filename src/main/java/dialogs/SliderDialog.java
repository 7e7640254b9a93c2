/*
 * Slider positions count steps from min, so position p stands for min + p * step. The starting
 * value is clamped and written to the sink at once, which means the sink holds a value even if the
 * slider is never moved. Each move rewrites the sink and the label above it, and OK passes the
 * sink's value to the callback.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.IntConsumer;

import support.ValueSink;

/**
 * A dialog for picking a whole number between min and max in steps of step with a slider. The
 * number chosen so far is shown above the slider and kept in the sink; OK hands it to the
 * callback, Cancel drops it.
 */
public final class SliderDialog {

    private SliderDialog() {
    }

    public static void show(Context context, String title, int value, final int min, int max, final int step,
                            final ValueSink sink, final IntConsumer onDone) {
        // A step of zero or less becomes 1, which keeps the divisions below from dividing by zero.
        final int stepSize = Math.max(1, step);
        // Example: with min 10 and max 50, a value of 70 becomes 50 and a value of 5 becomes 10.
        int clamped = Math.max(min, Math.min(max, value));
        sink.value = clamped;

        final TextView valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setText(String.valueOf(clamped));

        SeekBar slider = new SeekBar(context);
        // Example: min 10, max 50, step 10 gives positions 0 to 4, and a start value of 30 gives
        // position 2.
        slider.setMax((max - min) / stepSize);
        slider.setProgress((clamped - min) / stepSize);
        // The listener is attached after the starting progress is set, so that setProgress call
        // does not rewrite the sink.
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress changes made in code also update the sink and
                // the label.
                sink.value = min + progress * stepSize;
                valueText.setText(String.valueOf(sink.value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2 this is 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(valueText);
        layout.addView(slider);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Cancel has no listener, so it never calls onDone, although the sink keeps
                    // the last slider value.
                    if (onDone != null) {
                        onDone.accept(sink.value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
