/*
 * Cell that hosts an arbitrary View inside m_info_inner beneath an upper-case metric name, with
 * the unit holder always hidden. setWidget swaps in the hosted view; refreshWidget forwards to it
 * when it implements Refreshable; flashText schedules a delayed task on the name and unit text.
 * Subclasses such as BucketCell supply their own layout through getLayoutId.
 */
package app.fitness.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.metric.MetricKey;
import app.task.AutoSizeText;
import app.tasks.UiTask;
import app.ui3.Flashable;
import app.util2.PermissionHelper;
import app.widget.Refreshable;

import com.velvono.xertebc.R;

public class WidgetCell extends BaseCell  implements Flashable {
 
  // ── Views ─────────────────────────────────────────────────────────────────
  public final TextView nameText; // metric name
  public final TextView unitText; // usually hidden
  public View widget;  // display area
  
  public WidgetCell(Context context, MetricKey metric, String key) {
    super(context, metric);
    // getLayoutId is a virtual call from the constructor, so a subclass's override picks the
    // layout before that subclass's fields are set.
    LayoutInflater.from(context).inflate(getLayoutId(), this, true );
    this.nameText = this.findViewById(R.id.m_info_name);
    // The name view is optional in the layout; when it is absent, the title and autosizing are
    // skipped.
    if( this.nameText != null ) {
      this.nameText.setText( metric.describe(key).toUpperCase() );
      if( PermissionHelper.isOreoOrLater() )
    	  AutoSizeText.autoSize(this.nameText, key.contains("compressed")? 13:15);
    }
    this.unitText = findViewById(R.id.m_info_unit);
    ViewGroup 	   // parent container that holds unitText
      info = findViewById(R.id.m_info_unit_holder);
    if( info != null ) info.setVisibility(View.GONE);
  }

  // ─────────────────────────────────────────────────────────────────────────
  //  Text flash animation
  // ─────────────────────────────────────────────────────────────────────────

  @Override public void flashText() {
    Context context = getContext();
    // Flashes the name and unit with action code 10 after 300 ms.
    TextView[] flashTarget = new TextView[] { nameText, unitText };
    UiTask action = new UiTask(flashTarget, 10, context);
    PermissionHelper.runDelayed(action, 300);
  }

  public void refreshWidget( ) {
	  View view = widget;
	  // A null or non-Refreshable widget is silently skipped.
	  if( view instanceof Refreshable) { 
		  Refreshable wdg = ((Refreshable)view);
		  wdg.refresh();
	  }
  }
  
  public View getWidget() { return widget; }
  
  @Override public void setCellTextColor(int  textColor) {
    this.nameText.setTextColor(textColor);
    // There is no null check, so the layout must contain m_info_unit before this is called.
    this.unitText.setTextColor(textColor);
  }

  public void setWidget(View widget) {
    this.widget = widget;
    ((LinearLayout)this.findViewById(R.id.m_info_inner)).removeAllViews();
    ((LinearLayout)this.findViewById(R.id.m_info_inner)).addView(widget);
    // addView assigns default layout params when the widget has none, so lp is non-null here;
    // clearing first leaves exactly one hosted widget.
    ViewGroup.LayoutParams lp = widget.getLayoutParams();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    widget.setLayoutParams(lp);
  }

}
