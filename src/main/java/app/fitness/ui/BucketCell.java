/*
 * Widget cell that shows one of five bucket variants read from the metric's WorkoutMetrics source.
 * On each refreshWidget it writes a value label and a max label, sets the bucket widget's fill
 * level, and for three variants chooses the state text. The view, format and alert fields must be
 * non-null before the first refresh.
 */
package app.fitness.ui;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import app.metric.MetricKey;
import app.power.WorkoutMetrics;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.panels.BucketWidget;

import java.text.DecimalFormat;

public final class BucketCell extends WidgetCell {

  // ── Widget ────────────────────────────────────────────────────────────────
  public BucketWidget bucketWidget;
  public TextView     valueText;
  public TextView     maxText;
  public TextView     stateText;

  // ── Number formats for values from 99.95 up / below 99.95 ─────────────────
  public DecimalFormat wholeFormat;
  public DecimalFormat fractionFormat;

  // ── State text shown once the value reaches the bucket's maximum ──────────
  public SpannableString redAlertText;
 

  public BucketCell(Context context, MetricKey metric, String keyModifier) {
    super(context, metric, keyModifier);
  }

  @Override public final int getLayoutId() { return R.layout.metr_info_bucket; }

  /**
   * Empty, so this cell never schedules the flash task that WidgetCell uses.
   */
  @Override public final void flashText() {}

  // ── Format a double for the small label/max display ───────────────────────
  public final String formatValue(double v) {
    // Values at or above 99.95 use wholeFormat: 42.3 goes through fractionFormat and 150 through
    // wholeFormat.
    DecimalFormat fmt = (v < 99.95) ? fractionFormat : wholeFormat;
    return fmt.format(v);
  }

  // ── Update widget fill and labels each refresh tick ───────────────────────
  @Override public final void refreshWidget() {
	    String variant = metric.variant;
	    WorkoutMetrics rm = (WorkoutMetrics) metric.resolveSource();
	    switch ( variant ) {
	      case "HighBucket":
	        valueText.setText(formatValue(rm.averagePower));
	        maxText.setText(formatValue(rm.intervalRemaining));
	        // Fill is one minus value over max, floored at 0: 60 over 200 gives 0.7, 250 over 200
	        // gives 0, and a max of 0 or less gives 0 without dividing.
	        bucketWidget.fillLevel = rm.intervalRemaining > 0
	            ? Math.max(0f, 1f - (float)(rm.averagePower / rm.intervalRemaining))
	            : 0f;
	        // redAlertText appears only once the value has reached a positive max; otherwise the
	        // variant label is shown.
	        if (rm.intervalRemaining > 0 && rm.averagePower >= rm.intervalRemaining)
	          stateText.setText(redAlertText);
	        else
	          stateText.setText("HIGH");
	        break;

	      case "LowBucket":
	        valueText.setText(formatValue(rm.energy));
	        maxText.setText(formatValue(rm.intervalElapsed));
	        // Same formula with energy over intervalElapsed: 30 over 120 gives 0.75.
	        bucketWidget.fillLevel = rm.intervalElapsed > 0
	            ? Math.max(0f, 1f - (float)(rm.energy / rm.intervalElapsed))
	            : 0f;
	        if (rm.intervalElapsed > 0 && rm.energy >= rm.intervalElapsed)
	          stateText.setText(redAlertText);
	        else
	          stateText.setText("LOW");
	        break;
	        
	      case "ZoneBucket":
	          // The zone and fat variants take the fill directly from a fraction (a startDuration
	          // of 0.25 gives 0.75) and show the max as a percentage (0.4 shows formatValue(40)
	          // with "%"); their state text is left unchanged.
	          valueText.setText( formatValue(rm.warmupDuration) );
	          maxText.setText( formatValue(rm.readyDuration*100) + "%" );
	          bucketWidget.fillLevel = Math.max(0f, 1f - (float)rm.startDuration);
	          break;

	      case "FatBucket":
	          valueText.setText( formatValue(rm.easyDuration) );
	          maxText.setText( formatValue(rm.recoveryDuration*100) + "%" );
	          bucketWidget.fillLevel = Math.max(0f, 1f - (float)rm.intervalDuration);
	          break;

	      case "PeakBucket":
	        valueText.setText(formatValue(rm.maxPower));
	        maxText.setText(formatValue(rm.readyRemaining));
	        bucketWidget.fillLevel = rm.readyRemaining > 0
	            ? Math.max(0f, 1f - (float)(rm.maxPower / rm.readyRemaining))
	            : 0f;
	        if (rm.readyRemaining > 0 && rm.maxPower >= rm.readyRemaining)
	          stateText.setText(redAlertText);
	        else
	          stateText.setText("PEAK");
	        break;
	    }
    // Runs for every variant, unknown ones included, so the widget redraws with whatever fillLevel
    // it now holds.
    bucketWidget.postInvalidate();
  }

  /** No-op: the text colors of this cell are left unchanged. */
  @Override public void setCellTextColor(int color) {}
}
