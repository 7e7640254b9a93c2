/*
 * Feeds the dashboard's RecyclerView from one mixed list. getItemViewType maps each element's
 * class to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills it. The header row (type 0) reads the athlete's name, profile and physiology model from
 * the UserSession and AppSettings singletons rather than from the list. Server activity summaries
 * (1), rides kept on the device (6), a fallback message (7), an account row (8) and the closing
 * server entry (9) each have their own binding. Types 2 to 5 and any other type get a metric
 * holder that is left unbound. Taps and deletes go to runnables and listeners that call back into
 * the host DashboardFragment.
 */
package app.activities.list;

import app.home.ui.MultiCallback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.UI.WindowAwareLinearLayout;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;

import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import app.ui2.TextItem;
import app.ui2.Utils;

import app.home.ui.DispatchTask;

import app.metric.UnitFormat;

import app.ride.data.ActivitySummary;

import data.store.AccountItem;
import data.store.DateProvider;
import data.store.FallbackItem;
import data.store.HeaderItem;

import app.activities.data.ActivityItem;

import app.task.MultiTaskRunnable;

import app.session.Session;

import app.workout.Worker;

import app.model.ModelHolder;

import route.tracking.AppSettings;

import user.UserSession;

import singleton.StringResources;

import app.net.NetworkUtils;

import app.text.TextFormat;

import app.strings.StringBuilders;

import app.format.DateFormats;

import app.display.DisplayFormatter;

import binding.ErrorViewHolder;

import R.MultiTypeHolder;

import app.util.ArrayUtils;

public final class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set on each onCreateViewHolder call. The type 7 binding reads its context, so that binding
     * relies on a holder having been created first.
     */
    public ViewGroup recyclerParent;
    public final DashboardFragment host;
    /**
     * Every element is cast to DateProvider when its view type is chosen, so any other object in
     * the list throws ClassCastException. The adapter only reads the list by position and never
     * changes it.
     */
    public final ArrayList items;
    public final ModelHolder athleteData;
    public final SimpleDateFormat dateTimeFormat;
    public final SimpleDateFormat timeFormat;
    public final DecimalFormat wholeNumberFormat;
    public final DecimalFormat oneDecimalFormat;
    /**
     * Shown in place of a missing duration or activity date.
     */
    public final String unavailableText;

    /**
     * Joins value and unit through TextFormat.concat, then shrinks everything after the first
     * str.length() characters to half size. For "250" and "W", only the text after "250" is drawn
     * smaller.
     */
    public static SpannableStringBuilder withUnit(String str, String str2) {
        CharSequence charSequenceConcat = TextFormat.concat(str, str2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequenceConcat);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), str.length(), spannableStringBuilder.toString().length(), 33);
        return spannableStringBuilder;
    }

    /**
     * Both resource helpers pass a null theme, so theme attributes inside the resource are not
     * resolved.
     */
    public static int getColorCompat(Context context, int resId) {
        Resources resources = context.getResources();
        return resources.getColor(resId, null);
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        Resources resources = context.getResources();
        return resources.getDrawable(resId, null);
    }

    /**
     * Truncates to whole seconds and splits them into hours, minutes and seconds. For 3725.9 that
     * gives 1, 2 and 5. The hour part and its colon are left out when hours is 0. Minutes and
     * seconds under 10 go through TextFormat.pad with "0".
     */
    public final String formatDuration(Double d) {
        if (d == null) {
            return this.unavailableText;
        }
        int hours = d.intValue() / 3600;
        int minutes = (d.intValue() - (3600 * hours)) / 60;
        int seconds = (d.intValue() - (3600 * hours)) - (minutes * 60);
        return StringBuilders.create(hours != 0 ? hours + ":" : "")
                .append(minutes < 10 ? (Object) TextFormat.pad("0", minutes) : (Object) Integer.valueOf(minutes)).append(":")
                .append(seconds < 10 ? (Object) TextFormat.pad("0", seconds) : (Object) Integer.valueOf(seconds)).toString();
    }

    /**
     * The three casts throw ClassCastException unless the holder's nameItem, ftpSetting and
     * summaryItem have those types. Each item is saved to Realm as soon as the adapter is built.
     */
    public ActivityListAdapter(ArrayList arrayList, DashboardFragment dashboardFragment, ModelHolder modelHolder) {
        this.unavailableText = "N/A";
        this.oneDecimalFormat = new DecimalFormat("0.0");
        this.wholeNumberFormat = new DecimalFormat("0");
        this.items = arrayList;
        this.host = dashboardFragment;
        new DisplayFormatter();
        this.dateTimeFormat = new SimpleDateFormat("MMM d, yyyy @ h:mm a");
        this.timeFormat = new SimpleDateFormat(" @ h:mm a");
        this.athleteData = modelHolder;
        ((TextItem) modelHolder.nameItem).saveToRealm();
        ((PersistedSetting) modelHolder.ftpSetting).saveToRealm();
        ((TextItem) modelHolder.summaryItem).saveToRealm();
    }

    /**
     * The types are tested in this order, so an element that matches several checks gets the
     * first. An ActivitySummary that is not synced becomes an ordinary activity row (1), and
     * anything unmatched gets 2.
     */
    @Override
    public final int getItemViewType(int i) {
        DateProvider dateProvider = (DateProvider) this.items.get(i);
        if (dateProvider instanceof HeaderItem) {
            return 0;
        }
        if (dateProvider instanceof FallbackItem) {
            return 7;
        }
        if (dateProvider instanceof AccountItem) {
            return 8;
        }
        // The parser's closing entry (synced, no date) says more rides are on the server.
        if (dateProvider instanceof ActivitySummary) {
            return ((ActivitySummary) dateProvider).synced ? 9 : 1;
        }
        if (dateProvider instanceof ActivityItem) {
            return 6;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        View view = viewHolder.itemView;
        switch (viewHolder.getItemViewType()) {
            case 0:
                StatViewHolder statViewHolder = (StatViewHolder) viewHolder;
                UserSession userSession = UserSession.getInstance();
                StringResources.setOnClick(statViewHolder.separatorView, new DispatchTask(21, statViewHolder));
                ModelHolder modelHolder = userSession.store;
                // Builds the display name so that a space appears only between two parts. First
                // "Ann" with no last name gives "Ann"; no first name with last "Lee" gives "Lee".
                StringBuffer stringBuffer = new StringBuffer();
                String firstName = AppSettings.getInstance().getSettings().getString("userFirstName");
                String lastName = AppSettings.getInstance().getSettings().getString("userLastName");
                stringBuffer.append(firstName != null ? firstName : "");
                if (lastName != null && stringBuffer.length() > 0) {
                    stringBuffer.append(" ");
                }
                if (lastName == null) {
                    lastName = "";
                }
                stringBuffer.append(lastName);
                statViewHolder.titleText.setText(stringBuffer.toString());
                // The athlete type string is shown here and also serves below as the key into the
                // type-name arrays.
                String athleteType = userSession.getCurrentProfile().values.getString("athlete");
                statViewHolder.subtitleText.setText(athleteType);
                // The name item's text is used as an image URL. A null or empty value falls back
                // to a fixed drawable.
                String avatarUrl = ((TextItem) modelHolder.nameItem).text;
                ImageView avatarView = statViewHolder.iconImage;
                if (avatarUrl != null && avatarUrl.length() > 0) {
                    StringResources.loadImage(avatarView, avatarUrl, null);
                } else {
                    avatarView.setImageResource(2131230902);
                }
                double ftpValue = ((PersistedSetting) modelHolder.ftpSetting).value;
                // The setting is scaled by 20 to a width in dp and truncated to int, then
                // converted to pixels with the screen density and kept at 1 px or more. For
                // example, 2.5 at density 3.0 gives 50 dp and 150 px, while 0.04 truncates to 0
                // and becomes 1 px.
                int scaledWidth = (int) (ftpValue * 20.0d);
                View freshnessBar = statViewHolder.highlightView;
                int barWidth = Math.round(scaledWidth * freshnessBar.getResources().getDisplayMetrics().density);
                if (barWidth == 0) {
                    barWidth = 1;
                }
                freshnessBar.getLayoutParams().width = barWidth;
                String freshness = ((TextItem) modelHolder.freshnessItem).text;
                Context colorContext;
                int colorResId;
                // Each of the five freshness labels, compared without regard to case, picks its
                // own color resource. Any other text, including null, gets a default color.
                if ("Fresh".equalsIgnoreCase(freshness)) {
                    colorContext = freshnessBar.getContext();
                    colorResId = 2131099805;
                } else {
                    if ("Very Fresh".equalsIgnoreCase(freshness)) {
                        colorContext = freshnessBar.getContext();
                        colorResId = 2131099807;
                    } else {
                        if ("Detraining".equalsIgnoreCase(freshness)) {
                            colorContext = freshnessBar.getContext();
                            colorResId = 2131099804;
                        } else {
                            if ("Tired".equalsIgnoreCase(freshness)) {
                                colorContext = freshnessBar.getContext();
                                colorResId = 2131099806;
                            } else {
                                if ("Very Tired".equalsIgnoreCase(freshness)) {
                                    colorContext = freshnessBar.getContext();
                                    colorResId = 2131099808;
                                } else {
                                    colorContext = freshnessBar.getContext();
                                    colorResId = 2131099714;
                                }
                            }
                        }
                    }
                }
                freshnessBar.setBackgroundColor(StatViewHolder.resolveColor(colorContext, colorResId));
                // Cycling profiles use the rider type names with the matching duration and label
                // arrays; every other sport uses the sprinter names and the power-duration arrays.
                // Both duration and label arrays are indexed by the position found among the
                // names, so they must be at least as long as the names.
                boolean isCycling = "Cycling".equals(userSession.getCurrentProfile().getSport());
                String[] sprinterTypes = UserSession.sprinterTypeNames;
                String[] riderTypes = UserSession.riderTypeNames;
                String[] typeNames = isCycling ? riderTypes : sprinterTypes;
                int[] durations = "Cycling".equals(userSession.getCurrentProfile().getSport()) ? UserSession.durationSeconds : UserSession.powerDurationSeconds;
                int typeIndex = ArrayUtils.indexOf(typeNames, athleteType);
                int targetDuration;
                if (typeIndex < 0) {
                    // Unknown athlete types fall back to the last duration
                    if (durations.length == 0) {
                        throw new NoSuchElementException("Array is empty.");
                    }
                    targetDuration = durations[durations.length - 1];
                } else {
                    targetDuration = durations[typeIndex];
                }
                PhysiologyDefaults physiologyDefaults = (PhysiologyDefaults) modelHolder.physiology;
                // The chosen duration is passed to StringResources.solveEquationRoot with peak
                // power, threshold power, a zero and the high-intensity energy. The result is
                // shown in the last stat line.
                double targetPower = StringResources.solveEquationRoot((double) targetDuration, ((ScaledParameter) physiologyDefaults.peakPower).value, ((ScaledParameter) physiologyDefaults.thresholdPower).value, 0.0d, ((ScaledParameter) physiologyDefaults.highIntensityEnergy).value);
                PhysiologyDefaults physiologyDefaults2 = (PhysiologyDefaults) modelHolder.physiology;
                double primaryValue = ((ScaledParameter) physiologyDefaults2.thresholdPower).value;
                // Threshold power minus the energy value divided by 400. For example, 280 and
                // 20000 give 280 - 50 = 230 W.
                double adjustedPower = primaryValue - (((ScaledParameter) physiologyDefaults2.highIntensityEnergy).value / 400.0d);
                NumberFormat wholeFormat = statViewHolder.wholeNumberFormat;
                statViewHolder.valueText.setText(wholeFormat.format(primaryValue));
                statViewHolder.unitText.setText(StatViewHolder.spanUnit(wholeFormat.format(adjustedPower), "W"));
                NumberFormat decimalFormat = statViewHolder.oneDecimalFormat;
                // Energy is shown in kJ with one decimal, so 20000 reads as "20.0" followed by
                // "kJ".
                statViewHolder.labelText.setText(StatViewHolder.spanUnit(decimalFormat.format(((ScaledParameter) ((PhysiologyDefaults) modelHolder.physiology).highIntensityEnergy).value / 1000.0d), "kJ"));
                statViewHolder.primaryStatText.setText(StatViewHolder.spanUnit(wholeFormat.format(((ScaledParameter) ((PhysiologyDefaults) modelHolder.physiology).peakPower).value), "W"));
                String[] labelTypeNames = "Cycling".equals(userSession.getCurrentProfile().getSport()) ? riderTypes : sprinterTypes;
                String[] labels = "Cycling".equals(userSession.getCurrentProfile().getSport()) ? UserSession.powerLabels : UserSession.shortPowerLabels;
                int labelIndex = ArrayUtils.indexOf(labelTypeNames, athleteType);
                // An athlete type that is not found in the names shows a literal "N/A".
                statViewHolder.secondaryStatText.setText(labelIndex < 0 ? "N/A" : labels[labelIndex]);
                // The four named types, compared without regard to case, show the target power
                // converted through toWattsPerKg with one decimal and "W/kg". Every other type
                // shows whole watts.
                statViewHolder.tertiaryStatText.setText((!"Road Sprinter".equalsIgnoreCase(athleteType) && !"Puncheur".equalsIgnoreCase(athleteType) && !"GC Specialist".equalsIgnoreCase(athleteType) && !"Climber".equalsIgnoreCase(athleteType)) ? StatViewHolder.spanUnit(wholeFormat.format(targetPower), "W") : StatViewHolder.spanUnit(decimalFormat.format(userSession.toWattsPerKg(targetPower)), "W/kg"));
                break;
            case 1:
                // The guard makes this branch do nothing if a holder of another class arrives with
                // view type 1.
                if (!(viewHolder instanceof MetricViewHolder)) {
                    break;
                }
                MetricViewHolder metricViewHolder = (MetricViewHolder) viewHolder;
                ActivitySummary activitySummary = (ActivitySummary) this.items.get(i);
                // Built on every bind, but attached as the row's click action only when the
                // summary's deleted flag is set.
                MultiTaskRunnable openActivityTask = new MultiTaskRunnable(this, metricViewHolder, activitySummary, 4);
                ErrorViewHolder errorViewHolder = metricViewHolder.binding;
                ImageView iconView = errorViewHolder.iconView;
                String category = activitySummary.category;
                int iconResId;
                // Long and short sport names share an icon, so "Cycling" and "Ride" look alike.
                // Other categories and null use a default icon.
                if (category != null) {
                    switch (category) {
                        case "Cycling":
                            iconResId = 2131231084;
                            break;
                        case "Running":
                            iconResId = 2131231087;
                            break;
                        case "Swimming":
                            iconResId = 2131231088;
                            break;
                        case "Run":
                            iconResId = 2131231087;
                            break;
                        case "Ride":
                            iconResId = 2131231084;
                            break;
                        case "Swim":
                            iconResId = 2131231088;
                            break;
                        default:
                            iconResId = 2131231086;
                            break;
                    }
                } else {
                    iconResId = 2131231086;
                }
                iconView.setImageResource(iconResId);
                errorViewHolder.titleView.setText(activitySummary.externalId);
                Date date = activitySummary.date;
                view.getContext();
                Date now = new Date();
                Calendar activityDay = Calendar.getInstance();
                // A null date is compared as if it were now, but the text below then shows
                // unavailableText anyway.
                activityDay.setTime(date != null ? date : new Date());
                Calendar referenceDay = Calendar.getInstance();
                referenceDay.setTime(now);
                // Label activities from today or yesterday
                String dayLabel;
                // The first test matches the same calendar day as now. Otherwise the reference
                // moves back one day, so a ride at 23:30 viewed at 00:10 the next morning gets the
                // second label. Older dates get no label.
                if (activityDay.get(Calendar.YEAR) == referenceDay.get(Calendar.YEAR) && activityDay.get(Calendar.MONTH) == referenceDay.get(Calendar.MONTH)
                        && activityDay.get(Calendar.DAY_OF_MONTH) == referenceDay.get(Calendar.DAY_OF_MONTH)) {
                    dayLabel = StringResources.getString(2131952344);
                } else {
                    referenceDay.add(Calendar.DAY_OF_MONTH, -1);
                    if (activityDay.get(Calendar.YEAR) == referenceDay.get(Calendar.YEAR) && activityDay.get(Calendar.MONTH) == referenceDay.get(Calendar.MONTH)
                            && activityDay.get(Calendar.DAY_OF_MONTH) == referenceDay.get(Calendar.DAY_OF_MONTH)) {
                        dayLabel = StringResources.getString(2131952393);
                    } else {
                        dayLabel = null;
                    }
                }
                DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy @ h:mm a");
                // With a label, the text is the label, a space, then the formatted date and time.
                // Without one, it is the formatted date and time alone.
                String dateText = date == null ? this.unavailableText : dayLabel == null ? dateFormat.format(date) : TextFormat.concatAll(dayLabel, " ", dateFormat.format(date));
                errorViewHolder.dateView.setText(dateText);
                // minElevation is read as the duration in seconds and truncated to int for
                // formatting. A missing duration, distance or climb becomes 0.
                Double seconds = activitySummary.minElevation;
                double secondsValue = seconds != null ? seconds.doubleValue() : 0.0d;
                // The parsers keep the distance (km) in maxSpeed and the climb (m) in bestPace.
                Double distance = activitySummary.maxSpeed;
                double distanceValue = distance != null ? distance.doubleValue() : 0.0d;
                Double climb = activitySummary.bestPace;
                double climbValue = climb != null ? climb.doubleValue() : 0.0d;
                errorViewHolder.durationView.setText(Utils.formatDuration((int) secondsValue));
                errorViewHolder.distanceView.setText(UnitFormat.formatDistance(distanceValue, true));
                errorViewHolder.elevationView.setText(UnitFormat.formatHeight(climbValue, true));
                // The location path is tried first. The elevation path is used only when the
                // location is null or empty; with neither, the placeholder is shown.
                String imagePath = activitySummary.location;
                if (imagePath == null || imagePath.length() == 0) {
                    imagePath = activitySummary.elevationPath;
                }
                ImageView mapView = errorViewHolder.mapView;
                View placeholderView = errorViewHolder.placeholderView;
                if (imagePath == null || imagePath.length() == 0) {
                    placeholderView.setVisibility(View.VISIBLE);
                    StringResources.applyBackground(mapView, null, false);
                } else {
                    StringResources.applyBackground(placeholderView, null, false);
                    StringResources.applyBackground(mapView, null, false);
                    // INVISIBLE keeps the map's space in the layout while the progress view shows.
                    // The image loader receives a callback that holds the binding.
                    mapView.setVisibility(View.INVISIBLE);
                    errorViewHolder.progressView.setVisibility(View.VISIBLE);
                    StringResources.loadImage(mapView, imagePath, new MultiTypeHolder(11, errorViewHolder));
                }
                // Only rows with the deleted flag set get a badge and a click action.
                if (activitySummary.deleted) {
                    Context context2 = view.getContext();
                    Integer num = activitySummary.durationSeconds;
                    TextView badgeView = errorViewHolder.badgeView;
                    // With no duration value (null or 0), the badge appears only for locked rows,
                    // as fixed white text on a drawable.
                    if (num == null || num.intValue() == 0) {
                        if (activitySummary.locked) {
                            badgeView.setVisibility(View.VISIBLE);
                            badgeView.setText(context2.getString(2131951779));
                            badgeView.setTextColor(-1);
                            badgeView.setBackground(view.getResources().getDrawable(2131230971, null));
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                        // A non-zero value is the key into MetricViewHolder.iconResIds for the
                        // badge background. Level -1 swaps the text and sets an opaque black
                        // background. A level with no entry leaves the background as it was, which
                        // may come from a recycled row.
                        Integer badgeLevel = activitySummary.durationSeconds;
                        if (badgeLevel != null) {
                            int level = badgeLevel;
                            String badgeText = view.getContext().getString(2131951695);
                            Integer badgeDrawableId = MetricViewHolder.iconResIds.get(badgeLevel);
                            Drawable drawable;
                            if (badgeDrawableId == null) {
                                drawable = null;
                            } else {
                                Resources resources = view.getResources();
                                drawable = resources.getDrawable(badgeDrawableId.intValue(), null);
                            }
                            if (level == -1) {
                                badgeText = view.getContext().getString(2131952109);
                                badgeView.setBackgroundColor(-16777216);
                            } else if (drawable != null) {
                                badgeView.setBackground(drawable);
                            }
                            badgeView.setText(badgeText);
                        }
                    }
                    StringResources.setOnClick(view, openActivityTask);
                } else {
                    // Holders are recycled, so the listener and clickability left by an earlier
                    // row are cleared here.
                    errorViewHolder.badgeView.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                break;
            case 6:
                ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
                Object obj = this.items.get(i);
                // Elements of any other class leave the holder exactly as it was.
                if (obj instanceof ActivityItem) {
                    ActivityItem activityItem = (ActivityItem) obj;
                    activityViewHolder.titleView.setText(activityItem.name);
                    String formattedDate = DateFormats.formatDate(activityItem.timestamp);
                    activityViewHolder.dateView.setText(formattedDate);
                    SwipeRevealHelper swipeRevealHelper = activityViewHolder.swipeHelper;
                    // closeReveal does nothing while swipeLocked is set. It therefore closes the
                    // row under the lock from the previous bind, or the holder's initial lock,
                    // before the new lock applies. Rows with status 1 cannot be swiped open.
                    swipeRevealHelper.closeReveal();
                    swipeRevealHelper.swipeLocked = activityItem.status == 1;
                    // A tap runs mode 0, which switches tabs only for status 1. The delete button
                    // asks for confirmation before mode 1 removes the ride.
                    StringResources.setOnClick(view, new ActivityAction(activityItem, this.host, 0));
                    DeleteActivityClickListener deleteActivityClickListener = new DeleteActivityClickListener(this.host, activityItem);
                    activityViewHolder.deleteButton.setOnClickListener(deleteActivityClickListener);
                    activityViewHolder.iconView.setVisibility(View.INVISIBLE);
                    TextView statusView = activityViewHolder.statusView;
                    statusView.setVisibility(View.VISIBLE);
                    Context context3 = this.host.getContext();
                    int status = activityItem.status;
                    String statusText = "";
                    // Status -2 looks up a string resource whose name is the item's message key;
                    // an unknown name gives identifier 0 and a generic message. Status 2 depends
                    // on network connectivity. Any status other than -2, 1, 2 and 3 leaves the
                    // text empty.
                    if (status == -2) {
                        String messageKey = activityItem.statusMessageKey;
                        int identifier = context3.getResources().getIdentifier(messageKey, "string", context3.getPackageName());
                        statusText = identifier != 0 ? context3.getString(identifier) : context3.getString(2131951618);
                    } else if (status == 1) {
                        statusText = context3.getString(2131951872);
                    } else {
                        if (status == 2) {
                            statusText = NetworkUtils.isConnected(context3) ? context3.getString(2131952360) : context3.getString(2131952361);
                        } else {
                            if (status == 3) {
                                statusText = context3.getString(2131952362);
                            }
                        }
                    }
                    statusView.setText(statusText);
                }
                break;
            case 7:
                TextView messageView = (TextView) view.findViewById(2131362440);
                // The message differs when more than one profile exists.
                if (UserSession.getInstance().getProfiles().size() > 1) {
                    messageView.setText(this.recyclerParent.getContext().getString(2131952122));
                    break;
                }
                messageView.setText(this.recyclerParent.getContext().getString(2131952123));
                break;
            case 8:
                DetailViewHolder detailViewHolder = (DetailViewHolder) viewHolder;
                Session session = ((AccountItem) this.items.get(i)).account;
                // The Worker built from the account session is stored on the holder as its metric,
                // and both texts are read from it.
                Worker worker = new Worker(session);
                detailViewHolder.metric = worker;
                detailViewHolder.titleView.setText(worker.buildTitle());
                String durationText = detailViewHolder.metric.getDurationText();
                detailViewHolder.subtitleView.setText(durationText);
                StringResources.setOnClick(view, new DashboardTask(this.host, 10));
                break;
            case 9:
                ((TextView) view.findViewById(2131362440)).setText(StringResources.getString(2131951773));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is remembered because the type 7 binding reads its context.
        this.recyclerParent = viewGroup;
        switch (i) {
            case 0:
                return new StatViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558566, viewGroup, false));
            case 1:
                return new MetricViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558481, viewGroup, false));
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                return new MetricViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558481, viewGroup, false));
            case 6:
                return new ActivityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558482, viewGroup, false));
            case 7:
                return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558630, viewGroup, false));
            case 8:
                View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558480, viewGroup, false);
                DetailViewHolder detailViewHolder = new DetailViewHolder(viewInflate);
                // The account row's two texts are looked up once here. A MultiCallback on the
                // row's WindowAwareLinearLayout receives the holder.
                detailViewHolder.titleView = (TextView) viewInflate.findViewById(2131362764);
                detailViewHolder.subtitleView = (TextView) viewInflate.findViewById(2131362762);
                ((WindowAwareLinearLayout) viewInflate.findViewById(2131362027)).setListener(new MultiCallback(17, detailViewHolder));
                return detailViewHolder;
            // Type 9 reuses the type 7 layout, and both bindings set text on the same view id.
            case 9:
                return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558630, viewGroup, false));
        }
    }

    /**
     * The id is the position, so it changes whenever rows before it are added or removed.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
