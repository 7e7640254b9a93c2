/*
 * Drives a RecyclerView feed in which each FeedItem in the shared list is mapped to a view type by
 * its class, inflated into a matching view holder and bound from the item's fields. Activity rows
 * show power, energy, heart rate, speed, elevation and nutrition values, converted to imperial
 * units unless the stored unit preference is "metric". They also have an expandable detail section
 * and an image pager. Tapping an activity packs its displayed values into a Bundle and opens
 * ActivityItemView. The detail and server buttons first fetch an access token asynchronously,
 * return to the UI thread through the fragment's activity and open a server URL. Callers change
 * what is shown through the refresh methods, which notify RecyclerView to rebind the whole list,
 * the header row at position 0 or a single row.
 */
package com.velvono.common.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvono.common.feed.FeedItem;
import com.velvono.common.feed.NoActivitiesFeedItem;
import com.velvono.common.feed.SessionFeedItem;
import com.velvono.common.feed.UserProfileFeedItem;
import com.velvono.common.upload.LocalActivity;
import com.velvono.common.user.XertUser;
import com.velvono.common.util.Strings;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.DefaultParameters;
import com.velvono.xertebc.Model.MyFitness;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.web_api_interface.ActivityItemView;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class FeedItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "FeedItemListAdapter";
    /**
     * The caller's list itself, stored by reference without copying, so refreshList's clear and
     * addAll also change the caller's list, and getItemCount always follows its current size.
     */
    public final List<FeedItem> feedItems;
    /**
     * Placeholder shown for any missing value; the delta checks also compare formatted strings
     * against it, so it must not be text that a formatted number could produce.
     */
    public String na = "N/A";
    // State of the list
    public enum Status {
        REALDATA, ERROR, LOADING, NO_ACTIVITY
    }

    /**
     * Source of the host activity for the token callbacks, which return early when getActivity()
     * is null; it is also handed to session and local-activity rows when they bind.
     */
    public final FeedFragment fragment;
    /**
     * oneDecFormat turns 62.137 into "62.1"; zeroDecFormat drops decimals with half-even rounding,
     * so 249.6 becomes "250", 2.5 becomes "2" and 3.5 becomes "4".
     */
    public DecimalFormat oneDecFormat = new DecimalFormat("0.0");
    public DecimalFormat zeroDecFormat = new DecimalFormat("0");
    /**
     * The full pattern gives the abbreviated month, day, year and a 12-hour time in the default
     * locale; sdfTimeOnly keeps only the time with a leading " @ " so setDate can prefix "Today"
     * or "Yesterday". DecimalFormat and SimpleDateFormat are not thread-safe, so these shared
     * instances belong to the thread that binds rows.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy @ h:mm a");
    public SimpleDateFormat sdfTimeOnly = new SimpleDateFormat(" @ h:mm a");

    /**
     * The RecyclerView last passed to onCreateViewHolder; it is null until the first holder is
     * created, and is then used as the root for delayed transitions and as the context for the
     * no-activities message.
     */
    public ViewGroup parent;

    /**
     * Holds the user's preferences and athlete values; the constructor calls load() on its fields
     * right away, so it must be non-null when the adapter is built.
     */
    public DefaultParameters mDefaultParameters;


    /**
     * Keeps the list, fragment and parameters, and loads the header fields of the parameters
     * before any row can bind.
     */
    public FeedItemListAdapter(List<FeedItem> items, FeedFragment.OnListFragmentInteractionListener listener, FeedFragment fragment, DefaultParameters aDefaultParameters) {

        this.feedItems = items;
        this.fragment = fragment;
        new PrettyTime();

        mDefaultParameters = aDefaultParameters;

        // preload the header parameters
        mDefaultParameters.lastName.load();
        mDefaultParameters.firstName.load();
        mDefaultParameters.athleteType.load();
        mDefaultParameters.avatarUrl.load();
        mDefaultParameters.unit.load();
        mDefaultParameters.trainingStatus.load();
        mDefaultParameters.subscription.load();
    }

    /**
     * Replaces the contents in place rather than swapping the reference, because feedItems is
     * final and shared with the caller. Passing feedItems itself would empty it, since clear runs
     * before addAll. notifyDataSetChanged then rebinds every row, header included; synchronized
     * only orders this against other synchronized calls on this adapter.
     */
    public synchronized void refreshList(List<FeedItem> latestMyFitnessItems) {
        feedItems.clear();
        feedItems.addAll(latestMyFitnessItems);
        notifyDataSetChanged();
    }

    public synchronized void refreshError() {
    }


    /**
     * Reloads the same header fields as the constructor plus four athlete parameters, then rebinds
     * only position 0, so the header item has to sit first in the list for the reload to show.
     */
    public synchronized void refreshHeader() {

        // preload the header parameters
        mDefaultParameters.lastName.load();
        mDefaultParameters.firstName.load();
        mDefaultParameters.athleteType.load();
        mDefaultParameters.avatarUrl.load();
        mDefaultParameters.unit.load();
        mDefaultParameters.trainingStatus.load();
        mDefaultParameters.subscription.load();
        mDefaultParameters.mAthleteParameters.CriticalPower.load();
        mDefaultParameters.mAthleteParameters.wPrime.load();
        mDefaultParameters.mAthleteParameters.Pmax.load();
        mDefaultParameters.mAthleteParameters.BodyMass.load();

        notifyItemChanged(0);
    }

    /**
     * Rebinds one row without touching the others; index must be a valid position in feedItems.
     */
    public void refreshActivityAtIndex(int index) {
        notifyItemChanged(index);
    }



    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount()-1; every bind
     * path reads its item through here.
     */
    public final FeedItem itemAtPosition(int position) {
        return feedItems.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // Tests the item's class in a fixed order, so anything matching none of the five classes
        // gets VIEW_TYPE_LOADING. onCreateViewHolder gives that type the same
        // ActivityItemViewHolder as normal rows, and onBindViewHolder has no case for it.
        FeedItem fi = itemAtPosition(position);
        if (fi instanceof UserProfileFeedItem) {
            return VIEW_TYPE_PROFILE;
        }
        else if (fi instanceof NoActivitiesFeedItem) {
            return VIEW_TYPE_NO_ACTIVITIES_PROFILE;
        }
        else if (fi instanceof SessionFeedItem)
            return VIEW_TYPE_SESSION;
        else if (fi instanceof MyFitness)
            return VIEW_TYPE_NORMAL;
        else if (fi instanceof LocalActivity)
            return VIEW_TYPE_LOCAL_ACTIVITY;
        else
            return VIEW_TYPE_LOADING;
    }


    /**
     * RecyclerView keeps a pool of recycled holders per type id, so these ids must stay distinct.
     * onCreateViewHolder and onBindViewHolder must agree on which holder class each id produces,
     * because binding casts to it.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_PARTIAL_LOADING = 3;
    private static final int VIEW_TYPE_NO_ACTIVITIES_MESSAGE = 9;
    private static final int VIEW_TYPE_NO_ACTIVITIES_PROFILE = 7;
    private static final int VIEW_TYPE_PROFILE = 0;
    private static final int VIEW_TYPE_EXTRA = 5; // "show more in server"
    private static final int VIEW_TYPE_LOCAL_ACTIVITY = 6;
    private static final int VIEW_TYPE_SESSION = 8;



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Saved on every call; later code uses it as the transition root and as a context source.
        this.parent = parent;

        View view;
        RecyclerView.ViewHolder result = null;
        // NO_ACTIVITIES_MESSAGE and NO_ACTIVITIES_PROFILE share one layout and differ only in the
        // text set at bind time; the default branch covers VIEW_TYPE_NORMAL and VIEW_TYPE_LOADING
        // with an ActivityItemViewHolder.
        switch (viewType) {
            case VIEW_TYPE_SESSION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_session_list_item, parent, false);
                result = new SessionFeedItemViewHolder(view);
                break;

            case VIEW_TYPE_LOCAL_ACTIVITY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fitness_activity_local_item, parent, false);
                result = new LocalActivityViewHolder(view);
                break;

            case VIEW_TYPE_EXTRA:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_myfitnessview_more_data, parent, false);
                result = new GenericViewHolder(view);
                break;

            case VIEW_TYPE_PROFILE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_profile_summary_view_ios_style, parent, false);
                result = new OverviewViewHolder(view);
                break;

            case VIEW_TYPE_PARTIAL_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_myfitness_item_jamie_partial_loading, parent, false);
                result = new PartialLoadingViewHolder(view);
                break;

            case VIEW_TYPE_NO_ACTIVITIES_MESSAGE:
            case VIEW_TYPE_NO_ACTIVITIES_PROFILE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_activities_profile_layout, parent, false);
                result = new GenericViewHolder(view);
                break;

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fitness_activity_item_view, parent, false);
                result = new ActivityItemViewHolder(view);
                break;

        }
        return result;
    }

    /**
     * Appends the unit and renders it at half size. For "250" and "W" the text is "250W" and the
     * span covers index 3 to 4, so only "W" shrinks. A leading space in the unit, as in " km",
     * shrinks with it. val must be non-null, since val.length() is called on it.
     */
    public final CharSequence formatValueWithUnit(String val, String unit) {

        SpannableStringBuilder s = new SpannableStringBuilder(val + unit);
        s.setSpan(new RelativeSizeSpan(0.5f), val.length(), s.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Looks up a colour resource without a theme; getDrawableHelper does the same for drawables.
     */
    public static int getColourHelper(Context context, int colourId) {
        return ResourcesCompat.getColor(context.getResources(), colourId, null);
    }

    public static Drawable getDrawableHelper(Context context, int drawableId) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, null);
    }

    /**
     * Matches the status text against five names, ignoring case, so "very fresh" and "VERY FRESH"
     * both get the very-fresh colour. Null or any other text falls back to colorPrimary, because
     * equalsIgnoreCase returns false for null.
     */
    public static int getTrainingStatusColour(View view, String status)
    {
        if ("Fresh".equalsIgnoreCase(status)) {
            return getColourHelper(view.getContext(), R.color.freshness_fresh);
        }
        else if ("Very Fresh".equalsIgnoreCase(status)) {
            return getColourHelper(view.getContext(), R.color.freshness_very_fresh);
        }
        else if ("Detraining".equalsIgnoreCase(status)) {
            return getColourHelper(view.getContext(), R.color.freshness_detraining);
        }
        else if ("Tired".equalsIgnoreCase(status)) {
            return getColourHelper(view.getContext(), R.color.freshness_tired);
        }
        else if ("Very Tired".equalsIgnoreCase(status)) {
            return getColourHelper(view.getContext(), R.color.freshness_very_tired);
        } else {
            return getColourHelper(view.getContext(), R.color.colorPrimary);
        }
    }


    /**
     * Builds the row's date label. When item.date is null the calendar is filled with the current
     * time only so the comparisons can run, and the result is still an empty string.
     */
    public String setDate(MyFitness item) {
        String s = "";
        Date today = new Date();
        Calendar activityCalendar =  Calendar.getInstance();
        if (item.date == null) {
            activityCalendar.setTime(today);
        } else {
            activityCalendar.setTime(item.date);
        }
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);

        String displayDate = null;

        // A match on the same calendar day as now gives "Today". Otherwise todayCalendar moves
        // back one day and a match gives "Yesterday"; Calendar.add rolls over month and year, so
        // the first of a month compares against the last day of the month before.
        if (activityCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) &&
                activityCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) &&
                activityCalendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH)) {
            displayDate = "Today";
        } else {
            todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            if (activityCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) &&
                    activityCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) &&
                    activityCalendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH)) {
                displayDate = "Yesterday";
            }

        }

        // An activity at 3:05 PM today becomes "Today @ 3:05 PM"; one from two days back falls
        // through to the full pattern with month, day and year.
        if (item.date == null) {
            s = "";
        }
        else if (displayDate == null) {
            s = sdf.format(item.date);
        }
        else {
            s = displayDate + sdfTimeOnly.format(item.date);
        }

        return s;
    }

    /**
     * Any unit other than "metric" (ignoring case), including an empty string, is treated as
     * imperial: 100 km becomes 62.137 mi, and the same factor turns km/h into mph. unit must be
     * non-null, since equalsIgnoreCase is called on it.
     */
    public static double convertDistanceSpeedToDisplayUnit(String unit, double dist)
    {
        if (unit.equalsIgnoreCase("metric"))
            return dist;
        else
            return dist * 0.62137;
    }

    /**
     * Converts metres to feet for non-metric units: 100 m becomes 328.084, which the callers'
     * zero-decimal format shows as "328". unit must be non-null.
     */
    public static double convertElevationToDisplayUnit(String unit, double elevation)
    {
        if (unit.equalsIgnoreCase("metric"))
            return elevation;
        else
            return elevation * 3.28084;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's type, then casts the holder and the item to the pairing that
        // getItemViewType and onCreateViewHolder set up. The list must therefore only change
        // together with a notify call, or these casts can fail on a stale holder.
        switch (holder.getItemViewType()) {

            case VIEW_TYPE_PROFILE:
                OverviewViewHolder oh = (OverviewViewHolder)holder;
                oh.configure();
                break;

            case VIEW_TYPE_SESSION:
                SessionFeedItemViewHolder sessionVh = (SessionFeedItemViewHolder) holder;
                SessionFeedItem sessionItem = (SessionFeedItem)itemAtPosition(position);
                sessionVh.configureWithSessionItem(sessionItem, this.fragment);
                break;

            case VIEW_TYPE_LOCAL_ACTIVITY:
                LocalActivityViewHolder localActivityVh = (LocalActivityViewHolder) holder;
                FeedItem localItem = itemAtPosition(position);
                if (localItem instanceof LocalActivity) {
                    LocalActivity localActivity = (LocalActivity) localItem;
                    localActivityVh.configureWithActivity(localActivity, this.fragment);
                }
                break;

            case VIEW_TYPE_NORMAL:
                // onCreateViewHolder builds an ActivityItemViewHolder for this type; any other
                // holder reaching this branch is cast to ItemViewHolder.
                if (holder instanceof ActivityItemViewHolder) {
                    ActivityItemViewHolder avit = (ActivityItemViewHolder)holder;
                    final MyFitness item = (MyFitness) itemAtPosition(position);
                    // The callback builds a separate ItemViewHolder for the same item and fills it
                    // through configureLegacyItemViewHolder. This is needed because goToActivity
                    // copies several values from that holder's text views into the Bundle and
                    // would otherwise read unset text.
                    avit.configureWithActivityItem(item, new Runnable() {
                        @Override
                        public void run() {
                            Context context = avit.itemView.getContext();
                            ItemViewHolder oldStyleVh = ItemViewHolder.newInstance(item, context);
                            configureLegacyItemViewHolder(oldStyleVh, item, position);
                            // Animates the layout change in the RecyclerView on the next frame and
                            // rebinds all rows before the detail screen opens.
                            TransitionManager.beginDelayedTransition(parent);
                            notifyDataSetChanged();
                            goToActivity(oldStyleVh.mView, oldStyleVh);
                        }
                    });

                } else {
                    ItemViewHolder ivh = (ItemViewHolder) holder;
                    // mItem is set before configuring because the award, delta and image-pager
                    // sections read holder.mItem rather than the item argument.
                    ivh.mItem = (MyFitness) itemAtPosition(position);
                    configureLegacyItemViewHolder(ivh, ivh.mItem, position);
                }
                break;

            case VIEW_TYPE_PARTIAL_LOADING:
                PartialLoadingViewHolder plvh = (PartialLoadingViewHolder) holder;
                FeedItem feedItem = itemAtPosition(position);
                plvh.mName.setText(feedItem.name());
                break;

            case VIEW_TYPE_NO_ACTIVITIES_PROFILE:
                TextView textView = holder.itemView.findViewById(R.id.messageLabel);
                // The text depends on whether the user has more than one profile, choosing between
                // the per-profile and the general no-activities string.
                if (XertUser.instance().hasMultipleProfiles()) {
                    textView.setText(this.parent.getContext().getString(R.string.no_activities_for_profile));
                }
                else {
                    textView.setText(this.parent.getContext().getString(R.string.no_activities_found));
                }
                break;

            case VIEW_TYPE_NO_ACTIVITIES_MESSAGE:
                TextView textView2 = holder.itemView.findViewById(R.id.messageLabel);
                textView2.setText(Strings.get(R.string.dataConnectionOffline));
                break;


            case VIEW_TYPE_EXTRA: {
                GenericViewHolder gvh = (GenericViewHolder) holder;
                gvh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new token is requested on each tap. The callback does not assume it
                        // runs on the UI thread, so the intent is started through runOnUiThread,
                        // and nothing happens if the fragment has no activity by then.
                        XertAuthHelper helper = new XertAuthHelper();
                        helper.getAccessToken(new ICallback<String>() {
                            @Override
                            public void onResult(Exception ex, final String accessToken) {
                                final Activity activity = fragment.getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("View", "More Data On Server");
                                        XertAuthHelper helper = new XertAuthHelper();
                                        // The token, when present, is appended as a query
                                        // parameter, so the address from getServer() must end with
                                        // a slash and carry no query of its own.
                                        String url = helper.getServer() + "oauth/redirect/activities";
                                        if (accessToken != null) {
                                            url += "?access_token=" + accessToken;
                                        }
                                        // ACTION_VIEW lets whichever installed app handles the URL
                                        // open it.
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                                        mapIntent.setData(Uri.parse(url));
                                        try {
                                            view.getContext().startActivity(mapIntent);
                                        } catch (Exception ex) {
                                        }


                                    }
                                });
                            }
                        });
                    }
                });
            }
            break;

        }
    }

    /**
     * Fills a legacy activity row from item. holder.mItem must already be this same item, because
     * the award, delta-visibility and pager code read holder.mItem while the rest reads item.
     */
    public final void configureLegacyItemViewHolder(final ItemViewHolder holder, final MyFitness item, final int position) {


        holder.mName.setText(item.name);
        holder.mDuraction.setText(getDurationStr(item.duration));
        holder.mDate.setText(setDate(item));
        // Falls back to "metric" only when there are no parameters; otherwise the stored unit's
        // toString() decides metric or imperial for every converted value below.
        String unit = mDefaultParameters == null ? "metric" : mDefaultParameters.unit.toString();

        holder.mDistance.setText(item.distance == null ? na : formatValueWithUnit(oneDecFormat.format(convertDistanceSpeedToDisplayUnit(unit,item.distance)),
                unit.equalsIgnoreCase("metric") ? " km" : " mi"));


        // The generic icon is set first, so a recycled row always drops the previous item's icon
        // before the chain picks a specific one. "Cycling" and "Ride" share the bike icon. Any
        // type starting with "Run" (case-sensitive) also gets the running icon. A null type keeps
        // the generic one.
        holder.mActivityIcon.setImageDrawable(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.icon_other));

        if ("Cycling".equalsIgnoreCase(item.activityType) || "Ride".equalsIgnoreCase(item.activityType)) {
            holder.mActivityIcon.setImageDrawable(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.icon_cycling));
        } else if ("VirtualRide".equalsIgnoreCase(item.activityType)) {
            holder.mActivityIcon.setImageDrawable(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.icon_indoor_bike));
        } else if ("Run".equalsIgnoreCase(item.activityType)) {
            holder.mActivityIcon.setImageDrawable(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.icon_running));
        } else if (item.activityType != null && item.activityType.startsWith("Run")) {
            holder.mActivityIcon.setImageDrawable(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.icon_running));
        } else if ("Swimming".equalsIgnoreCase(item.activityType)) {
            holder.mActivityIcon.setImageDrawable(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.icon_swimming));
        }

        // Set only on a breakthrough; it blocks the "Derived" badge and is required for any of the
        // three delta values to appear. The label is hidden first because rows are recycled and it
        // may still show the previous item's award.
        boolean isShowLabel = false;

        // Show awards
        holder.mAwardLabel.setVisibility(View.INVISIBLE);
        // Requires breakthrough to be exactly 1 and medal non-null. Medal 1, 2 and 3 pick bronze,
        // silver and gold backgrounds, and -1 relabels the badge "Near Breakthrough" on black. Any
        // other medal hides the badge again while isShowLabel stays true, so the deltas still show
        // and "Derived" does not.
        if (holder.mItem.breakthrough != null && holder.mItem.medal != null && holder.mItem.breakthrough == 1) {
            holder.mAwardLabel.setVisibility(View.VISIBLE);
            holder.mAwardLabel.setText("Breakthrough");
            holder.mAwardLabel.setTextColor(holder.mAwardLabel.getContext().getResources().getColor(R.color.pure_white));
            isShowLabel = true;

            switch (holder.mItem.medal) {
                case 1:
                    holder.mAwardLabel.setBackground(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.bronze_shape));
                    break;
                case 2:
                    holder.mAwardLabel.setBackground(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.silver_shape));
                    break;
                case 3:
                    holder.mAwardLabel.setBackground(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.gold_shape));
                    break;
                case -1:
                    holder.mAwardLabel.setText("Near Breakthrough");
                    holder.mAwardLabel.setBackgroundColor(Color.BLACK);
                    break;
                default:
                    holder.mAwardLabel.setVisibility(View.INVISIBLE);
                    break;

            }
        }

        // The "Derived" badge appears only when no breakthrough was flagged and isHRDM is set.
        if (!isShowLabel) {
            if (holder.mItem.isHRDM) {
                holder.mAwardLabel.setVisibility(View.VISIBLE);
                holder.mAwardLabel.setText("Derived");
                holder.mAwardLabel.setTextColor(holder.mAwardLabel.getContext().getResources().getColor(R.color.pure_white));
                holder.mAwardLabel.setBackground(getDrawableHelper(holder.mActivityIcon.getContext(), R.drawable.derived_shape) );
            }
        }

        // Hidden for every legacy row, although expandExtra still sets its image.
        holder.mExpandIcon.setVisibility(View.GONE);

        // Energy values are divided by 1000 for kJ, so 15300 becomes "15.3kJ"; the power values
        // use no decimals.
        holder.mThresholdPower.setText(item.thresholdPower == null ? na : formatValueWithUnit(zeroDecFormat.format(item.thresholdPower), "W"));
        holder.mHighIntensityEnergy.setText(item.highIntensityEnergy == null ? na  : formatValueWithUnit(oneDecFormat.format(item.highIntensityEnergy / 1000), "kJ"));
        holder.mPeakPower.setText(item.peakPower == null ? na : formatValueWithUnit(zeroDecFormat.format(item.peakPower), "W"));

        // Each delta follows the same rule. It is hidden when the value is null or no breakthrough
        // label was shown. Otherwise the text appears and the arrow follows the sign of the raw
        // value, with no arrow at zero. A delta of 12 shows "12W" with an up arrow, and -8 shows
        // "-8W" with a down arrow.
        String thresholdPowerDelta = item.thresholdPowerDelta == null ? na : zeroDecFormat.format(item.thresholdPowerDelta);
        if (na.equalsIgnoreCase(thresholdPowerDelta) || !isShowLabel) {
            holder.mThresholdPowerDelta.setVisibility(View.GONE);
            holder.mThresholdPowerDeltaIcon.setVisibility(View.GONE);
        }
        else {
            holder.mThresholdPowerDelta.setVisibility(View.VISIBLE);
            holder.mThresholdPowerDeltaIcon.setVisibility(View.VISIBLE);
            holder.mThresholdPowerDelta.setText(formatValueWithUnit(thresholdPowerDelta, "W"));

            if (item.thresholdPowerDelta == null || item.thresholdPowerDelta == 0)
                holder.mThresholdPowerDeltaIcon.setVisibility(View.GONE);
            else if (item.thresholdPowerDelta > 0)
                holder.mThresholdPowerDeltaIcon.setImageDrawable(getDrawableHelper(holder.mThresholdPowerDeltaIcon.getContext(), R.drawable.arrow_up));
            else
                holder.mThresholdPowerDeltaIcon.setImageDrawable(getDrawableHelper(holder.mThresholdPowerDeltaIcon.getContext(), R.drawable.arrow_down));
        }

        // The energy delta is scaled to kJ before formatting, so 2400 shows as "2kJ", while its
        // arrow still tests the unscaled value.
        String highIntensityDelta = item.highIntensityEnergyDelta == null ? na : zeroDecFormat.format(item.highIntensityEnergyDelta / 1000);
        if (na.equalsIgnoreCase(highIntensityDelta) || !isShowLabel) {
            holder.mHighIntensityEnergyDelta.setVisibility(View.GONE);
            holder.mHighIntensityEnergyDeltaIcon.setVisibility(View.GONE);
        } else {
            holder.mHighIntensityEnergyDelta.setText(formatValueWithUnit(highIntensityDelta, "kJ"));
            holder.mHighIntensityEnergyDelta.setVisibility(View.VISIBLE);
            holder.mHighIntensityEnergyDeltaIcon.setVisibility(View.VISIBLE);

            if (item.highIntensityEnergyDelta == null || item.highIntensityEnergyDelta == 0)
                holder.mHighIntensityEnergyDeltaIcon.setVisibility(View.GONE);
            else if (item.highIntensityEnergyDelta > 0)
                holder.mHighIntensityEnergyDeltaIcon.setImageDrawable(getDrawableHelper(holder.mHighIntensityEnergyDeltaIcon.getContext(), R.drawable.arrow_up));
            else
                holder.mHighIntensityEnergyDeltaIcon.setImageDrawable(getDrawableHelper(holder.mHighIntensityEnergyDeltaIcon.getContext(), R.drawable.arrow_down));

        }

        String peakPowerDelta = item.peakPowerDelta == null ? na : zeroDecFormat.format(item.peakPowerDelta);
        if (na.equalsIgnoreCase(peakPowerDelta) || !isShowLabel) {
            holder.mPeakPowerDeltaIcon.setVisibility(View.GONE);
            holder.mPeakPowerDelta.setVisibility(View.GONE);
        } else {
            holder.mPeakPowerDelta.setText(item.peakPowerDelta == null ? na : formatValueWithUnit(peakPowerDelta, "W"));
            holder.mPeakPowerDeltaIcon.setVisibility(View.VISIBLE);
            holder.mPeakPowerDelta.setVisibility(View.VISIBLE);
            if (item.peakPowerDelta == null || item.peakPowerDelta == 0)
                holder.mPeakPowerDeltaIcon.setVisibility(View.GONE);
            else if (item.peakPowerDelta > 0)
                holder.mPeakPowerDeltaIcon.setImageDrawable(getDrawableHelper(holder.mPeakPowerDeltaIcon.getContext(), R.drawable.arrow_up));
            else
                holder.mPeakPowerDeltaIcon.setImageDrawable(getDrawableHelper(holder.mPeakPowerDeltaIcon.getContext(), R.drawable.arrow_down));

        }


        // Speeds go through the distance conversion, so this heading must use the same metric test
        // as that conversion.
        if (unit.equalsIgnoreCase("metric"))
            holder.mSpeedText.setText("Speed (km/h)");
        else
            holder.mSpeedText.setText("Speed (mph)");

        holder.mEquivalentPower.setText(item.equivalentPower == null ? na : formatValueWithUnit(zeroDecFormat.format(item.equivalentPower), "W"));
        holder.mMaxPower.setText(item.maxPower == null ? na : zeroDecFormat.format(item.maxPower));
        holder.mAvgPower.setText(item.avgPower == null ? na : zeroDecFormat.format(item.avgPower));
        holder.mStrainScore.setText(item.strainScore == null ? na : formatValueWithUnit(zeroDecFormat.format(item.strainScore), " XSS"));
        holder.mMaxHeartRate.setText(item.maxHeartRate == null ? na : zeroDecFormat.format(item.maxHeartRate));
        holder.mAvgHeartRate.setText(item.avgHeartRate == null ? na : zeroDecFormat.format(item.avgHeartRate));
        holder.mTotalElevation.setText(item.totalElevation == null ? na : formatValueWithUnit(zeroDecFormat.format(convertElevationToDisplayUnit(unit,item.totalElevation)),
                unit.equalsIgnoreCase("metric") ? " m" : " ft"));
        // Speeds are shown with no decimals after conversion: 32.4 km/h in imperial becomes about
        // 20.13, shown as "20".
        holder.mMaxSpeed.setText(item.maxSpeed == null ? na : zeroDecFormat.format(convertDistanceSpeedToDisplayUnit(unit,item.maxSpeed)));
        holder.mAverageSpeed.setText(item.averageSpeed == null ? na : zeroDecFormat.format(convertDistanceSpeedToDisplayUnit(unit,item.averageSpeed)));
        // Focus and max effort time are treated as seconds and shown through getDurationStr; the
        // focus and difficulty deltas are already text and are shown as given.
        holder.mFocus.setText(item.focus == null ? na : getDurationStr(item.focus));
        holder.mMaxEffortTime.setText(item.maxEffortTime == null ? na : getDurationStr(item.maxEffortTime));
        holder.mDifficultyScore.setText(item.difficultyScore == null ? na : zeroDecFormat.format(item.difficultyScore));
        holder.mFocusDelta.setText(item.focusDelta == null ? na : item.focusDelta);


        // Buckets maxEffortTime, in seconds, into a word: 0 gives "None", under 10 gives "Brief",
        // 10 up to 60 gives "Sustained" and 60 or more gives "Prolonged". For 45 the row shows
        // "00:45" and "Sustained". A negative value matches no branch and stays na.
        String meteDeltaStr = na;
        if (item.maxEffortTime != null) {
            double r = item.maxEffortTime;
            if (r == 0) {
                meteDeltaStr = "None";
            } else if (r > 0 && r < 10) {
                meteDeltaStr = "Brief";
            } else if (r >= 10 && r < 60) {
                meteDeltaStr = "Sustained";
            } else if (r >= 60) {
                meteDeltaStr = "Prolonged";
            }
        }
        holder.mMaxEffortTimeDelta.setText(meteDeltaStr);


        holder.mDifficultyScoreDelta.setText(item.difficultyScoreDelta == null ? na: item.difficultyScoreDelta);
        holder.mTotalCalories.setText(item.totalCalories == null ? na : formatValueWithUnit(zeroDecFormat.format(item.totalCalories) , " kcals"));
        holder.mTotalFat.setText(item.totalFat == null ? na : formatValueWithUnit(zeroDecFormat.format(item.totalFat), " g"));
        holder.mTotalCarbs.setText(item.totalCarbs == null ? na : formatValueWithUnit(zeroDecFormat.format(item.totalCarbs), " g"));
        // Applies the item's stored expanded flag; the share icon that expandExtra shows when
        // collapsed is hidden on the next line, so legacy rows end up without it either way.
        expandExtra(holder, item.expanded);

        holder.mShareIcon.setVisibility(View.GONE);

        // Collects up to three image URLs in the fixed order map, street view, chart; a missing
        // URL is skipped, so page indices follow only the URLs present.
        List<String> pagerImages = new ArrayList<>(3);
        if (holder.mItem.activityMapUrl != null)
            pagerImages.add(holder.mItem.activityMapUrl);
        if (holder.mItem.streetViewUrl != null)
            pagerImages.add(holder.mItem.streetViewUrl);
        if (holder.mItem.chartViewUrl != null)
            pagerImages.add(holder.mItem.chartViewUrl);

        // Sizes the pager to the full display width at a 9:16 height ratio: 1080 px wide gives
        // (int) 607.5 = 607 px high. Resources.getSystem() supplies the device's display metrics
        // rather than the row's own width.
        ViewGroup.LayoutParams params = holder.mViewPager.getLayoutParams();
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.height = (int)(params.width * 0.5625);
        holder.mViewPager.setLayoutParams(params);

        if (pagerImages.size() == 0) {
            holder.mViewPager.setVisibility(View.GONE);
            holder.mPagerIndicator.setVisibility(View.GONE);
        } else {
            holder.mViewPager.setVisibility(View.VISIBLE);
            holder.mPagerIndicator.setVisibility(View.VISIBLE);

            // A new adapter is set on each bind, so a recycled pager pages through the current
            // item's URLs held in pagerImages.
            holder.mViewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Returns the number of URLs, with a minimum of one page.
                    return pagerImages.size() == 0 ? 1 : pagerImages.size();
                }

                // Inflates one page and loads its URL with Picasso, showing a loading image until
                // the load finishes and an error image on failure. It adds the page to the pager
                // and returns the page view itself as the key that isViewFromObject compares.
                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.pager_image_layout, container, false);
                    ImageView imageView = viewGroup.findViewById(R.id.image);
                    MyFitness item = holder.mItem;

                    if (pagerImages.size() == 0) {
                        imageView.setImageResource(R.drawable.image_loading);
                    } else {
                        RequestCreator requestCreator = Picasso.get().load(pagerImages.get(position));
                        requestCreator.placeholder(R.drawable.image_loading);
                        requestCreator.error(R.drawable.image_loading_error);
                        requestCreator.into(imageView);
                    }

                    ((ViewPager) container).addView(viewGroup, 0);

                    return viewGroup;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object view) {
                    // The cast requires the root of pager_image_layout to be a ConstraintLayout;
                    // any other root would throw here when a page is destroyed.
                    container.removeView((ConstraintLayout) view);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return object == view;
                }
            });

            // The dot indicator is linked only when there is more than one page; with one page it
            // stays INVISIBLE, so it keeps its space in the layout.
            if (pagerImages.size() > 1) {
                holder.mPagerIndicator.setVisibility(View.VISIBLE);
                holder.mPagerIndicator.setupWithViewPager(holder.mViewPager, true);
            }
            else {
                holder.mPagerIndicator.setVisibility(View.INVISIBLE);
            }
        }

        holder.mActivityDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same token flow as the server button, but the URL points at this activity's path
                // on the server.
                XertAuthHelper helper = new XertAuthHelper();
                helper.getAccessToken(new ICallback<String>() {
                    @Override
                    public void onResult(Exception ex, final String accessToken) {
                        final Activity activity = fragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Bundle bundle = new Bundle();
                                bundle.putString("View", "Activity Detail");
                                // The item is looked up again when the token arrives, using the
                                // position captured at bind time, so the URL uses whatever item
                                // sits at that position then.
                                MyFitness item = (MyFitness) itemAtPosition(position);

                                XertAuthHelper helper = new XertAuthHelper();
                                String url = helper.getServer() + "oauth/redirect/activities/" + item.path;
                                if (accessToken != null) {
                                    url += "?access_token=" + accessToken;
                                }
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                                mapIntent.setData(Uri.parse(url));
                                try {
                                    view.getContext().startActivity(mapIntent);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                });
            }
        });


        // Tapping the row animates the parent, rebinds all rows and opens the detail screen with
        // this holder's current text.
        UI.onClick(holder.mView, () -> {
            TransitionManager.beginDelayedTransition(parent);
            notifyDataSetChanged();

            goToActivity(holder.mView, holder);
                }
        );

    } // configureLegacyItemViewHolder

    /**
     * Packs the row into a Bundle for ActivityItemView. Some entries are copied from the holder's
     * text views, so the holder must be configured first; others are formatted again from mItem
     * with the same rules as the row. String concatenation turns a null activityType or freshness
     * into "null".
     */
    public void goToActivity(View view, ItemViewHolder holder) {
        Intent aIntent = new Intent(view.getContext(), ActivityItemView.class);
        Bundle mBundle = new Bundle();
        MyFitness mItem = holder.mItem;
        String unit = mDefaultParameters == null ? "metric" : mDefaultParameters.unit.toString();
        mBundle.putString("name", "" + holder.mName.getText());
        mBundle.putCharSequence("distance", mItem.distance == null ? na  : formatValueWithUnit(oneDecFormat.format(convertDistanceSpeedToDisplayUnit(unit,mItem.distance)),
                unit.equalsIgnoreCase("metric") ? " km" : " mi"));
        mBundle.putString("duration", "" + holder.mDuraction.getText());
        mBundle.putString("date", "" + holder.mDate.getText());
        mBundle.putCharSequence("elevation", mItem.totalElevation == null ? na : formatValueWithUnit(zeroDecFormat.format(convertElevationToDisplayUnit(unit,mItem.totalElevation)),
                unit.equalsIgnoreCase("metric") ? " m" : " ft"));
        mBundle.putString("activityType", ""+mItem.activityType);

        // breakthrough and medal are unboxed with 0 for null, so the detail screen sees a missing
        // value and 0 alike.
        mBundle.putInt("breakthrough", holder.mItem.breakthrough == null ? 0 : holder.mItem.breakthrough);
        mBundle.putInt("medal", holder.mItem.medal == null ? 0 : holder.mItem.medal);

        mBundle.putDouble("trainingStatus", holder.mItem.trainingStatus == null ? 0 : holder.mItem.trainingStatus);
        mBundle.putString("freshness", "" + holder.mItem.freshness);
        mBundle.putBoolean("hrdm", holder.mItem.isHRDM);

        mBundle.putString("tpDeltaStr", mItem.thresholdPowerDelta== null ? na : zeroDecFormat.format(mItem.thresholdPowerDelta));
        mBundle.putString("hieDeltaStr", mItem.highIntensityEnergyDelta == null ? na: zeroDecFormat.format(mItem.highIntensityEnergyDelta / 1000));
        mBundle.putString("ppDeltaStr", mItem.peakPowerDelta == null ? na : zeroDecFormat.format(mItem.peakPowerDelta));

        // The raw deltas are passed with 0 for null; hieVal stays in the unscaled unit while
        // hieDeltaStr was divided by 1000.
        mBundle.putDouble("tpVal", mItem.thresholdPowerDelta == null ? 0 : mItem.thresholdPowerDelta);
        mBundle.putDouble("hieVal", mItem.highIntensityEnergyDelta == null ? 0 : mItem.highIntensityEnergyDelta);
        mBundle.putDouble("ppVal", mItem.peakPowerDelta == null ? 0 : mItem.peakPowerDelta);

        mBundle.putCharSequence("TP", mItem.thresholdPower == null ? na : formatValueWithUnit(zeroDecFormat.format(mItem.thresholdPower), "W"));
        mBundle.putCharSequence("HIE", mItem.highIntensityEnergy == null ? na  : formatValueWithUnit(oneDecFormat.format(mItem.highIntensityEnergy / 1000), "kJ"));
        mBundle.putCharSequence("PP", mItem.peakPower == null ? na : formatValueWithUnit(zeroDecFormat.format(mItem.peakPower), "W"));


        mBundle.putString("Focus", "" + holder.mFocus.getText());
        mBundle.putString("Difficulty Score", "" + holder.mDifficultyScore.getText());
        mBundle.putString("Max Effort Time", "" + holder.mMaxEffortTime.getText());

        mBundle.putString("Focus Delta", "" + holder.mFocusDelta.getText());
        mBundle.putString("Difficulty Score Delta", "" + holder.mDifficultyScoreDelta.getText());
        mBundle.putString("Max Effort Time Delta", "" + holder.mMaxEffortTimeDelta.getText());

        mBundle.putCharSequence("Equivalent Power", mItem.equivalentPower == null?na:formatValueWithUnit(zeroDecFormat.format(mItem.equivalentPower), "W"));
        mBundle.putCharSequence("Strain Score", mItem.strainScore == null?na:formatValueWithUnit(zeroDecFormat.format(mItem.strainScore), " XSS"));

        mBundle.putString("Max Power", "" + holder.mMaxPower.getText());
        mBundle.putString("Average Power", "" + holder.mAvgPower.getText());
        mBundle.putString("Max Heart Rate", "" + holder.mMaxHeartRate.getText());
        mBundle.putString("Average Heart Rate", "" + holder.mAvgHeartRate.getText());
        mBundle.putString("Max Speed", "" + holder.mMaxSpeed.getText());
        mBundle.putString("Average Speed", "" + holder.mAverageSpeed.getText());
        mBundle.putString("Power Text", "" + holder.mPowerText.getText());
        mBundle.putString("Heart Rate Text", "" + holder.mHeartText.getText());
        mBundle.putString("Speed Text", "" + holder.mSpeedText.getText());

        mBundle.putCharSequence("Total Calories", mItem.totalCalories == null ? na : formatValueWithUnit(zeroDecFormat.format(mItem.totalCalories), " kcals"));
        mBundle.putCharSequence("Total Fat", mItem.totalFat == null ? na : formatValueWithUnit(zeroDecFormat.format(mItem.totalFat), " g"));
        mBundle.putCharSequence("Total Carbs", mItem.totalCarbs == null ? na : formatValueWithUnit(zeroDecFormat.format(mItem.totalCarbs), " g"));


        // This URL carries no access token, unlike the URLs opened from the buttons.
        XertAuthHelper helper = new XertAuthHelper();
        String aURl = helper.getServer() + "oauth/redirect/activities/" + mItem.path;

        mBundle.putString("URL", aURl);
        // Missing image URLs are sent as empty strings rather than left out.
        mBundle.putString("Chart URL", holder.mItem.chartViewUrl == null ? "" : holder.mItem.chartViewUrl);
        mBundle.putString("Activity URL", holder.mItem.activityMapUrl == null ? "" : holder.mItem.activityMapUrl);
        mBundle.putString("Street URL", holder.mItem.streetViewUrl == null ? "" : holder.mItem.streetViewUrl);

        aIntent.putExtras(mBundle);
        view.getContext().startActivity(aIntent);
    }

    /**
     * Truncates the seconds to an int, then splits them into hours, minutes and seconds. Minutes
     * and seconds are zero-padded, and the hour is shown unpadded only when non-zero. 3725 gives
     * "1:02:05", 125 gives "02:05" and 59.9 gives "00:59"; null yields na.
     */
    public final String getDurationStr(Double origDuration)
    {
        String dura = na;
        if (origDuration != null) {
            int duration = (int)(double)origDuration;
            int hour = duration / 3600;
            int minutes = (duration - hour * 3600) / 60;
            int seconds = (duration - hour * 3600 - minutes * 60);

            String s = hour == 0 ? "" : (hour + ":");

            s += (minutes < 10 ? ("0" +minutes) : minutes) + ":";
            s += seconds < 10 ? ("0" + seconds) : seconds;

            dura = s;
        }
        return dura;
    }

    /**
     * Shows or hides every detail field together and swaps the arrow image; the share icon always
     * takes the opposite visibility.
     */
    public void expandExtra(final ItemViewHolder holder, boolean isExpand) {
        holder.mExpandIcon.setImageDrawable(getDrawableHelper(holder.mExpandIcon.getContext(),
                isExpand ? R.drawable.expand_up_arrow : R.drawable.expand_down_arrow));
        int v = isExpand ? View.VISIBLE : View.GONE;
        holder.mShareIcon.setVisibility(!isExpand ? View.VISIBLE : View.GONE);

        holder.mEquivalentPower.setVisibility(v);
        holder.mMaxPower.setVisibility(v);
        holder.mAvgPower.setVisibility(v);
        holder.mEquivalentPowerText.setVisibility(v);

        holder.mStrainScore.setVisibility(v);
        holder.mMaxHeartRate.setVisibility(v);
        holder.mAvgHeartRate.setVisibility(v);
        holder.mStrainScoreText.setVisibility(v);
        holder.mMaxSpeed.setVisibility(v);
        holder.mAverageSpeed.setVisibility(v);

        holder.mFocus.setVisibility(v);
        holder.mMaxEffortTime.setVisibility(v);
        holder.mDifficultyScore.setVisibility(v);
        holder.mFocusText.setVisibility(v);
        holder.mMaxEffortTimeText.setVisibility(v);
        holder.mDifficultyScoreText.setVisibility(v);

        holder.mFocusDelta.setVisibility(v);
        holder.mMaxEffortTimeDelta.setVisibility(v);
        holder.mDifficultyScoreDelta.setVisibility(v);

        holder.mTotalCalories.setVisibility(v);
        holder.mTotalFat.setVisibility(v);
        holder.mTotalCarbs.setVisibility(v);
        holder.mTotalCaloriesText.setVisibility(v);
        holder.mTotalFatText.setVisibility(v);
        holder.mTotalCarbsText.setVisibility(v);

        holder.mDividerLine.setVisibility(v);

        holder.mBackground2.setVisibility(v);

        holder.mMaxText.setVisibility(v);
        holder.mAvgText.setVisibility(v);
        holder.mPowerText.setVisibility(v);
        holder.mHeartText.setVisibility(v);
        holder.mSpeedText.setVisibility(v);
        holder.mActivityDetailBtn.setVisibility(v);

        // Rewires the vertical chain. A visible pager sits under the detail button when expanded
        // or under the expand icon when collapsed, with the end spacer under the pager; with no
        // pager the spacer takes that place. Changing LayoutParams fields in place does not
        // trigger layout, so requestLayout follows each change.
        if (holder.mViewPager.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mViewPager.getLayoutParams();

            if (isExpand)
                layoutParams.topToBottom = holder.mActivityDetailBtn.getId();
            else
                layoutParams.topToBottom = holder.mExpandIcon.getId();

            holder.mViewPager.requestLayout();

            layoutParams = (ConstraintLayout.LayoutParams) holder.mEndSpacer.getLayoutParams();
            layoutParams.topToBottom = holder.mViewPager.getId();
            holder.mEndSpacer.requestLayout();
        }
        else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.mEndSpacer.getLayoutParams();
            if (isExpand)
                layoutParams.topToBottom = holder.mActivityDetailBtn.getId();
            else
                layoutParams.topToBottom = holder.mExpandIcon.getId();
            holder.mEndSpacer.requestLayout();
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever items above it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for layouts that need no cached views; binding finds views by id or only sets a click
     * listener. Because it is a non-static inner class, each instance keeps a reference to this
     * adapter.
     */
    public class GenericViewHolder extends RecyclerView.ViewHolder {

        public GenericViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Caches the label that binding fills with the item's name().
     */
    public class PartialLoadingViewHolder extends RecyclerView.ViewHolder {

        public final TextView mName;

        public PartialLoadingViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.name);
        }
    }


}
