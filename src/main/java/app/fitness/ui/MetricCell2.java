/*
 * Numeric metric cell that inflates its layout, looks up name, value and unit views, writes
 * upper-case title and zero placeholder text, and sizes its text. On Oreo and later it uses
 * AutoSizeText; on older versions fitTextSize derives a size from screen width, column count and a
 * widest-case placeholder string. hideInfo is fixed in the constructor and gates whether the unit
 * group can ever become visible. flashText and setInfoText are later hooks driven from outside.
 */
package app.fitness.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.metric.MetricKey;
import app.recording.display.RecordingDisplayConfig;
import app.task.AutoSizeText;
import app.tasks.UiTask;
import app.ui3.Flashable;
import app.util2.PermissionHelper;
import singleton.StringResources;

import com.velvono.xertebc.R;

public class MetricCell2 extends BaseCell implements Flashable {
 
  // ── Views ─────────────────────────────────────────────────────────────────
  public final TextView  nameText;
  public final TextView  valueText;
  public final TextView  unitText;
  public final ViewGroup infoGroup;   // parent container that holds unitText

  // ── State ──────────────────────────────────────────────────────────────────
  public int maxTextSize = 30;
  /**
   * Set once to the negation of RecordingDisplayConfig.isExcluded(metric); while true, the info
   * group stays GONE and neither setInfoText nor showInfo reveals it.
   */
  public final boolean hideInfo;
  public final String metricKey;
  /**
   * Divisor of the screen width in fitTextSize, so it must be positive.
   */
  public final int columnCount;


  public MetricCell2(int columnCount, MetricKey metric, Context context, String metricKey) {
    super(context, metric);
    this.columnCount = columnCount; 
    this.metricKey = metricKey;
    
    // Inflating into this cell must come before the findViewById calls below, which would
    // otherwise all return null.
    LayoutInflater.from(context).inflate(getLayoutId(), this, true);

    this.nameText = findViewById(R.id.m_info_name);
    this.valueText = findViewById(R.id.m_info_value);
    this.unitText = findViewById(R.id.m_info_unit);
    this.infoGroup = findViewById(R.id.m_info_unit_holder);

    this.hideInfo = !RecordingDisplayConfig.isExcluded(metric);

    if( hideInfo ) {
      if( this.infoGroup != null )
        this.infoGroup.setVisibility(View.GONE);
    }
    
    ImageView icon = findViewById(R.id.m_info_icon);
    valueText.setText("");
    nameText.setText( metric.describe(metricKey).toUpperCase() );
    // Metrics in the "Time" group start at "00:00:00"; all others start at "0".
    valueText.setText( "Time".equals(metric.group) ? "00:00:00" : "0" );
    // On versions before Oreo, fitTextSize replaces autosizing. It matches the key exactly against
    // "compressed", whereas this branch checks for the substring.
    if( PermissionHelper.isOreoOrLater() ) {
      boolean tinyMode = metricKey.contains("compressed");
      int valueSizeSp = tinyMode ? 40 : 46;
      int titleSizeSp = tinyMode ? 13 : 15;
      // Compact screens get 8 or 12 sp for the unit text, others 10 or 14 sp, the smaller size in
      // tiny mode.
      int infoSizeSp  = StringResources.isCompactScreen()? (tinyMode ? 8 : 12) : (tinyMode ? 10 : 14);
      AutoSizeText.autoSize(nameText, titleSizeSp);
      AutoSizeText.autoSize(valueText, valueSizeSp);
      if( unitText != null ) {
        if( StringResources.isCompactScreen() )
          unitText.setTextSize( infoSizeSp );
        else
          unitText.setTextSize( infoSizeSp );
      }
    }
    else  this.fitTextSize( metricKey );

    // The inflated layout must contain m_info_encaps, or this line throws NullPointerException.
    findViewById(R.id.m_info_encaps).setVisibility(View.GONE);  
  }

  // ─────────────────────────────────────────────────────────────────────────
  //  Text flash animation
  // ─────────────────────────────────────────────────────────────────────────

  @Override public final void flashText() {
    Context context = getContext();
    TextView[] flashTarget = new TextView[] { nameText, valueText };
    // Flashes the name and value, using action code 10 and a 300 ms delay.
    UiTask action = new UiTask(flashTarget, 10, context);
    PermissionHelper.runDelayed(action, 300);
  }

  // ─────────────────────────────────────────────────────────────────────────
  //  Info text
  // ─────────────────────────────────────────────────────────────────────────

  @Override public void setInfoText(String infoText) {
    // Update title for relative power metrics
    MetricKey metric = this.metric;
    // Relative power titles are rebuilt from describe() on every info update; other titles keep
    // their constructor text.
    if( metric.isRelativePower() ) {
      String newName = metric.describe(metricKey).toUpperCase();
      nameText.setText( newName);
    }

    if( unitText != null && !hideInfo ) {
      "Heart Rate".equals(metric.group);
      "Cadence".equals(metric.group);
      if( !"Power".equals(metric.group) )
        metric.isXertMpa();

      // A null or empty info string hides the group; a non-empty one sets the text and then asks
      // showInfo to reveal it.
      if( infoText != null && infoText.length() > 0 ) {
        unitText.setText(infoText);
        showInfo();
      } else {
        if( this.infoGroup != null )
          this.infoGroup.setVisibility(View.GONE);
      }
    }
  }

  public final void showInfo() {
    // Has no effect when hideInfo is true or the layout lacks the unit holder.
    if( !hideInfo && this.infoGroup != null )
      this.infoGroup.setVisibility(View.VISIBLE);
  }

  // ─────────────────────────────────────────────────────────────────────────
  //  Color / background
  // ─────────────────────────────────────────────────────────────────────────

  @Override public void setCellTextColor(int textColor) {
    nameText.setTextColor(textColor);
    valueText.setTextColor(textColor);
    if( unitText != null )
      unitText.setTextColor(textColor);
  }

  @Override public void setBackgroundColor(int bg) {
    super.setBackgroundColor(bg);
    // Paints the inner views too, so the whole cell shares one color; unlike elsewhere, the unit
    // holder is not null-checked here.
    findViewById(R.id.m_info_inner).setBackgroundColor(bg);
    findViewById(R.id.m_info_bar).setBackgroundColor(bg);
    findViewById(R.id.m_info_unit_holder).setBackgroundColor(bg);
  }

  // ─────────────────────────────────────────────────────────────────────────
  //  Value display
  // ─────────────────────────────────────────────────────────────────────────
  
  /**
   * Returns a string that visually matches the widest plausible value for
   * this metric, used to bound the auto text-size calculation.
   * The value is never displayed — it is only used by fitTextSize().
   */
  public String getPlaceholderValue() {
	  // The checks run in order and the first match wins, so an ElapsedTime metric always gets
	  // "23:44:54".
	  MetricKey metric = this.metric;
	  String variant = metric.variant;
    // Elapsed time — H:MM:SS
    if( "ElapsedTime".equals(variant) ) return "23:44:54";

    // Wind — two numbers
    if( "Wind".equals(variant) ) return "00 - 00";

    // Time-of-day style (watch time, sunrise, sunset) — always "HH:MM"
    if( metric.isTimeOfDay() || metric.isSunrise() || metric.isSunset() ) return "08:08";

    // Battery — "100%"
    if( "BatteryLevel".equals(variant) ) return "100%";

    // Distance — four digits with one decimal
    if("Distance".equals(variant))  return "888.8";

    // Durations render as mm:ss
    if(("Xert".equals(metric.group) && "Focus".equals(variant)) || metric.isMagicDuration() || metric.isMagicEasyDuration())     
    	return "00:00"; // 5 chars

    // Default: 4-digit wide (covers most numeric readouts)
    return "0000";
  }
  
  /**
   * Worked example: a 1080 px screen, 2 columns, margin 8 and density 2.625 give availW = 540 − 42
   * = 498. If the placeholder measures 220 px at 100 px, measuredW is 577.5. The ratio 0.862 gives
   * floor(86.2) = 86, then 86 × 0.8 = 68.8, floored to 68. That is capped at 50 and applied as sp.
   * unitText must be non-null here.
   */
  public float fitTextSize(String key) {
	  if( StringResources.isCompactScreen() ) unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f );
	  else unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f );
	  DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
	  float density = dm.density;
	  int screenW = dm.widthPixels;
	  LayoutParams p = (LayoutParams) valueText.getLayoutParams();
	  float availW = ( screenW / columnCount - 2f * p.leftMargin * density );

	  float textSizePx    = valueText.getTextSize();   // in pixels (float)
	  String value = getPlaceholderValue();
	  
	  Paint paint = valueText.getPaint();
	  paint.setTextSize(textSizePx);
	  float measuredW = paint.measureText(value) * density;

	  // The test is unequal in most cases, so resizing nearly always happens; otherwise the
	  // current pixel size is returned unchanged.
	  if( measuredW != availW * density ) {
		  float ratio = availW / measuredW;
		  float newSizePx = (float) Math.floor( (float) Math.floor(ratio * textSizePx)
				  * ("compressed".equals(key) ? 0.7f : 0.8f) );
		  float sizeLimit = StringResources.isCompactScreen()? 30f : ("details".equals(this.metricKey)?40f:50f);
		  newSizePx = Math.min( (float) Math.floor(newSizePx), sizeLimit);	    
		  valueText.setTextSize( TypedValue.COMPLEX_UNIT_SP, newSizePx );
		  return newSizePx;
	  }
	  return textSizePx;
  }

  @Override public void setValueText(String value) { 
	 valueText.setText(value);
  }
  
  @Override public void setMaxValueTextSize(int sizeSp) {
    // Zero is ignored and keeps the previous maximum.
    if( sizeSp == 0 ) return;
    maxTextSize = sizeSp;
    // Oreo and later only raise the autosize ceiling; older versions set the value text to this
    // fixed size.
    if( PermissionHelper.isOreoOrLater() )
      AutoSizeText.autoSizeMax(valueText, maxTextSize);
    else
    	valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
  }
}
