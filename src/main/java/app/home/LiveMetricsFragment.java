/*
 * Extends the session member list so that each member also shows live metrics taken from the
 * session's athlete source. bindItem finds the member's Head2HeadRow and builds metric items from
 * its JSON, giving power a zone colour. It then renders them into the first row of a grid, reusing
 * the label views while the metric keys stay the same. setItems sorts incoming members and posts a
 * list refresh only while sessionSource is active. setUpdatesEnabled starts or stops the athlete
 * source together with listener registration. It is driven by workout events, onPause and
 * onDestroy.
 */
package app.home;

import app.model.ModelHolder;

import app.back.DeviceEventTask;
import connection.ConnectionTimer;
import app.ui2.PersistedSetting;
import app.ui2.Utils;
import app.fitness.ui.DeferredLabelUpdate;
import app.fitness.ui.SpannableLabelView;
import app.fitness.ui.WorkoutListener;
import app.head2head.AthleteSource;
import app.head2head.Head2HeadRow;
import app.head2head.ItemHolder;
import app.head2head.MetricItem;
import app.head2head.TypedSlot;
import app.metric.UnitFormat;
import app.session.Session;
import app.session.SessionManager;
import app.sync2.TaskDispatcher;
import app.ui.ListRefreshTask;
import app.ui.ProfileViewHolder;
import app.ui3.GridLayout;
import app.ui3.WeightedRow;
import app.util.AppUtils;
import app.util2.PermissionHelper;
import app.zones.EventBuilder;
import singleton.StringResources;
import user.User;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.xertebc.MainService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class LiveMetricsFragment extends SessionListFragment implements ItemHolder, WorkoutListener {
    /**
     * Set by setItems and returned by getDisplayedItems. It stays null until the first setItems
     * call.
     */
    public List displayedItems;
    /**
     * Must be assigned before setItems runs, because setItems reads isActive on it.
     */
    public ConnectionTimer sessionSource;

    public LiveMetricsFragment(Session session) {
        super(session);
    }

    @Override
    public String getTitle(User user) {
        // Returns the plain full name, so the parent's owner-specific template is not used for
        // titles here.
        return user.getFullName();
    }

    @Override
    public void bindItem(ProfileViewHolder viewHolder, User user) {
        super.bindItem(viewHolder, user);

        View root = viewHolder.itemView;
        // Container for the metric grid. It is hidden when there is no row or no metric to show.
        LinearLayout linearLayout = (LinearLayout) root.findViewById(2131361904);
        // On large screens the metric container takes layout weight 40 and a sibling layout loses
        // its padding.
        if (StringResources.isLargeScreen()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.weight = 40;
            linearLayout.setLayoutParams(params);
            LinearLayout linearLayout2 = (LinearLayout) root.findViewById(2131362486);
            linearLayout2.setPadding(0, 0, 0, 0);
        }
        Head2HeadRow row = this.session.getAthleteSource().findRow(user.getId());
        // A member with no live row shows no metrics and keeps full opacity. The click action
        // below is still set.
        if (row == null) {
            linearLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            root.setAlpha(1.0f);
        } else {
            List fieldKeys;
            // The chosen key list filters which metrics appear. An empty list lets every metric
            // that is present in the row through.
            if (AppUtils.isFeatureEnabled()) {
                fieldKeys = Head2HeadRow.fieldKeys;
            } else {
                fieldKeys = Head2HeadRow.fieldKeysCopy;
            }

            ArrayList arrayList = new ArrayList();
            // Each metric is added only when the row JSON has its key and the filter allows it.
            // The order is fixed as power, intensity, hr, speed, behind, mpa, and the in-place
            // update below relies on this order to match items to views by position.
            if (((JSONObject) row.data.target).has("power")) {
                if (fieldKeys.isEmpty() || fieldKeys.contains("power")) {
                    double power = ((JSONObject) row.data.target).optDouble("power", 0);
                    // Defaults used when fields are missing: mpa 1000, pp 1000, tp 250, hie 20000.
                    // power is known to be present because of the has check.
                    double mpa = ((JSONObject) row.data.target).optDouble("mpa", 1000);
                    double peakPower = ((JSONObject) row.data.target).optDouble("pp", 1000);
                    double thresholdPower = ((JSONObject) row.data.target).optDouble("tp", 250);
                    double highIntensityEnergy = ((JSONObject) row.data.target).optDouble("hie", 20000);
                    MainService mainService = MainService.getInstance();
                    // The colour stays black whenever MainService or its dispatcher is null.
                    int color = Color.BLACK;
                    if (mainService != null) {
                        TaskDispatcher taskDispatcher = mainService.dispatcher;
                        if (taskDispatcher != null) {
                            // scaledEnergy is sqrt(max(0, pp - mpa) / (pp - tp)) * hie. With pp
                            // 1000, mpa 700, tp 250 and hie 20000 this is sqrt(300/750) * 20000 ≈
                            // 12649. With the defaults, pp equals mpa, so the result is 0.
                            double scaledEnergy = Math.sqrt(Math.max(0.0d, peakPower - mpa) / (peakPower - thresholdPower)) * highIntensityEnergy;
                            ModelHolder modelHolder = (ModelHolder) taskDispatcher.source;
                            // The upper and lower bounds both come from zoneBoundary, using the
                            // zone model's high and low threshold settings with the same power
                            // figures.
                            double upperBound = StringResources.zoneBoundary(((PersistedSetting) ((EventBuilder) modelHolder.zones).highThreshold).value, peakPower, thresholdPower, scaledEnergy, highIntensityEnergy);
                            double lowerBound = StringResources.zoneBoundary(((PersistedSetting) ((EventBuilder) modelHolder.zones).lowThreshold).value, peakPower, thresholdPower, scaledEnergy, highIntensityEnergy);
                            // Below the lower bound the colour is blue under tp - hie/400, green
                            // under tp, and yellow otherwise. With tp 250 and hie 20000 the blue
                            // cut is 200, so 180 is blue and 230 is green. Between the two bounds
                            // the colour is orange. At or above the upper bound it is red below
                            // the dispatcher's getTotalDistance value and purple otherwise.
                            if (power < lowerBound) {
                                if (power < thresholdPower - highIntensityEnergy / 400) {
                                    color = Utils.COLOR_BLUE;
                                } else {
                                    color = power < thresholdPower ? Utils.COLOR_GREEN : Utils.COLOR_YELLOW;
                                }
                            } else if (power < upperBound) {
                                color = Utils.COLOR_ORANGE;
                            } else {
                                color = power < taskDispatcher.getTotalDistance() ? Utils.COLOR_RED : Utils.COLOR_PURPLE;
                            }
                        }
                    }
                    double optDouble = ((JSONObject) row.data.target).optDouble("power", 0);
                    // The label resource depends on screen size. The value is formatted as a whole
                    // number.
                    int labelRes = StringResources.isLargeScreen() ? 2131952159 : 2131952157;
                    String formatted = UnitFormat.wholeFormat.format(optDouble);
                    TypedSlot typedSlot = new TypedSlot(formatted, labelRes, "power");
                    // The chosen colour is kept in the slot's index field. It is later passed to
                    // DeferredLabelUpdate or setSpannedText in place of the default 1.
                    typedSlot.index = color;
                    arrayList.add(typedSlot);
                }
            }
            if (((JSONObject) row.data.target).has("intensity")) {
                if (fieldKeys.isEmpty() || fieldKeys.contains("intensity")) {
                    arrayList.add(new MetricItem(UnitFormat.decimalFormat.format(((JSONObject) row.data.target).optDouble("intensity", 0)), 2131951879, "intensity"));
                }
            }
            if (((JSONObject) row.data.target).has("hr")) {
                if (fieldKeys.isEmpty() || fieldKeys.contains("hr")) {
                    arrayList.add(new MetricItem(UnitFormat.wholeFormat.format(((JSONObject) row.data.target).optDouble("hr", 0)), 2131951865, "hr"));
                }
            }
            if (((JSONObject) row.data.target).has("speed")) {
                if (fieldKeys.isEmpty() || fieldKeys.contains("speed")) {
                    double speed = ((JSONObject) row.data.target).optDouble("speed", 0);
                    int speedLabelRes = StringResources.isLargeScreen() ? 2131952293 : 2131952290;
                    // Speed goes through formatDistanceValue and uses its own large-screen or
                    // regular label resource.
                    arrayList.add(new MetricItem(UnitFormat.formatDistanceValue(speed), speedLabelRes, "speed"));
                }
            }
            if (((JSONObject) row.data.target).has("behind")) {
                if (fieldKeys.isEmpty() || fieldKeys.contains("behind")) {
                    // The behind distance is formatted with formatDistance, passing true as the
                    // second argument.
                    arrayList.add(new MetricItem(UnitFormat.formatDistance(((JSONObject) row.data.target).optDouble("behind", 0), true), 2131951846, "behind"));
                }
            }
            if (((JSONObject) row.data.target).has("mpa")) {
                if (fieldKeys.isEmpty() || fieldKeys.contains("mpa")) {
                    arrayList.add(new MetricItem(UnitFormat.wholeFormat.format(((JSONObject) row.data.target).optDouble("mpa", 1000)), 2131952034, "mpa"));
                }
            }
            // When nothing passes the filter, only the container is hidden. Alpha and photo are
            // not touched on this path.
            if (arrayList.size() == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                // Staleness is the larger of local time since row.timestamp and the row's own age
                // field. A row received 3 s ago with age 4 is fresh (4 ≤ 5). A row received 6 s
                // ago is dimmed whatever its age.
                long now = System.currentTimeMillis();
                long timestamp = row.timestamp;
                double age = ((JSONObject) row.data.target).optDouble("age", 0);
                long elapsedMillis = now - timestamp;
                double elapsedSeconds = elapsedMillis / 1000.0;
                // Data older than five seconds is shown dimmed
                if (Math.max(elapsedSeconds, age) > 5.0) {
                    root.setAlpha(0.25f);
                    // Stale rows swap the photo for a fixed drawable. Fresh rows load photoUrl, or
                    // fall back to another drawable when the URL is empty.
                    viewHolder.photo.setImageResource(2131231160);
                } else {
                    root.setAlpha(1.0f);
                    String photoUrl = viewHolder.photoUrl;
                    if (StringResources.isEmpty(photoUrl)) {
                        viewHolder.photo.setImageResource(2131230902);
                    } else {
                        ImageView imageView = viewHolder.photo;
                        StringResources.loadImage(imageView, photoUrl, null);
                    }
                }
                linearLayout.setVisibility(View.VISIBLE);
                // The grid is created and attached only on the first bind. Later binds expect it
                // to be child 0 of the container.
                GridLayout gridLayout = linearLayout.getChildCount() == 0 ? new GridLayout(this.getContext()) : (GridLayout) linearLayout.getChildAt(0);
                if (linearLayout.getChildCount() == 0) {
                    StringResources.attach(gridLayout, linearLayout);
                }
                // Only the first row of the grid is used. It is added on the first bind.
                WeightedRow weightedRow = gridLayout.getChildCount() == 0 ? gridLayout.addRow() : (WeightedRow) gridLayout.getChildAt(0);
                // Label views are rebuilt when the metric count or the metric keys change. Otherwise
                // values are updated in place by position, and titles and keys are not rewritten.
                if (weightedRow.getChildCount() == 0 || weightedRow.getChildCount() != arrayList.size() || keysDiffer(weightedRow, arrayList)) {
                    weightedRow.removeAllViews();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        MetricItem metricItem = (MetricItem) it2.next();
                        Context context = this.getContext();
                        // Each label view is inflated from a layout, given a background colour and
                        // tagged with its metric key. keysDiffer compares against this tag on
                        // later binds.
                        SpannableLabelView spannableLabelView = new SpannableLabelView(context);
                        spannableLabelView.labelSpan = null;
                        LayoutInflater.from(context).inflate(2131558666, spannableLabelView, true);
                        spannableLabelView.titleView = (TextView) spannableLabelView.findViewById(2131362910);
                        spannableLabelView.valueView = (TextView) spannableLabelView.findViewById(2131363063);
                        spannableLabelView.setBackgroundColor(Utils.getCachedColor(this.getContext(), 2131100539));
                        spannableLabelView.setTag(metricItem.key);
                        if (metricItem instanceof TypedSlot) {
                            // Text is applied through DeferredLabelUpdate posted to the main
                            // thread. Typed slots pass their colour and other items pass 1.
                            PermissionHelper.runOnMainThread(new DeferredLabelUpdate(spannableLabelView, metricItem.key, StringResources.getString(metricItem.labelRes), metricItem.value, ((TypedSlot) metricItem).index));
                        } else {
                            PermissionHelper.runOnMainThread(new DeferredLabelUpdate(spannableLabelView, metricItem.key, StringResources.getString(metricItem.labelRes), metricItem.value, 1));
                        }
                        weightedRow.addWeightedView(spannableLabelView);
                    }
                } else {
                    // This branch is reached only when the child count equals the item count and
                    // every key matches, so get(index) stays in range.
                    int index = 0;
                    while (index < weightedRow.getChildCount()) {
                        MetricItem metricItem2 = (MetricItem) arrayList.get(index);
                        SpannableLabelView spannableLabelView2 = (SpannableLabelView) weightedRow.getChildAt(index);
                        if (metricItem2 instanceof TypedSlot) {
                            // A typed slot updates through setSpannedText with its colour. Other
                            // items only replace the value text.
                            spannableLabelView2.setSpannedText(metricItem2.value, ((TypedSlot) metricItem2).index);
                        } else {
                            TextView textView = spannableLabelView2.valueView;
                            String value = metricItem2.value;
                            textView.setText(value);
                        }
                        index++;
                    }
                }
            }
        }
        int position = viewHolder.getAdapterPosition();
        String id = user.getId();
        // Set on every bind, including when there is no row. It carries the adapter position, the
        // code 2, this fragment and the user id.
        StringResources.setClickAction(root, new DeviceEventTask(position, 2, this, id));
        user.isCurrentUser();
    }

    /**
     * Compares, by position, each child view's tag with the key of the item at the same index. The
     * caller checks the counts first, so items has at least as many entries as the row has
     * children.
     */
    private static boolean keysDiffer(WeightedRow row, List items) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!((MetricItem) items.get(i)).key.equals(row.getChildAt(i).getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return 2131558530;
    }

    @Override
    public List getDisplayedItems() {
        return this.displayedItems;
    }

    @Override
    public String getHeaderText() {
        return this.getString(2131952226);
    }

    @Override
    public boolean shouldShowHeader() {
        // The header is hidden on large screens and shown otherwise.
        return !StringResources.isLargeScreen();
    }

    @Override
    public void sortItems(List list) {
        Session currentSession = SessionManager.getInstance().getCurrentSession();
        // Sorts with RankingComparator mode 0, while the parent uses mode 1. It ranks against
        // SessionManager's current session, not this.session.
        Collections.sort(list, new RankingComparator(currentSession, 0));
    }

    /**
     * Starting or stopping the athlete source always goes together with adding or removing this
     * fragment as its listener.
     */
    public final void setUpdatesEnabled(boolean enabled) {
        if (enabled) {
            this.session.getAthleteSource().start();
            this.setRegistered(true);
        } else {
            this.session.getAthleteSource().stop();
            this.setRegistered(false);
        }
    }

    public final void setRegistered(boolean registered) {
        AthleteSource athleteSource = this.session.getAthleteSource();
        if (registered) {
            athleteSource.addListener(this);
        } else {
            athleteSource.removeListener(this);
        }
    }

    @Override
    public List getItems() {
        // Returns the session's live member list itself, not a sorted copy.
        return this.session.getMembers();
    }

    @Override
    public void setItems(List list) {
        this.sortItems(list);
        this.displayedItems = list;
        // The sorted list is stored even when the source is inactive. Only the refresh is skipped.
        if (!this.sessionSource.isActive()) {
            return;
        }
        PermissionHelper.runOnMainThread(new ListRefreshTask(this, 0));
    }

    @Override
    public void onTargetsChanged() {
        // Workout events turn on or off both the athlete source updates and the SessionManager
        // subscription together.
        this.setUpdatesEnabled(true);
        updateSubscription(true);
    }

    @Override
    public void onWorkoutReset() {
        this.setUpdatesEnabled(false);
        updateSubscription(false);
    }

    @Override
    public void onSessionChanged(Session session) {
        // The listener is removed before the parent replaces this.session and is added again
        // afterwards, so registration moves to the new session's athlete source.
        this.setRegistered(false);
        super.onSessionChanged(session);
        this.setRegistered(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy and onPause stop athlete updates. The inherited onResume only re-subscribes to
        // SessionManager and does not restart the athlete source.
        this.setUpdatesEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setUpdatesEnabled(false);
    }
}
