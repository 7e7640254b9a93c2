/*
 * A display settings screen covering the auto-dim timeout, dark mode, a brightness and dim-level
 * range slider, and an optional screen-lock toggle. `onCreate` maps the stored option IDs from the
 * `AppSettings` JSON onto positions in the option lists of `DisplayPolicy`, then shows their
 * labels. `refreshSettings` runs from both `onCreate` and `onResume` and rebuilds the slider. It
 * shows two thumbs (dim level and brightness) for a timed auto-dim, one thumb (brightness) for
 * "off", and no values with the slider disabled for "system". `onSliderChanged` clamps the thumbs
 * and applies whichever value moved. It uses `lastStart`/`lastEnd` to tell which thumb moved and
 * `updating` to avoid overlapping updates.
 */
package com.velvono.xertebc.home.settings;

import app.home.ui.MultiCallback;
import app.home.ui.CrashLogger;
import app.home.ui.ConfigWriter;

import listeners.SettingsHandler;
import listeners.SliderUpdateTask;
import listeners.OptionClickListener;

import sliders.SliderChangeListener;
import sliders.SliderTouchListener;

import battery.DisplayPolicy;
import battery.AutoDimOption;
import battery.DarkModeOption;

import app.ui3.AutoDimActivity;

import app.util2.PermissionHelper;

import app.ui2.Utils;

import route.tracking.AppSettings;

import singleton.StringResources;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DisplaySettingsActivity extends AutoDimActivity implements SliderChangeListener, SliderTouchListener {
    public static final int DEFAULT_INT = 0;
    public RangeSlider dimSlider;
    public TextView autodimOptionView;
    public TextView darkmodeOptionView;
    /**
     * Positions of the stored auto-dim and dark-mode IDs within the `DisplayPolicy` option lists,
     * set in `onCreate`. Each is 0 when no option matches.
     */
    public int autodimOptionIndex = 0;
    public int darkmodeOptionIndex = 0;
    /**
     * Copied from `DisplayPolicy.screenLocked` only when the lock button is shown. It selects
     * which of two lock icons is displayed.
     */
    public boolean lockEnabled = false;
    /**
     * Set to true before a brightness task is posted or an auto-dim listener is registered.
     * `compareAndSet` stops a second update starting meanwhile. In this class it is reset to false
     * only after the dimness write in `onSliderChanged`.
     */
    public final AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * The dim level and brightness recorded at the end of the last `onSliderChanged`. Comparing
     * against them tells which thumb moved.
     */
    public float lastStart = 0;
    public float lastEnd = 0;
    public final SettingsHandler changeHandler = new SettingsHandler(this, 0);


    @Override
    public final void finish() {
        super.finish();    
        ((WeakReference) DisplayPolicy.get_display_instance().activityRef).clear();

        int enter= 2130771985;
        int exit= 2130771989;
        overridePendingTransition(enter,exit);
    }

    @Override
    public final void onCreate(Bundle extras) {
        super.onCreate(extras); 
        setContentView(2131558433);
		// This replaces the process-wide default uncaught-exception handler, not just one for this
		// screen, and does so again on each `onCreate`.
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(4));

        View doneButton = findViewById(2131362084);
        StringResources.setOnClick(doneButton, new SettingsHandler(this, 1));

        DisplayPolicy.get_display_instance().getClass();
        JSONObject start = (JSONObject) AppSettings.getInstance().getSettings().target;

        // "1min" is used when no auto-dim option has been stored.
        String autodimOptionId = start.optString("autodimOptionId", "1min");
        ArrayList autoDimOptions = (ArrayList) DisplayPolicy.get_display_instance().autoDimOptions;

        int idx = 0;
        Iterator iterator = ((ArrayList) DisplayPolicy.get_display_instance().autoDimOptions).iterator();

        // Position of the stored auto-dim option, or 0 if none matches
        while(true) {
            if (!iterator.hasNext()) {
                // The loop ends here only when no ID matched; otherwise it breaks with `idx` at
                // the match. For example, options with IDs "30s", "1min" and "5min" and a stored
                // "1MIN" give `idx` 1, because the comparison ignores case.
                idx = 0;
                break;
            }
            AutoDimOption autoDimOption = (AutoDimOption)iterator.next();
            if (autoDimOption.id.equalsIgnoreCase(autodimOptionId)) {
                break;
            }
            ++idx;
        }

        this.autodimOptionIndex = idx;
        // `get(idx)` needs at least one auto-dim option; an empty list throws here.
        String selectedLabel = ((AutoDimOption) autoDimOptions.get(idx)).label;
        this.autodimOptionView = (TextView)this.findViewById(2131361918);
        this.autodimOptionView.setText((CharSequence)selectedLabel);

        this.autodimOptionView.setOnClickListener(new OptionClickListener(this,0));
        DisplayPolicy.get_display_instance().getClass();
        JSONObject start2 = (JSONObject) AppSettings.getInstance().getSettings().target;

        String darkmodeOptionId = start2.optString("darkmodeOptionId", "system");
        ArrayList darkModeOptions = (ArrayList) DisplayPolicy.get_display_instance().darkModeOptions;
        // `i` counts positions while `idx2` takes `i` only on a case-insensitive match, so an
        // unknown stored ID, or the "system" default with no matching entry, leaves `idx2` at 0.
        int i=0;

        int idx2=0;

        for (DarkModeOption darkModeOption : (ArrayList<DarkModeOption>) (ArrayList) DisplayPolicy.get_display_instance().darkModeOptions) {
            if (darkModeOption.id.equalsIgnoreCase(darkmodeOptionId)) {
                idx2=i;
                break;
            }
            ++i;
        }
        this.darkmodeOptionIndex = idx2;
        String darkModeLabel = ((DarkModeOption)darkModeOptions.get(idx2)).label;
        this.darkmodeOptionView = (TextView)this.findViewById(2131362046);
        this.darkmodeOptionView.setText((CharSequence)darkModeLabel);
        this.darkmodeOptionView.setOnClickListener(new OptionClickListener(this,1));
        this.refreshSettings();
        boolean showLockButton = this.getIntent().getBooleanExtra("showLockButton", true);
        View lockIcon = this.findViewById(2131362325);
        View lockLayout = this.findViewById(2131362326);
        if (!showLockButton) {
            // `INVISIBLE` rather than `GONE` hides the lock control but keeps its space in the
            // layout.
            lockLayout.setVisibility(View.INVISIBLE);
        } else {
            GradientDrawable ringDrawable = new GradientDrawable();
            ringDrawable.setShape(GradientDrawable.OVAL);
            ringDrawable.setCornerRadius(((float)(lockIcon.getWidth() / 2)));
            // The lock control gets an oval ring with a 4-pixel stroke in a cached resource
            // colour.
            ringDrawable.setStroke(4, Utils.getCachedColor(this, 2131099714));
            lockLayout.setBackground(ringDrawable);
            this.lockEnabled = DisplayPolicy.get_display_instance().screenLocked;

            ImageView lockIconView = (ImageView)this.findViewById(2131362325);
            lockIconView.setImageResource(this.lockEnabled ? 2131231042 : 2131231043);
            StringResources.setOnClick(lockIcon, new SettingsHandler(this, 2));
        }
    }

    public final void refreshSettings() {
        // Registers this activity with `DisplayPolicy` together with the current screen
        // brightness. Because `onCreate` and `onResume` both call this method, it runs twice on
        // first launch.
        DisplayPolicy.get_display_instance().addListener(this, this.getScreenBrightness());
        dimSlider = (RangeSlider) this.findViewById(2131361961);
        this.dimSlider.setValueTo((float)100.0);
        this.dimSlider.setValueFrom((float)0.0);
        // The slider runs from 0 to 100 in whole steps, and its two thumbs must stay at least 1
        // apart.
        this.dimSlider.setMinSeparationValue(1.0f);
        this.dimSlider.setStepSize(1.0f);

        DisplayPolicy.get_display_instance().getClass();
        float userScreenBrightness = DisplayPolicy.getUserBrightness(this);

        DisplayPolicy.get_display_instance().getClass();
        float userDimValue = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("autodimScreenDimness", 4);
        // Both lists are cleared before any values are set, and this activity is added back to
        // each only at the end of the method, after the values are in place.
        this.dimSlider.A.clear();
        this.dimSlider.B.clear();

        RangeSlider slider = this.dimSlider;

        DisplayPolicy.get_display_instance().getClass();
        String key = ((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min");
        String systemValue = "system";

        // The slider is disabled whenever auto-dim follows the system. `onSliderChanged` then
        // returns early.
        slider.setEnabled(!systemValue.equals(key));

        DisplayPolicy.get_display_instance().getClass();
        key = ((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min");
        if (systemValue.equals(key)) {
            // In "system" mode no slider values are set here. `updating` is raised and a
            // `MultiCallback` is registered through `addAutoDimListener` instead.
            this.updating.set(true);
            DisplayPolicy dm = DisplayPolicy.get_display_instance();
            MultiCallback multiCallback = new MultiCallback(5, this);
            dm.addAutoDimListener(this, multiCallback);
        } else {
            DisplayPolicy.get_display_instance().getClass();
            key = ((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min");
            // Any timed auto-dim option gets two thumbs, dim level first, then brightness. For
            // example, a stored dimness of 4 and a brightness of 60 give values [4, 60]. "off"
            // falls to the single brightness thumb below.
            if (!"off".equals(key)
                    && !systemValue.equals(((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min"))) {
                this.dimSlider.setValues(new Float[]{userDimValue, userScreenBrightness});
                this.dimSlider.setEnabled(true);
            } else {
                this.dimSlider.setEnabled(true);
                this.dimSlider.setValues(new Float[]{userScreenBrightness});
            }
        }
        this.dimSlider.A.add(this);
        this.dimSlider.B.add(this);
    }

    public final void onSliderChanged(RangeSlider slider, float value, boolean fromUser) {
        if (!slider.isEnabled()) {
            return;
        }

        // Two values mean dim and brightness thumbs; one value means brightness alone.
        List<Float> values = slider.getValues();

        float start = 0.0F;
        float end = 0.0F;

        if (values.size() > 1) {
            start = (values.get(0)).floatValue();
            end = (values.get(1)).floatValue();
            boolean changed = false;
            // Dim level is clamped to at least 4 and brightness to at least 5. For example, [2, 3]
            // becomes [4, 5]. The slider is written back only when a value was actually clamped.
            if (end < 5.0F) {
                end = 5.0F;
                changed = true;
            }
            if (start < 4.0F) {
                changed = true;
                start = 4.0F;
            }
            if (changed) {
                slider.setValues(start, end);
            }
        } else {
            // The single thumb is brightness, so after clamping to at least 4 it becomes `end`.
            // `start` keeps the previous dim level, so the dimness branch below does not fire.
            float previousStart = this.lastStart;
            start = values.get(0).floatValue();
            if (start < 4.0F) {
                slider.setValues(4.0F);
                start = 4.0F;
            }
            end = start;
            start = previousStart;
        }

        // A brightness change takes priority: it is posted as a `SliderUpdateTask` on the main
        // thread if no update is in flight. If one is in flight the change is not applied, but
        // `lastEnd` is still updated below.
        if (end != this.lastEnd) {
            AtomicBoolean atomicBoolean = this.updating;
            if (atomicBoolean.compareAndSet(false, true)) {
                SliderUpdateTask task = new SliderUpdateTask(this, end, slider, value, fromUser);
                PermissionHelper.runOnMainThread(task);
            }
        } else {
            if (start != this.lastStart) {
                AtomicBoolean atomicBoolean = this.updating;
                if (atomicBoolean.compareAndSet(false, true)) {
                    String key = "autodimScreenDimness";
                    DisplayPolicy.get_display_instance().getClass();
                    // The dim level is truncated to an int (for example, 7.0 becomes 7) and
                    // written through `ConfigWriter`. It is then read back from
                    // `autodimScreenDimness` (default 4) and applied with
                    // `DisplayPolicy.setDimness`. This path clears `updating` itself because it
                    // runs synchronously.
                    AppSettings.getInstance().replaceSettings(new ConfigWriter((int) start, 7), null);
                    DisplayPolicy.get_display_instance().getClass();
                    int value2 = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt(key, 4);
                    DisplayPolicy.setDimness(this, value2);
                    atomicBoolean.set(false);
                }
            }
        }

        // Both values are recorded on every pass past the enabled check, whether or not an update
        // ran.
        this.lastStart = start;
        this.lastEnd = end;
    }
  
  @Override
    public final void onResume() {
        super.onResume();

        int enter= 2130771984;
        int exit = 2130771988;
      
        overridePendingTransition(enter,exit);
        // Rebuilding the slider on resume picks up any settings changed while the screen was away.
        this.refreshSettings();
    }
}
