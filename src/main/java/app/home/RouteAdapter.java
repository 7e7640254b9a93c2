/*
 * Feeds the home-screen RecyclerView from the item list of a Worker built around the current
 * session. loadItems replaces that Worker and its list, onCreateViewHolder inflates the layout the
 * host fragment mapped to each view type and builds the matching holder, and onBindViewHolder
 * picks the binding by the item's class. The holder cast in each branch only holds if the item's
 * viewType is the one that maps to that holder. Bound rows get click actions that call back into
 * this adapter and its host fragment, mostly through ActionRunnable codes.
 */
package app.home;

import app.actions.ItemClickAction;
import user.User;
import app.fitness.ui.ClickHandler;
import app.core.Component;
import app.sensors2.DeviceRecord;
import app.format.RatingFormatter;
import app.home.items.GroupItem;
import app.home.items.HomeItem;
import app.home.items.InfoItem;
import app.home.items.ParticipantsItem;
import app.home.items.RideItem;
import app.home.items.RouteItem;
import app.home.items.SensorIcon;
import app.home.items.TripItem;
import app.home.items.WeatherItem;
import app.home.ui.BackgroundTask;
import app.home.ui.HideImageSupplier;
import app.home.ui.ImageViewFunction;
import app.home.ui.MultiCallback;
import app.location.CurrentConditions;
import app.metric.UnitFormat;
import app.ride.RideHolder;
import app.sensors.DeviceManager;
import app.sensors.SensorEntry;
import app.services.ExtraInfoSource;
import app.services.InfoSource;
import app.session.Session;
import app.session.SessionHolder;
import app.session.SessionManager;
import route.tracking.AppSettings;
import app.ride.LoadCallback;
import app.tasks2.DispatchRunnable;
import app.trainer.WorkoutPlan;
import app.ui.UrlImageLayout;
import app.ui2.Utils;
import app.ui3.LabelLayout;
import app.ui3.RowScrollView;
import app.ui3.WeightedRow;
import app.widgets.ScrollingRow;
import app.workout.Worker;
import singleton.StringResources;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.UI.WindowAwareLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import weather.model.DataField;

public final class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fragment that owns the list; HomeFragment sets it before loadItems, and click actions use it
     * to reach the activity.
     */
    public HomeFragment host;
    /**
     * Maps view type to layout resource id; a type with no entry makes onCreateViewHolder return
     * null.
     */
    public HashMap layoutByType;
    /**
     * The list belongs to routeHelper; it is null until loadItems runs, so getItemCount needs
     * loadItems first.
     */
    public ArrayList items;
    /**
     * Wraps the session that was current at the last loadItems; several bindings read its payload
     * as a Session.
     */
    public Worker routeHelper;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int i2) {
        // Must be a key in layoutByType and must match the class checks in onBindViewHolder.
        return ((HomeItem) items.get(i2)).viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int i2) {
        int i3;
        HomeItem item = (HomeItem) items.get(i2);
        View view = v.itemView;
        Context context = view.getContext();
        // SessionHolder rows stay in the list but are bound as GONE. Every other row is set
        // back to VISIBLE because holders are recycled.
        if (!(item instanceof SessionHolder)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // Group rows (holder created for type 1) show the session held by routeHelper, not the
        // bound item's own session.
        if (item instanceof GroupItem) {
            GroupItem group = (GroupItem) item;
            ElapsedViewHolder groupViewHolder = (ElapsedViewHolder) v;
            Worker rideSetupHelper = this.routeHelper;
            rideSetupHelper.buildTitle();
            groupViewHolder.item = new GroupItem((Session) rideSetupHelper.payload, 1);
            String title = rideSetupHelper.buildTitle().trim();
            groupViewHolder.firstTextView.setText(title);
            HomeItem boundItem = groupViewHolder.item;
            StringBuffer stringBuffer = new StringBuffer();
            Session session = boundItem.session;
            // The subtitle is only filled for group sessions: an in-progress one shows the lobby
            // text while starting soon and the meeting text after; otherwise the club name, or the
            // owner name when the club name is blank.
            if (session.isGroupSession()) {
                if (session.isInProgress()) {
                    if (session.isStartingSoon()) {
                        stringBuffer.append(StringResources.getString(R.string.waitingInATLobby));
                    } else {
                        stringBuffer.append(StringResources.getString(R.string.inATMeeting));
                    }
                } else if (!StringResources.isBlank(session.getClubName())) {
                    stringBuffer.append(session.getClubName());
                } else {
                    stringBuffer.append(session.getOwnerName());
                }
            }
            String subtitle = stringBuffer.toString();
            // An empty subtitle, as for any non-group session, hides the second line instead of
            // leaving a blank gap.
            if (subtitle == null || subtitle.isEmpty()) {
                groupViewHolder.secondTextView.setVisibility(View.GONE);
            } else {
                groupViewHolder.secondTextView.setVisibility(View.VISIBLE);
                groupViewHolder.secondTextView.setText(subtitle.trim());
            }
            groupViewHolder.iconView.setImageResource(groupViewHolder.item.session.getIconResId());
            Session session2 = groupViewHolder.item.session;
            // The start time shows only when the session has one and is either timed or in
            // progress.
            groupViewHolder.setTimeVisible(session2.hasStartTime() && (session2.isTimed() || session2.isInProgress()));
            // Sessions with a start time get the featured-ride image height, others the
            // group-detail height; the size is written straight into the container's layout
            // params.
            if (((Session) rideSetupHelper.payload).hasStartTime()) {
                i3 = R.dimen.group_session_featured_ride_list_view_image_size;
            } else {
                i3 = R.dimen.groupDetailFeaturedRideImageSize;
            }
            // getDimension returns pixels as a float, truncated here to an int.
            int dimension = (int) groupViewHolder.itemView.getResources().getDimension(i3);
            View layout = groupViewHolder.itemView.findViewById(R.id.group_session_container);
            LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            groupParams.height = dimension;
            layout.setLayoutParams(groupParams);
        } else if (item instanceof ParticipantsItem) {
            ParticipantsItem chatItem = (ParticipantsItem) item;
            ParticipantHolder participantHolder = (ParticipantHolder) v;
            Session session = chatItem.session;
            User owner = session.getOwner();
            String ownerId;
            if (owner != null) {
                ownerId = owner.getId();
            } else {
                ownerId = "";
            }
            // The owner line is bound with nulls when the session has no owner.
            if (owner != null) {
                participantHolder.bindOwner(session.getOwnerName(), session.getOwnerPhotoUrl());
            } else {
                participantHolder.bindOwner(null, null);
            }
            List participants = chatItem.participants;
            // A fresh ArrayList copy of the participants is iterated, not the item's list itself.
            ArrayList list = new ArrayList<>(participants);
            View holderView = participantHolder.itemView;
            LinearLayout layout = (LinearLayout) holderView.findViewById(2131362752);
            String lastName = "";
            // The strip is rebuilt from scratch on each bind because a recycled holder still holds
            // the previous row; an empty list hides it.
            if (!list.isEmpty()) {
                layout.setVisibility(View.VISIBLE);
                layout.removeAllViews();
                Context holderContext = holderView.getContext();
                ScrollingRow scroller = new ScrollingRow(holderContext);
                Context scrollerContext = scroller.getContext();
                WeightedRow row = new WeightedRow(scrollerContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, 0);
                params.weight = 1.0F;
                row.setLayoutParams(params);
                scroller.addView(row);
                layout.addView(scroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                int size = list.size();
                // counted includes the owner; shown counts only avatars actually added.
                int counted = 0;
                int shown = 0;
                // At most five avatars; the owner is counted but not shown
                for (User participant : (ArrayList<User>) list) {
                    String participantId = participant.getId();
                    // The owner only advances the count, so the cap of five is reached with one
                    // fewer avatar when the owner comes before it.
                    if (!StringResources.isBlank(ownerId) && ownerId.equals(participantId)) {
                        counted++;
                        if (counted == 5) {
                            break;
                        }
                        continue;
                    }
                    Context avatarContext = holderView.getContext();
                    UrlImageLayout avatar = new UrlImageLayout(avatarContext);
                    LayoutInflater.from(avatarContext).inflate(2131558458, avatar, true);
                    avatar.setImageUrl(participant.values.getString("profile_photo"));
                    ViewGroup.MarginLayoutParams avatarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    avatarParams.setMargins(1, 1, 1, 1);
                    row.addView(avatar, avatarParams);
                    shown++;
                    counted++;
                    lastName = participant.getFullName();
                    if (counted == 5) {
                        break;
                    }
                }
                // Example: eight participants with the owner first: the owner makes counted 1,
                // four avatars bring it to 5 and the loop stops, so remaining is 3 and the plural
                // label with 3 is added. Owner plus one other gives counted 2, shown 1, remaining
                // 0, so the other person's name is shown instead.
                int remaining = size - counted;
                if (remaining > 0) {
                    // Exactly one left over uses the singular string; more use the format string
                    // with the count.
                    TextView label = participantHolder.createLabel(remaining == 1 ? StringResources.getString(2131952156)
                            : String.format(StringResources.getString(2131952155), Integer.valueOf(remaining)));
                    ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    labelParams.setMargins(1, 1, 1, 1);
                    row.addView(label, labelParams);
                } else if (shown == 1 && !StringResources.isBlank(lastName)) {
                    TextView label = participantHolder.createLabel(lastName);
                    ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    labelParams.setMargins(1, 1, 1, 1);
                    row.addView(label, labelParams);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
            // The whole row runs item click action 21 with this participants item.
            StringResources.setClickAction(view, new ItemClickAction(this, 21, chatItem));
        } else if (item instanceof WeatherItem) {
            // Weather rows (type 8) show current conditions only when data and the text view
            // exist; the tap target is set in either case.
            WeatherItem weatherItem = (WeatherItem) item;
            ActionHolder actionHolder = (ActionHolder) v;
            DataField field = CurrentConditions.getInstance().getCurrentData();
            View view2 = actionHolder.itemView;
            TextView textView = (TextView) view2.findViewById(R.id.description_view);
            if (!(field == null || textView == null)) {
                textView.setText(field.toDisplayString());
                ImageView imageView = (ImageView) view2.findViewById(R.id.icon_view);
                if (imageView != null) {
                    // map handles a present icon resource, and orElseGet's supplier runs only when
                    // none is present.
                    field.getIconResource().map(new ImageViewFunction(imageView, 1)).orElseGet(new HideImageSupplier(imageView, 1));
                }
            }
            ActionRunnable openWeather = new ActionRunnable(this, 1);
            StringResources.setClickAction(actionHolder.actionView, openWeather);
        } else if (item instanceof InfoItem) {
            // Info rows (type 12) show a fixed message and a button text from the registered
            // InfoSource, falling back to a new InfoSource(null) when the component is missing or
            // of another type.
            RecyclerView.ViewHolder holder = (PlaceholderViewHolder) v;
            InfoItem infoItem = (InfoItem) item;
            View holderView = holder.itemView;
            ((TextView) holderView.findViewById(R.id.text_view)).setText(StringResources.getString(2131951684));
            TextView textView = (TextView) holderView.findViewById(R.id.primary_button);
            Component infoComponent = MainService.getComponent(InfoSource.KEY);
            String infoText = (infoComponent instanceof InfoSource ? (InfoSource) infoComponent : new InfoSource(null)).getText();
            Component extraComponent = MainService.getComponent(ExtraInfoSource.KEY);
            ExtraInfoSource extraSource = extraComponent instanceof ExtraInfoSource ? (ExtraInfoSource) extraComponent : new ExtraInfoSource(null);
            String extraText = ExtraInfoSource.getExtraText();
            // The extra text is merged into the format string only when it is not blank; otherwise
            // the info text shows alone.
            textView.setText(!StringResources.isBlank(extraText) ? String.format(StringResources.getString(2131951685), infoText, extraText) : infoText);
        } else if (item instanceof TripItem) {
            // Trip rows (type 3) describe what the ride will use: the session's workout if it has
            // one, else the selected ride activity.
            TripItem tripItem = (TripItem) item;
            TripHolder tripViewHolder = (TripHolder) v;
            BackgroundTask runnable = new BackgroundTask(tripItem, context, tripViewHolder, 11);
            // BackgroundTask mode 11 is run right here during binding, not posted.
            runnable.run();
            boolean hasWorkout = ((Session) this.routeHelper.payload).hasWorkout();
            TextView buttonLabel = tripViewHolder.titleText;
            // titleText serves as the button label: setup-workout text when the session has a
            // workout, setup-ride text otherwise.
            if (hasWorkout) {
                buttonLabel.setText(context.getString(R.string.setupWorkoutButtonName));
            } else {
                buttonLabel.setText(context.getString(R.string.setupRideButtonName));
            }
            Worker rideSetupHelper2 = this.routeHelper;
            View holderView = tripViewHolder.itemView;
            View customDataView = holderView.findViewById(R.id.customDataView);
            String thumbnailUrl = null;
            fillDetails: {
                String title;
                String extra;
                String rating;
                // Workout case: stars only for a positive difficulty and the formatted value only
                // for a positive xss, else empty strings.
                if (((Session) rideSetupHelper2.payload).hasWorkout()) {
                    Session session3 = (Session) rideSetupHelper2.payload;
                    thumbnailUrl = session3.getThumbnailUrl();
                    title = session3.getRouteTitle();
                    double difficulty = session3.getDifficulty();
                    rating = difficulty > 0.0d ? RatingFormatter.ratingToStars(difficulty) : "";
                    String searchFormat = StringResources.getString(R.string.searchRideExtraFormatKm);
                    double xss = session3.getXss();
                    extra = String.format(searchFormat, xss > 0.0d ? UnitFormat.wholeFormat.format(xss) : "");
                } else {
                    // With neither a workout nor a selected activity the detail area is hidden,
                    // and the labeled break skips the thumbnail and labels.
                    if (RideHolder.getInstance().currentActivity == null) {
                        customDataView.setVisibility(View.GONE);
                        break fillDetails;
                    }
                    String activityId = RideHolder.getInstance().currentActivity.key;
                    // Loads the selected activity by key with no callback and uses the return
                    // value at once; a null result leaves title and rating empty and formats the
                    // value with an empty string.
                    WorkoutPlan activity = RideHolder.getInstance().loadActivity(activityId, null);
                    if (activity != null) {
                        thumbnailUrl = activity.thumb;
                    }
                    title = activity != null ? activity.title : "";
                    double difficulty;
                    if (activity != null && (difficulty = activity.difficulty) > 0.0d) {
                        rating = RatingFormatter.ratingToStars(difficulty);
                    } else {
                        rating = "";
                    }
                    extra = String.format(StringResources.getString(R.string.searchRideExtraFormatKm), activity != null ? Utils.getDecimalFormat("0").format(activity.xss) : "");
                }
                customDataView.setVisibility(View.VISIBLE);
                ThumbnailCallback showPlaceholder = new ThumbnailCallback(tripViewHolder, 0);
                ThumbnailCallback showImage = new ThumbnailCallback(tripViewHolder, 1);
                // A Throwable result means the image failed, so the placeholder callback runs; any
                // other result runs the image callback. A blank URL goes straight to the
                // placeholder.
                if (!StringResources.isBlank(thumbnailUrl)) {
                    callbacks.TaskCallback loadCallback = result -> (result instanceof Throwable ? showPlaceholder : showImage).run();
                    StringResources.loadImage(tripViewHolder.thumbnailView, thumbnailUrl, loadCallback);
                } else {
                    showPlaceholder.run();
                }
                ViewGroup groupDetailContainer = (LinearLayout) holderView.findViewById(R.id.detail_view_container);
                // Cleared first so a recycled holder does not keep the previous labels; blank
                // entries among title, rating and extra add no label.
                groupDetailContainer.removeAllViews();
                String[] details = {title, rating, extra};
                for (int index = 0; index < 3; index++) {
                    String detail = details[index];
                    if (!StringResources.isBlank(detail)) {
                        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        Context labelContext = holderView.getContext();
                        LabelLayout label = new LabelLayout(labelContext);
                        LayoutInflater.from(labelContext).inflate(R.layout.view_list_item_detail, label, true);
                        label.setText(detail);
                        if (StringResources.isCompactLayout()) {
                            TextView labelText = (TextView) label.findViewById(2131362878);
                        }
                        groupDetailContainer.addView(label, detailParams);
                    }
                }
            }
            // Tapping the row runs action 2, the connectivity and session checks in
            // ActionRunnable.
            Runnable viewClickCallback = new ActionRunnable(this, runnable, 2);
            StringResources.setClickAction(view, viewClickCallback);
        } else if (item instanceof RouteItem) {
            // Route rows (type 6) run BackgroundTask mode 12 to fill the text, then are clickable
            // only for non-virtual routes.
            HomeItem routeItem = (RouteItem) item;
            TwoLineHolder twoLineViewHolder = (TwoLineHolder) v;
            BackgroundTask runnable = new BackgroundTask(routeItem, context, twoLineViewHolder, 12);
            runnable.run();
            Session session = routeItem.session;
            AppSettings instructor;
            boolean isVirtual;
            // A null session or a null route counts as not virtual.
            if (session != null && (instructor = session.getRoute()) != null) {
                isVirtual = instructor.settings.getBoolean2("virtual");
            } else {
                isVirtual = false;
            }
            if (!isVirtual) {
                Runnable viewClickCallback2 = new ActionRunnable(this, runnable, 3);
                StringResources.setClickAction(view, viewClickCallback2);
            } else {
                // Clearing the listener matters for a recycled holder that got a click action from
                // an earlier non-virtual route.
                view.setOnClickListener(null);
            }
        } else if (item instanceof RideItem) {
            // Ride rows (type 5) show one icon per active sensor slot, a status line and the start
            // and details buttons.
            HomeItem rideItem = (RideItem) item;
            RouteHolder rideHolder = (RouteHolder) v;
            ViewGroup sensorContainer = rideHolder.routeContainer;
            // Emptied on each bind so icons never pile up on a recycled holder.
            sensorContainer.removeAllViews();
            ArrayList arrayList = new ArrayList();
            for (SensorEntry entry : (ArrayList<SensorEntry>) DeviceManager.getInstance().getActiveSlots()) {
                DeviceRecord device = entry.device;
                // Skip the speed derived from power and the GPS speed source
                if (device != null && ((device.isFake() && "SPEED_FROM_POWER".equals(device.deviceId)) || device.isGpsSpeed())) {
                    continue;
                }
                // Entries with no device record are not skipped and still get an icon for their
                // sensor type.
                int iconRes = SensorEntry.getSensorIconRes(entry.sensorType);
                boolean paired = entry.isPowerPaired();
                SensorIcon sensorIcon = new SensorIcon();
                sensorIcon.iconRes = iconRes;
                sensorIcon.paired = paired;
                arrayList.add(sensorIcon);
            }
            int size = arrayList.size();
            View divider = rideHolder.divider;
            // With at least one icon the scrolling icon row replaces the divider and runs dispatch
            // 16 on tap; with none only the divider shows.
            if (size > 0) {
                RowScrollView scrollView = new ScrollingRow(context);
                sensorContainer.addView(scrollView);
                divider.setVisibility(View.GONE);
                WeightedRow horizontalLayout = scrollView.getRow();
                for (SensorIcon sensorIcon : (ArrayList<SensorIcon>) arrayList) {
                    View iconView = LayoutInflater.from(context).inflate(R.layout.horizontal_layout_item, null);
                    iconView.setBackgroundColor(Utils.getCachedColor(context, R.color.transparent));
                    ImageView iconImage = (ImageView) iconView.findViewById(R.id.realityDefinition);
                    iconImage.setImageResource(sensorIcon.iconRes);
                    // Paired sensors are tinted yellow and unpaired ones gray.
                    iconImage.setColorFilter(Utils.getCachedColor(context, sensorIcon.paired ? R.color.yellow : R.color.gray));
                    horizontalLayout.addWeightedView(iconView);
                }
                Runnable viewClickCallback3 = new DispatchRunnable(16, this);
                StringResources.setClickAction(scrollView, viewClickCallback3);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // This task is run now to bind the row and also kept as the callback that
            // DelayedRunnable runs after the session is finished.
            BackgroundTask viewClickCallback4 = new BackgroundTask(rideItem, rideHolder, context, 10);
            viewClickCallback4.run();
            // Only solo sessions enable the start button and colour the status orange; the tap
            // goes through DelayedRunnable mode 0, so the work starts about 150 ms later.
            boolean isEnabled = rideItem.session.isSolo();
            TextView textView2 = rideHolder.statusText;
            View button = rideHolder.startButton;
            if (isEnabled) {
                button.setEnabled(true);
                textView2.setTextColor(Utils.getCachedColor(context, R.color.orange));
                Runnable viewClickCallback5 = new DelayedRunnable(this, viewClickCallback4, 0);
                StringResources.setClickAction(button, viewClickCallback5);
            } else {
                button.setEnabled(false);
                textView2.setTextColor(Utils.getCachedColor(context, 2131099781));
            }
            // The details button always opens ride setup through action 0.
            Runnable viewClickCallback6 = new ActionRunnable(this, 0);
            StringResources.setClickAction(rideHolder.detailsButton, viewClickCallback6);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        int i3;
        // Unmapped view types give -1, and this method then returns null instead of inflating
        // anything.
        Integer num = (Integer) this.layoutByType.get(Integer.valueOf(i2));
        if (num != null) {
            i3 = num.intValue();
        } else {
            i3 = -1;
        }
        if (i3 == -1) {
            return null;
        }
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i3, viewGroup, false);
        // Type 1: group holder with its icon on a round background.
        if (i2 == 1) {
            ElapsedViewHolder elapsedViewHolder = new ElapsedViewHolder(inflate);
            elapsedViewHolder.firstTextView = (TextView) inflate.findViewById(R.id.group_session_detail_primary_textview);
            elapsedViewHolder.secondTextView = (TextView) inflate.findViewById(R.id.group_session_detail_secondary_textview);
            elapsedViewHolder.iconView = (ImageView) inflate.findViewById(R.id.course_weightWithEquipment);
            GradientDrawable background = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL. getWidth is still 0 right after inflation, so the
            // radius comes out as (0 + 6) / 2 = 3.
            background.setShape(1);
            background.setCornerRadius((float) ((elapsedViewHolder.iconView.getWidth() + 6) / 2));
            background.setColor(Utils.getCachedColor(inflate.getContext(), 2131099792));
            elapsedViewHolder.iconView.setBackground(background);
            elapsedViewHolder.timeView = (TextView) inflate.findViewById(R.id.group_session_start);
            WindowAwareLinearLayout layoutViewHeight = (WindowAwareLinearLayout) inflate.findViewById(R.id.group_session_workout_detail_layout_root_view);
            layoutViewHeight.setListener(new MultiCallback(20, elapsedViewHolder));
            layoutViewHeight.setOnClickListener(new ClickHandler(4, inflate));
            return elapsedViewHolder;
        } else if (i2 == 3) {
            // Trip holder; titleText is the view the bind step uses as the setup button label.
            TripHolder tripHolder = new TripHolder(inflate);
            tripHolder.titleText = (TextView) inflate.findViewById(R.id.text_view);
            tripHolder.buttonText = (TextView) inflate.findViewById(2131362767);
            tripHolder.thumbnailView = (ImageView) inflate.findViewById(R.id.workout_detail_layout_root);
            return tripHolder;
        } else if (i2 == 8) {
            // Only actionView is kept; the bind step reads the other views through itemView.
            ActionHolder header = new ActionHolder(inflate);
            TextView titleTextView = (TextView) inflate.findViewById(R.id.text_view);
            TextView detailTextView = (TextView) inflate.findViewById(R.id.primary_button);
            header.actionView = inflate.findViewById(R.id.home_screen_button);
            return header;
        } else if (i2 == 10) {
            ParticipantHolder participantHolder = new ParticipantHolder(inflate);
            participantHolder.labelView = (TextView) inflate.findViewById(R.id.nameInput);
            participantHolder.avatarView = (ImageView) inflate.findViewById(R.id.participantLayout);
            return participantHolder;
        } else if (i2 == 12) {
            // Type 12 reuses the layout of type 6, but its views are looked up at bind time.
            return new PlaceholderViewHolder(inflate);
        } else {
            if (i2 == 5) {
                // Type 5 ride holder; each view the ride binding touches is cached here.
                RouteHolder that = new RouteHolder(inflate);
                that.routeContainer = (LinearLayout) inflate.findViewById(R.id.rideDescription);
                that.divider = inflate.findViewById(R.id.option_layout_divider);
                that.statusText = (TextView) inflate.findViewById(R.id.status_text_view);
                that.iconView = (ImageView) inflate.findViewById(R.id.descriptionBackground);
                that.startButton = inflate.findViewById(R.id.start_ride_button);
                that.detailsButton = inflate.findViewById(R.id.average_heart_rate_bpm);
                return that;
            } else if (i2 == 6) {
                TwoLineHolder twoLineViewHolder = new TwoLineHolder(inflate);
                twoLineViewHolder.titleText = (TextView) inflate.findViewById(R.id.text_view);
                twoLineViewHolder.detailText = (TextView) inflate.findViewById(R.id.primary_button);
                return twoLineViewHolder;
            } else {
                return null;
            }
        }
    }

    public final void loadItems() {
        // Each call replaces the Worker and its item list, then redraws every row.
        Worker rideSetupHelper = new Worker(SessionManager.getInstance().getCurrentSession());
        this.routeHelper = rideSetupHelper;
        this.items = (ArrayList) rideSetupHelper.items;
        notifyDataSetChanged();
    }
}
