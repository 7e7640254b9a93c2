/*
 * Turns the current session's row models into RecyclerView rows. getItemViewType uses each model's
 * type() as the key into layoutResourcesMap, and onCreateViewHolder builds the matching holder for
 * that key. onBindViewHolder picks a branch from the model's class and casts the holder to the
 * type that key produced. Every count, type and bind call rebuilds the models from
 * SessionManager's current session, so nothing is stored between calls. Tap handlers set during
 * binding call back into the owning SessionInfoFragment, which carries out the action and reloads
 * rows.
 */
package com.velvono.xertebc.session.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.ui.AthleteFacepileViewHolder;
import com.velvono.common.user.XertAthlete;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.UI.XertGridLayout;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.sensors.ui.SensorsGridView;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.session.model.SessionAthletesModel;
import com.velvono.xertebc.session.model.SessionGroupInfoModel;
import com.velvono.xertebc.session.model.SessionModel;
import com.velvono.xertebc.session.model.SessionRouteModel;
import com.velvono.xertebc.session.model.SessionSensorsModel;
import com.velvono.xertebc.session.model.SessionSummaryModel;
import com.velvono.xertebc.session.model.SessionVenueModel;
import com.velvono.xertebc.session.model.SessionVirtualRouteModel;
import com.velvono.xertebc.session.model.SessionWeatherModel;
import com.velvono.xertebc.session.model.SessionWorkoutModel;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionListAdapter extends RecyclerView.Adapter {
    /**
     * Used for strings, colors and inflating sensor icons during binding.
     */
    public Context context;
    /**
     * Static, so it applies to every adapter. It is read when the constructor fills the layout map
     * and again when type 1 holders are created and bound.
     */
    public static boolean useSessionHeaderView = true;
    public SessionListAdapter(Context context, SessionInfoFragment parent) {
        this.context = context;
        this.parent = parent;

        // view type -> layout resource
        if(useSessionHeaderView) {
            // View type 1 is the summary row. The flag decides whether it uses the header layout
            // or the summary layout.
            this.layoutResourcesMap.put(1, R.layout.layout_session_header);
        } else {
            this.layoutResourcesMap.put(1, R.layout.layout_session_summary);
        }
        // These keys must equal the values returned by the models' type(). A type with no entry
        // here gets no layout in onCreateViewHolder.
        this.layoutResourcesMap.put(3, R.layout.layout_session_workout_item);
        this.layoutResourcesMap.put(6, R.layout.layout_session_item);
        this.layoutResourcesMap.put(5, R.layout.layout_session_sensors_and_venue);
        this.layoutResourcesMap.put(8, R.layout.layout_session_weather_item);
        this.layoutResourcesMap.put(10, R.layout.layout_session_group_info);
    }

    /**
     * Maps view type to layout resource id. Filled only in the constructor.
     */
    public HashMap<Integer, Integer> layoutResourcesMap = new HashMap<>();
    /**
     * The fragment that tap handlers call back into for workout, route, venue, sensors and weather
     * actions.
     */
    public SessionInfoFragment parent;

    public final SessionViewModel sessionViewModel() {
        // Rebuilt on every call from the session current at that moment.
        XertSession session = SessionManager.instance().currentSession();
        return new SessionViewModel(session);
    }

    /**
     * Each call produces a new list, so count, type and bind each read the current session on
     * their own.
     */
    public final ArrayList<SessionModel> models() { return this.sessionViewModel().submodels(); }

    //------------------------------------------------------------------------------------------------------------------
    // RecyclerView.Adapter
    //------------------------------------------------------------------------------------------------------------------

    // onCreateViewHolder()
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Integer resourceId = this.layoutResourcesMap.get(viewType);
        // -1 marks a view type with no layout entry.
        int resource = (resourceId != null ? resourceId : -1);

        if(resource != -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            if (viewType == 1) {
                // Must match the cast in onBindViewHolder, which checks the same flag to decide
                // between SessionHeaderViewHolder and SessionSummaryViewHolder.
                return useSessionHeaderView ? new SessionHeaderViewHolder(view) : new SessionSummaryViewHolder(view);
            } else if (viewType == 3) {
                return new SessionWorkoutViewHolder(view);
            } else if (viewType == 8) {
                return new SessionItemWeatherViewHolder(view);
            } else if (viewType == 10) {
                return new SessionGroupInfoViewHolder(view);
            } else if (viewType == 5) {
                return new SessionSensorsAndVenueViewHolder(view);
            } else if (viewType == 6) {
                return new SessionItemViewHolder(view);
            }
        }

        return null;
    }

    // onBindViewHolder()
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model's class selects the branch below. Each branch casts the holder to the class
        // onCreateViewHolder made for that model's type().
        SessionModel modelForView = this.models().get(position);
        if(modelForView instanceof SessionSummaryModel) {
            SessionSummaryModel model = (SessionSummaryModel)modelForView;
            // The header takes the whole session view model, while the summary holder takes only
            // the summary model.
            if(useSessionHeaderView) {
                SessionHeaderViewHolder viewHolder = (SessionHeaderViewHolder)holder;
                viewHolder.configure(this.sessionViewModel());
            } else {
                SessionSummaryViewHolder viewHolder = (SessionSummaryViewHolder)holder;
                viewHolder.configure(model);

                UI.onClick(viewHolder.sessionActivityTypeButton,
                        () -> {
                            // The check runs when tapped, not when bound, so it uses the session
                            // state at tap time.
                            if(this.sessionViewModel().canChangeActivityType()) {
                                this.parent.changeActivityType(updatedSession -> { });
                            }
                        }
                );

                UI.onClick(viewHolder.button, () -> this.parent.showSessionDetails(model.session()));
            }
        } else if (modelForView instanceof SessionGroupInfoModel) {
            SessionGroupInfoModel model = (SessionGroupInfoModel)modelForView;
            SessionGroupInfoViewHolder viewHolder = (SessionGroupInfoViewHolder)holder;

            XertAthlete organizer = model.session().organizer();
            // With no organizer, the name and avatar are not set and an empty id is passed to
            // setAthletes.
            String organizerId = organizer != null ? organizer.id() : "";
            if(organizer != null) {
                viewHolder.setOrganizerNameAndAvatar(model.organizerName(), model.organizerAvatar());
            }
            viewHolder.setAthletes(model.athletes(), organizerId);

            UI.onClick(
                    holder.itemView,
                    () -> {
                        // Pushes the athletes list only when the host is a XertBaseActivity,
                        // avoiding a failed cast.
                        if(this.parent != null && this.parent.getActivity() instanceof XertBaseActivity) {
                            // The list is built with the organizer first.
                            ArrayList<XertAthlete> athletes = model.athletesWithOrganizerAtTop();
                            SessionAthletesListFragment athletesListControl = new SessionAthletesListFragment(athletes, model.session());
                            XertBaseActivity baseActivity = (XertBaseActivity)this.parent.getActivity();
                            baseActivity.pushFragment(athletesListControl);
                        }
                    }
            );
        } else if(modelForView instanceof SessionAthletesModel) {
            SessionAthletesModel model = (SessionAthletesModel)modelForView;
            ((AthleteFacepileViewHolder)holder).setAthletes(model.athletes());
        } else if(modelForView instanceof SessionWeatherModel) {
            SessionWeatherModel model = (SessionWeatherModel)modelForView;
            SessionItemWeatherViewHolder viewHolder = (SessionItemWeatherViewHolder)holder;

            // The weather comes from the Weather singleton, not the row model. If there is no
            // current weather, the label and icon are left as they are.
            WeatherModel weather = Weather.instance().currentWeather();
            if(weather != null) {
                TextView weatherConditionsLabel = (TextView)viewHolder.itemView.findViewById(R.id.weatherConditionsLabel);
                if(weatherConditionsLabel != null) {
                    weatherConditionsLabel.setText(weather.conditionsAndTemp());

                    ImageView weatherIconImageView = (ImageView) viewHolder.itemView.findViewById(R.id.weatherConditionsIcon);
                    if (weatherIconImageView != null) {
                        int icon = weather.conditionsIcon();
                        // 0 is never a valid resource id, so it means no icon. INVISIBLE hides the
                        // icon but keeps its space in the layout.
                        if (icon != 0) {
                            weatherIconImageView.setVisibility(View.VISIBLE);
                            weatherIconImageView.setImageResource(icon);
                        } else {
                            weatherIconImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // The button opens WeatherFragment through the parent's showWeather.
            UI.onClick(viewHolder.weatherButton, () -> this.parent.showWeather());
        } else if(modelForView instanceof SessionWorkoutModel) {
            SessionWorkoutModel model = (SessionWorkoutModel)modelForView;
            SessionWorkoutViewHolder viewHolder = (SessionWorkoutViewHolder)holder;

            SessionViewModel sessionViewModel = sessionViewModel();

            // Held in a Runnable so the completion passed to changeWorkout can run the same setup
            // again. An empty or null name shows the no-workout text.
            Runnable configureWorkout = () -> {
                String workoutName = model.name();
                if(workoutName == null || workoutName.isEmpty()) { workoutName = this.context.getString(R.string.noWorkoutSelected); }
                viewHolder.workoutNameLabel.setText(workoutName);
                // Shown in the disabled color unless the workout is both editable and set. An
                // editable row with no workout set is greyed.
                boolean disabled = !model.isWorkoutEditable() || !model.isWorkoutSet();
                viewHolder.workoutNameLabel.setTextColor(disabled ? Util.resolveColor(context, R.color.disabledText) : Util.resolveColor(context, R.color.colorPrimary));
            };
            configureWorkout.run();

            // The title depends on whether the session itself carries a workout, not on the
            // locally selected one.
            if(sessionViewModel.hasWorkout()) {
                viewHolder.workoutTitleLabel.setText(this.context.getString(R.string.sessionWorkout));
            } else {
                viewHolder.workoutTitleLabel.setText(this.context.getString(R.string.workout));
            }
            viewHolder.setWorkoutDetails(sessionViewModel);

            // Tapping anywhere on the row runs the parent's changeWorkout decision flow.
            UI.onClick(holder.itemView, () -> this.parent.changeWorkout(updatedSession -> configureWorkout.run()));
        } else if(modelForView instanceof SessionRouteModel) {
            SessionRouteModel model = (SessionRouteModel)modelForView;
            SessionItemViewHolder viewHolder = (SessionItemViewHolder)holder;

            // Captured so the route completion can run it again. The name turns primary-colored
            // only when a route is set, and the title depends on whether the model is a
            // SessionVirtualRouteModel.
            Runnable configureRoute = () -> {
                String routeName = model.name();
                if(routeName == null || routeName.isEmpty()) { routeName = this.context.getString(R.string.noRouteSelected); }
                viewHolder.itemName.setText(routeName);
                viewHolder.itemName.setTextColor(model.isRouteSet() ? Util.resolveColor(this.context, com.velvono.xertebc.pro.R.color.colorPrimary) : Util.resolveColor(this.context, com.velvono.xertebc.pro.R.color.disabledText));

                String routeTypeLabelText = (model instanceof SessionVirtualRouteModel) ? this.context.getString(R.string.virtualRoute) : this.context.getString(R.string.route);
                viewHolder.itemTitle.setText(routeTypeLabelText);
            };
            configureRoute.run();

            // Virtual routes get no tap handler in this bind, so tapping them does not open
            // SetRouteActivity.
            if(!model.isVirtualRoute()) {
                UI.onClick(holder.itemView, () -> this.parent.changeRoute(updatedSession -> configureRoute.run()));
            }
        } else if(modelForView instanceof SessionVenueModel) {
            SessionVenueModel model = (SessionVenueModel)modelForView;
            SessionSensorsAndVenueViewHolder viewHolder = (SessionSensorsAndVenueViewHolder)holder;

            LinearLayout container = viewHolder.sensorsContainer;
            // Holders are recycled, so old sensor views are cleared first. Without this, each
            // rebind would add another grid.
            container.removeAllViews();

            SessionViewModel sessionViewModel = this.sessionViewModel();
            SessionSensorsModel sensorsModel = sessionViewModel.sensorsModel();
            ArrayList<SessionSensorsModel.Sensor> sensors = sensorsModel.sensors();
            // All sensor icons go into a single grid row. For example, 3 sensors make one row of 3
            // icons.
            if(sensors.size() > 0) {
                XertGridLayout sensorGridView = new SensorsGridView(this.context);
                container.addView(sensorGridView);
                viewHolder.noSensorsView.setVisibility(View.GONE);

                XertGridLayout.XertGridRow row = sensorGridView.addRow();
                for (SessionSensorsModel.Sensor sensor : sensors) {
                    // Inflated with no parent, then attached when added to the grid row.
                    View sensorView = LayoutInflater.from(this.context).inflate(R.layout.sensor_image, null);
                    sensorView.setBackgroundColor(Util.resolveColor(this.context, R.color.transparent));
                    ImageView sensorImage = sensorView.findViewById(R.id.sensorImage);
                    sensorImage.setImageResource(sensor.icon());

                    // Each icon is tinted by its own connection state.
                    int colorId = sensor.isConnected() ? R.color.sensorsConnected : R.color.sensorsDisconnected;
                    sensorImage.setColorFilter(Util.resolveColor(this.context, colorId));

                    row.add(sensorView);
                }

                // Tapping the grid opens the sensors screen, just like sensorsButton does.
                UI.onClick(sensorGridView, new Runnable() {
                    @Override
                    public void run() {
                        SessionListAdapter.this.parent.showSensors();
                    }
                });
            } else {
                viewHolder.noSensorsView.setVisibility(View.VISIBLE);
            }

            Runnable configureVenue = () -> {
                // On tiny screens only the venue name appears and the GPS indicator stays hidden.
                // Otherwise the GPS string is added in parentheses after the name.
                if(UI.isTinyScreen()) {
                    viewHolder.rideVenueLabel.setText(model.name());
                    viewHolder.gpsIndicator.setVisibility(View.GONE);
                    viewHolder.gpsIndicator.setText(model.isGPSEnabled() ? this.context.getString(R.string.gpsOn) : this.context.getString(R.string.gpsOff));
                } else {
                    String venueName = model.name();
                    if(model.isGPSEnabled()) {
                        venueName += String.format(" (%s)", this.context.getString(R.string.gps));
                    }
                    viewHolder.rideVenueLabel.setText(venueName);
                    viewHolder.gpsIndicator.setVisibility(View.GONE);
                }

            };

            configureVenue.run();

            // A changeable venue gets an enabled button and primary-colored text. The toggle runs
            // on MainThread 150 ms after the tap, then the completion runs configureVenue again.
            if(model.canChangeVenue()) {
                viewHolder.rideVenueButton.setEnabled(true);
                viewHolder.rideVenueLabel.setTextColor(Util.resolveColor(this.context, R.color.colorPrimary));
                UI.onClick(viewHolder.rideVenueButton,
                        () -> {
                            MainThread.runAfterDelayInMillis(
                                    150L,
                                    () -> {
                                        this.parent.toggleVenu(updatedSession -> configureVenue.run());
                                    }
                            );
                        }
                );
            } else {
                // When the venue cannot change, the button is disabled and the label greyed, with
                // no new tap handler set.
                viewHolder.rideVenueButton.setEnabled(false);
                viewHolder.rideVenueLabel.setTextColor(Util.resolveColor(this.context, R.color.disabledText));
            }

            // The sensors button is wired whether or not any sensors are listed.
            UI.onClick(viewHolder.sensorsButton, () -> this.parent.showSensors());
        }
    }

    // getItemCount()
    @Override
    public int getItemCount() {
        // The count comes from a freshly built model list.
        return this.models().size();
    }

    // getItemViewType()
    @Override
    public int getItemViewType(int position) {
        SessionModel model = this.models().get(position);
        // The model's type() is the view type, which is used as the key into layoutResourcesMap.
        return model.type();
    }
}
