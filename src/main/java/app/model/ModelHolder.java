package app.model;

import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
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
    public Object zones;
    public Object rulesState;
    public Object model;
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
