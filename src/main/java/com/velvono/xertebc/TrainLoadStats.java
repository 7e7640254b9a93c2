/*
 * Shows a period's training-load statistics on a screen that extends PeriodStatsActivity. onCreate
 * inflates the layout, checks that every required child view exists, wraps the kept TextViews and
 * the header in a TrainLoadStatsBinding, and then hands the launching Intent to readExtras.
 * logValue receives a number and a JSON string, switches the screen from its progress bar to its
 * scroll view, and fills the binding's text views from the "activity_statistics" object. The
 * binding and header fields are assigned in onCreate, and both logValue and getSession throw
 * UninitializedPropertyAccessException if they read one of them while it is still null.
 */
package com.velvono.xertebc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.factory.ViewBindings;

import m7.MathUtil;

import org.json.JSONObject;

import app.ui2.PeriodStatsActivity;
import app.ui2.PhysiologyDefaults;

import kotlin.jvm.internal.Intrinsics;

import x1.TrainLoadStatsBinding;

/**
 * Holds the inflated views in two public fields that stay null until onCreate has verified the
 * layout and assigned them.
 */
public final class TrainLoadStats extends PeriodStatsActivity {
  /**
   * Read by logValue for every text it writes; it is assigned once in onCreate, just before
   * setContentView.
   */
  public TrainLoadStatsBinding binding;
  /**
   * Refers to the same PhysiologyDefaults object that onCreate passes as the binding's second
   * constructor argument, so getSession and the binding share one header.
   */
  public PhysiologyDefaults header;

  /**
   * Receives a week count d and a JSON string str; d goes to setNumWeeks, and str is stored and,
   * when it parses, turned into the header count and seventeen formatted numbers.
   */
  @Override
  public final void logValue(double d, String str) {
    try {
      // The visibility swap runs before any parsing, so the progress bar is hidden and the content
      // shown even when str is null or the JSON is malformed.
      View findViewById = findViewById(2131362498);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      findViewById.setVisibility(View.VISIBLE);
      View findViewById2 = findViewById(2131362599);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
      findViewById2.setVisibility(View.GONE);
      // The raw string is stored before the null check, so a null str also replaces any earlier
      // periodStatsData.
      this.periodStatsData = str;
      setNumWeeks(d);
      // A null str skips all parsing, which leaves the text views showing whatever they showed
      // before.
      if (str != null) {
        // new JSONObject throws JSONException on malformed text, and the catch below rethrows it;
        // optJSONObject returns null when the key is absent or its value is not an object, and in
        // that case nothing is written.
        JSONObject jsonObject = new JSONObject(str).optJSONObject("activity_statistics");
        if (jsonObject != null) {
          // org.json optDouble returns NaN for a missing or non-numeric key, so every value read
          // this way may be NaN and is passed to MathUtil.roundValue as it is.
          double asDouble = jsonObject.optDouble("count");
          TrainLoadStatsBinding binding = this.binding;
          // Stops with UninitializedPropertyAccessException if logValue runs before onCreate has
          // assigned the binding; the throw null after it is never reached and only ends the
          // branch for the compiler.
          if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
          }
          ((TextView) binding.header.getTitleText()).setText(MathUtil.roundValue(asDouble) + " Activities");
          double asDouble2 = jsonObject.optDouble("start_tl");
          double asDouble3 = jsonObject.optDouble("end_tl");
          // Each change is end minus start, so start_tl 40.0 and end_tl 52.5 give 12.5, and a
          // missing start or end makes the change NaN.
          double d2 = asDouble3 - asDouble2;
          double asDouble4 = jsonObject.optDouble("start_ptl");
          double asDouble5 = jsonObject.optDouble("end_ptl");
          double d3 = asDouble5 - asDouble4;
          double asDouble6 = jsonObject.optDouble("start_htl");
          double asDouble7 = jsonObject.optDouble("end_htl");
          double d4 = asDouble7 - asDouble6;
          double asDouble8 = jsonObject.optDouble("start_ltl");
          double asDouble9 = jsonObject.optDouble("end_ltl");
          double d5 = asDouble9 - asDouble8;
          double asDouble10 = jsonObject.optDouble("ramp_rate");
          double asDouble11 = jsonObject.optDouble("ramp_rate_peak");
          double asDouble12 = jsonObject.optDouble("ramp_rate_high");
          double asDouble13 = jsonObject.optDouble("ramp_rate_low");
          // Every field here gets its own StringBuilder that starts empty, so each text is exactly
          // the appended number's string form.
          TextView textView = binding.startTlText;
          StringBuilder r = new StringBuilder("");
          // The start and end values for tl and ltl are passed to roundValue without scaling,
          // while the ptl and htl values are scaled by 10 first.
          r.append(MathUtil.roundValue(asDouble2));
          textView.setText(r.toString());
          StringBuilder sb = new StringBuilder("");
          sb.append(MathUtil.roundValue(asDouble3));
          binding.endTlText.setText(sb.toString());
          StringBuilder sb2 = new StringBuilder("");
          // Multiplying by 10 before roundValue and dividing by 10 after keeps one decimal place;
          // if roundValue rounds to a whole number, a change of 12.34 becomes 123.4, then 123,
          // then 12.3.
          sb2.append(MathUtil.roundValue(d2 * 10.0d) / 10.0d);
          binding.tlChangeText.setText(sb2.toString());
          StringBuilder sb3 = new StringBuilder("");
          sb3.append(MathUtil.roundValue(asDouble4 * 10.0d) / 10.0d);
          binding.startPtlText.setText(sb3.toString());
          StringBuilder sb4 = new StringBuilder("");
          sb4.append(MathUtil.roundValue(asDouble5 * 10.0d) / 10.0d);
          binding.endPtlText.setText(sb4.toString());
          StringBuilder sb5 = new StringBuilder("");
          // The ptl and htl changes and the ramp_rate_peak and ramp_rate_high values use 100
          // instead of 10, which keeps two decimals; a ptl change of 0.456 becomes 45.6, rounded
          // to 46, then 0.46 under the same whole-number rounding.
          sb5.append(MathUtil.roundValue(d3 * 100.0d) / 100.0d);
          binding.ptlChangeText.setText(sb5.toString());
          StringBuilder sb6 = new StringBuilder("");
          sb6.append(MathUtil.roundValue(asDouble6 * 10.0d) / 10.0d);
          binding.startHtlText.setText(sb6.toString());
          StringBuilder sb7 = new StringBuilder("");
          sb7.append(MathUtil.roundValue(asDouble7 * 10.0d) / 10.0d);
          binding.endHtlText.setText(sb7.toString());
          StringBuilder sb8 = new StringBuilder("");
          sb8.append(MathUtil.roundValue(d4 * 100.0d) / 100.0d);
          binding.htlChangeText.setText(sb8.toString());
          StringBuilder sb9 = new StringBuilder("");
          // The start and end ltl values are written at roundValue's own precision, like the tl
          // values above.
          sb9.append(MathUtil.roundValue(asDouble8));
          binding.startLtlText.setText(sb9.toString());
          StringBuilder sb10 = new StringBuilder("");
          sb10.append(MathUtil.roundValue(asDouble9));
          binding.endLtlText.setText(sb10.toString());
          StringBuilder sb11 = new StringBuilder("");
          // The ltl change keeps one decimal, which can show a fraction even when the start and
          // end values shown above it have none.
          sb11.append(MathUtil.roundValue(d5 * 10.0d) / 10.0d);
          binding.ltlChangeText.setText(sb11.toString());
          StringBuilder sb12 = new StringBuilder("");
          // The four ramp values are written as read from the JSON, not as differences: ramp_rate
          // and ramp_rate_low with one decimal, peak and high with two.
          sb12.append(MathUtil.roundValue(asDouble10 * 10.0d) / 10.0d);
          binding.rampRateText.setText(sb12.toString());
          StringBuilder sb13 = new StringBuilder("");
          sb13.append(MathUtil.roundValue(asDouble11 * 100.0d) / 100.0d);
          binding.rampRatePeakText.setText(sb13.toString());
          StringBuilder sb14 = new StringBuilder("");
          sb14.append(MathUtil.roundValue(asDouble12 * 100.0d) / 100.0d);
          binding.rampRateHighText.setText(sb14.toString());
          StringBuilder sb15 = new StringBuilder("");
          sb15.append(MathUtil.roundValue(asDouble13 * 10.0d) / 10.0d);
          binding.rampRateLowText.setText(sb15.toString());
        }
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the caught throwable unchanged, so a JSONException or a runtime error
      // leaves logValue as itself rather than being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the header stored by onCreate and throws UninitializedPropertyAccessException if it is
   * requested before onCreate has run.
   */
  @Override
  public final PhysiologyDefaults getSession() {
    PhysiologyDefaults physiologyDefaults = this.header;
    if (physiologyDefaults != null) {
      return physiologyDefaults;
    }
    Intrinsics.throwUninitializedPropertyAccessException("header");
    throw null;
  }

  /**
   * Builds the screen by checking every required child in a fixed order, nested so that the first
   * missing one stops the chain and falls through to the throw at the end.
   */
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Inflating with a null parent and attachToRoot false returns the layout's own root, which is
    // attached later by setContentView.
    View inflate =
            getLayoutInflater().inflate(2131558449, (ViewGroup) null, false);
    // i always holds the id of the view currently being checked, so if a lookup returns null the
    // final exception names that exact resource.
    int i = 2131362090;
    // Several views, such as this one, are only checked for presence and never kept, because the
    // binding constructor takes none of them.
    if (((TextView) ViewBindings.findChildViewById(inflate, 2131362090)) != null) {
      i = 2131362190;
      if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, 2131362190)) != null) {
        i = 2131362257;
        View headerView = ViewBindings.findChildViewById(inflate, 2131362257);
        if (headerView != null) {
          // The header subview is wrapped by PhysiologyDefaults.bind before the remaining checks;
          // that object becomes both the binding's header and the header field.
          PhysiologyDefaults bind = PhysiologyDefaults.bind(headerView);
          i = 2131362343;
          if (ViewBindings.findChildViewById(inflate, 2131362343) != null) {
            i = 2131362498;
            // This id is the one logValue later makes visible, and it must be a NestedScrollView
            // here.
            if (((NestedScrollView) ViewBindings.findChildViewById(inflate, 2131362498)) != null) {
              i = 2131362573;
              if (ViewBindings.findChildViewById(inflate, 2131362573) != null) {
                i = 2131362599;
                // This id is the one logValue later hides, and it must be a ProgressBar here.
                if (((ProgressBar) ViewBindings.findChildViewById(inflate, 2131362599)) != null) {
                  i = 2131362901;
                  if (((TextView) ViewBindings.findChildViewById(inflate, 2131362901)) != null) {
                    i = 2131362915;
                    // Lookups that are saved in a local variable (textView2 to textView17) are the
                    // sixteen TextViews the binding keeps; the other TextViews are checked and
                    // then dropped.
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131362915);
                    if (textView2 != null) {
                      i = 2131362916;
                      if (((TextView) ViewBindings.findChildViewById(inflate, 2131362916)) != null) {
                        i = 2131362917;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131362917);
                        if (textView3 != null) {
                          i = 2131362918;
                          if (((TextView) ViewBindings.findChildViewById(inflate, 2131362918)) != null) {
                            i = 2131362919;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131362919);
                            if (textView4 != null) {
                              i = 2131362920;
                              if (((TextView) ViewBindings.findChildViewById(inflate, 2131362920)) != null) {
                                i = 2131362921;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131362921);
                                if (textView5 != null) {
                                  i = 2131362922;
                                  if (((TextView) ViewBindings.findChildViewById(inflate, 2131362922)) != null) {
                                    i = 2131362924;
                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, 2131362924);
                                    if (textView6 != null) {
                                      i = 2131362925;
                                      if (((TextView) ViewBindings.findChildViewById(inflate, 2131362925)) != null) {
                                        i = 2131362926;
                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, 2131362926);
                                        if (textView7 != null) {
                                          i = 2131362927;
                                          if (((TextView) ViewBindings.findChildViewById(inflate, 2131362927)) != null) {
                                            i = 2131362928;
                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, 2131362928);
                                            if (textView8 != null) {
                                              i = 2131362929;
                                              if (((TextView) ViewBindings.findChildViewById(inflate, 2131362929)) != null) {
                                                i = 2131362930;
                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, 2131362930);
                                                if (textView9 != null) {
                                                  i = 2131362931;
                                                  if (((TextView) ViewBindings.findChildViewById(inflate, 2131362931)) != null) {
                                                    i = 2131362932;
                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, 2131362932);
                                                    if (textView10 != null) {
                                                      i = 2131362933;
                                                      // These LinearLayout containers only have to exist;
                                                      // their children are looked up separately through
                                                      // the inflated root.
                                                      if (((LinearLayout) ViewBindings.findChildViewById(inflate, 2131362933)) != null) {
                                                        i = 2131362934;
                                                        if (((LinearLayout) ViewBindings.findChildViewById(inflate, 2131362934)) != null) {
                                                          i = 2131362935;
                                                          if (((TextView) ViewBindings.findChildViewById(inflate, 2131362935)) != null) {
                                                            i = 2131362936;
                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, 2131362936);
                                                            if (textView11 != null) {
                                                              i = 2131362937;
                                                              if (((TextView) ViewBindings.findChildViewById(inflate, 2131362937)) != null) {
                                                                i = 2131362938;
                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, 2131362938);
                                                                if (textView12 != null) {
                                                                  i = 2131362939;
                                                                  if (((TextView) ViewBindings.findChildViewById(inflate, 2131362939)) != null) {
                                                                    i = 2131362940;
                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate, 2131362940);
                                                                    if (textView13 != null) {
                                                                      i = 2131362941;
                                                                      if (((TextView) ViewBindings.findChildViewById(inflate, 2131362941)) != null) {
                                                                        i = 2131362942;
                                                                        // This view is checked without a cast, so any View
                                                                        // type under this id satisfies the check.
                                                                        if (ViewBindings.findChildViewById(inflate, 2131362942) != null) {
                                                                          i = 2131362943;
                                                                          TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate, 2131362943);
                                                                          if (textView14 != null) {
                                                                            i = 2131362944;
                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, 2131362944)) != null) {
                                                                              i = 2131362945;
                                                                              TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate, 2131362945);
                                                                              if (textView15 != null) {
                                                                                i = 2131362946;
                                                                                if (((LinearLayout) ViewBindings.findChildViewById(inflate, 2131362946)) != null) {
                                                                                  i = 2131362947;
                                                                                  if (((TextView) ViewBindings.findChildViewById(inflate, 2131362947)) != null) {
                                                                                    i = 2131362948;
                                                                                    TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate, 2131362948);
                                                                                    if (textView16 != null) {
                                                                                      i = 2131362949;
                                                                                      if (((TextView) ViewBindings.findChildViewById(inflate, 2131362949)) != null) {
                                                                                        i = 2131362950;
                                                                                        TextView textView17 = (TextView) ViewBindings.findChildViewById(inflate, 2131362950);
                                                                                        if (textView17 != null) {
                                                                                          i = 2131362951;
                                                                                          if (((TextView) ViewBindings.findChildViewById(inflate, 2131362951)) != null) {
                                                                                            i = 2131363038;
                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, 2131363038)) != null) {
                                                                                              // The TextViews must be passed in TrainLoadStatsBinding's
                                                                                              // constructor order. logValue writes to them through
                                                                                              // its named fields, so a swap would put values under
                                                                                              // the wrong labels.
                                                                                              this.binding = new TrainLoadStatsBinding(
                                                                                                      (CoordinatorLayout) inflate, bind, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
                                                                                                      textView9, textView10, textView11, textView12, textView13, textView14, textView15,
                                                                                                      textView16, textView17);
                                                                                              // The header field is set after the binding, from
                                                                                              // the same bind result, so the two never refer to
                                                                                              // different header objects.
                                                                                              this.header = bind;
                                                                                              // The view tree is attached only after every lookup
                                                                                              // has succeeded, so a missing view throws before
                                                                                              // anything is displayed.
                                                                                              setContentView((CoordinatorLayout) inflate);
                                                                                              TrainLoadStatsBinding binding = this.binding;
                                                                                              if (binding != null) {
                                                                                                ((TextView) binding.header.carbBias).setText("Training Load");
                                                                                                Intent intent = getIntent();
                                                                                                Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
                                                                                                // readExtras runs last, after the binding, header
                                                                                                // and content view are all in place, and it receives
                                                                                                // the Intent that getIntent returned.
                                                                                                readExtras(intent);
                                                                                                return;
                                                                                              }
                                                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                                              throw null;
                                                                                            }
                                                                                          }
                                                                                        }
                                                                                      }
                                                                                    }
                                                                                  }
                                                                                }
                                                                              }
                                                                            }
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // A failed lookup ends here with a message built from getResourceName, which gives the
    // package, type and entry name of the id held in i.
    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
  }

  // Rethrows any throwable (such as a JSONException) without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure, the cast to T is not checked when the program runs, so the original
    // throwable is thrown; declaring a RuntimeException return lets callers write throw
    // sneakyThrow(x), which ends their branch for the compiler.
    throw (T) thrown;
  }
}
