package app.model;

import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
import settings.RiderSettings;
import app.ui2.PhysiologyDefaults;
import app.ui2.TextItem;
import app.ui2.UserRole;

/**
 * The athlete's data as stored settings: avatar URL (nameItem), FTP, training status summary
 * and freshness, plus the models the ride code attaches (physiology, zones, rules,
 * the selected model and a value). The items are created with empty defaults and filled from
 * the stored values when saved or loaded.
 */
public class ModelHolder {
    public Object nameItem = new TextItem("Avatar Url", "", UserRole.USER);
    public Object ftpSetting = new PersistedSetting("FTP", 200.0, 0.0, 2000.0, 1.0, "Athlete", "", 1, UserRole.USER);
    public Object summaryItem = new TextItem("Training Status", "", UserRole.USER);
    public Object freshnessItem = new TextItem("Freshness", "", UserRole.USER);
    // Set from the athlete's profile on each successful login.
    public Object subscription = new TextItem("Subscription", "", UserRole.USER);
    public Object pusherChannel = new TextItem("Pusher Channel", "", UserRole.USER);
    public Object carbDepletion = new BooleanParameter("Physiology", false, "Carb Depletion", 2, UserRole.USER);
    public Object physiology = new PhysiologyDefaults();
    // Whether the live ride stats go out with the rider's telemetry (StatsUpdater): the options'
    // "Enable Remote Player" switch.
    public Object statsSharing = new app.builders.EventBuilder(new BooleanParameter("Options", true, "Enable Remote Player", 0, new UserRole[0]));
    // The wheel as the trainers take it: the same "Tire Diameter" setting, in mm, the options use.
    public Object rideConfig = new rides.WahooRideConfig(new PersistedSetting("Options", 665.0, 0.0, 1000.0, 1.0, "Tire Diameter", "mm", 0));
    // The rider's weight for the trainer is the athlete's body mass.
    public Object rider = new RiderSettings(((PhysiologyDefaults) physiology).bodyMass);
    // The trainer's target power is the "Trainer Watts" option the workout controller also uses.
    public Object trainer = new profile.TrainerSettings(new PersistedSetting("Options", 0.0, 0.0, 1000.0, 5.0, "Trainer Watts", "w", 2));
    // The power gauge's zones (PowerGaugeCell): the "Red Zone" and "Yellow Zone" options.
    public Object settings = new events.EventBuilder(
            new PersistedSetting("Options", 30.0, 10.0, 120.0, 5.0, "Red Zone", "seconds", 0),
            new PersistedSetting("Options", 180.0, 120.0, 360.0, 10.0, "Yellow Zone", "seconds", 0));
    // The same zones as the member list colours a power (LiveMetricsFragment): orange from the
    // Yellow Zone's power, red from the Red Zone's.
    public Object zones = new app.zones.EventBuilder(((events.EventBuilder) settings).yellowZone,
            ((events.EventBuilder) settings).redZone);
    // The look-ahead, in s, the workout's power models are updated with each tick (WorkoutPlan):
    // the "Erg Mode Delay Compensation" option.
    public Object rulesState = new app.rules.RulesState(new PersistedSetting("Options", 2.0, 0.0, 5.0, 0.1, "Erg Mode Delay Compensation", "s", 1));
    // The wheel section the service and trainers read the wheel size from (the Tire Diameter above).
    public Object builder = new profile.EventBuilder(((rides.WahooRideConfig) rideConfig).setting);
    // The app level (0-3) that chooses which settings the settings lists show.
    public Object model = new PersistedSetting("Options", 0.0, 0.0, 3.0, 1.0, "App Level", "", 2);
    public Object value;
    // The rows of the user options screen, when a holder serves as that screen's view binding.
    public Object alertText;
    public Object intervalText;
    public Object intervalAction;
    public Object headText;
    public Object rideText;
    public Object squadLayout;
    public Object radarText;
    public Object shareText;
    public Object requestLayout;
}
