package com.velvono.xertebc.home;

import app.home.ui.SessionMapFragment;
import app.home.ui.SetRouteTask;

import navigation.NavigationTarget;

import route.tracking.AppSettings;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.velvono.xertebc.R;

import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;

import app.monitor.ActivityBase;

import singleton.StringResources;

import app.session.SessionManager;

import app.ui2.Utils;

/**
 * Activity that handles route setting.
 */

public class SetRouteActivity extends ActivityBase {
    public static final int DEFAULT_STATE = 0;
    public AppSettings routeData;

    /** Opens the route screen over the given one. */
    public static void show(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(activity, SetRouteActivity.class));
    }
    public SessionMapFragment routeFragment;
    /** The route loaded from the entered link, drawn on mapFragment once that map is ready; null until then. */
    public app.route.Route route;
    /** The route map that shows the loaded route. */
    public app.home.ui.RouteMapFragment mapFragment;

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(2130771985, 2130771989);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558447);
        // The route is read once from the current session at creation. A current session must
        // exist here.
        routeData = SessionManager.getInstance().getCurrentSession().getRoute();
        StringResources.setOnClick(findViewById(R.id.main_topbuttonsouterlayout),
                new SetRouteTask(this, 0));
        final EditText editText = findViewById(R.id.main_backgroundedittext);
        final GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // Border stroke width is 2 pixels.
        backgroundDrawable.setStroke(2, Utils.getCachedColor(this, 2131099714));
        editText.setBackground(backgroundDrawable);
        editText.setHint(getString(2131952228));
        editText.setTextIsSelectable(true);
        // SetRouteTask index 2 (the set button) loads the typed link and index 1 pastes one.
        // Index 0 belongs to the top button bar.
        StringResources.setOnClick(findViewById(R.id.routescreen_clear_button),
                new SetRouteTask(this, 1));
        StringResources.setOnClick(findViewById(R.id.routescreen_set_button),
                new SetRouteTask(this, 2));
        (routeFragment = new SessionMapFragment()).navigationTargetGuard = new NavigationTarget(13, this);
        FragmentManagerHost fragmentHost = getFragmentHost();
        FragmentTransactionHelper transaction = new FragmentTransactionHelper(fragmentHost);
        transaction.add(routeFragment, R.id.routescreen_map_frame);
        transaction.commit(false);
        final TextView title = findViewById(R.id.routescreen_title_text);
        title.setText(getString(2131951904));
    }

    @Override
    public final void onResume() {
        super.onResume();
        overridePendingTransition(2130771984, 2130771988);
    }
}
