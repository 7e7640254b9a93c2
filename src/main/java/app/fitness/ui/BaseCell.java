/*
 * Abstract LinearLayout that keeps a cell's metric and an optional location; subclasses inflate
 * getLayoutId() and override the empty setters they support.
 */
package app.fitness.ui;

import android.content.Context;
import android.widget.LinearLayout;

import app.metric.MetricKey;

import com.velvono.xertebc.R;

/**
 * Base class for a single metric cell.
 */
public abstract class BaseCell extends LinearLayout { 
  public final MetricKey metric;
  public String location;


  public BaseCell(Context context, MetricKey metric) {
    super(context);
    this.metric = metric;
  }

  public int getLayoutId() { return R.layout.metr_info_main; }

  public void setMaxValueTextSize(int size){}
  public void setValueText(String value){}
  public void setInfoText(String info){}
  public void setCellTextColor(int color){}
  public void setLocation(String location){this.location=location;}
}
