package app.model;

import app.ui2.PersistedSetting;
import app.ui2.TextItem;
import app.ui2.UserRole;

/**
 * The athlete's data as stored settings: avatar URL (nameItem), FTP, training status summary
 * and freshness, plus the models the ride code attaches (physiology, zones, rules, defaults,
 * the selected model and a value). The items are created with empty defaults and filled from
 * the stored values when saved or loaded.
 */
public class ModelHolder {
    public Object nameItem = new TextItem("Avatar Url", "", UserRole.USER);
    public Object ftpSetting = new PersistedSetting("FTP", 200.0, 0.0, 2000.0, 1.0, "Athlete", "", 1, UserRole.USER);
    public Object summaryItem = new TextItem("Training Status", "", UserRole.USER);
    public Object freshnessItem = new TextItem("Freshness", "", UserRole.USER);
    public Object physiology;
    public Object zones;
    public Object rulesState;
    public Object defaults;
    public Object model;
    public Object value;
}
