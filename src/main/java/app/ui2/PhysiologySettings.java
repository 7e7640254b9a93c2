package app.ui2;

/**
 * The athlete's physiology settings the ride data uses: the first and second limits handed to
 * every ride data advance, and the power scale (percent).
 */
public final class PhysiologySettings {
    public Object firstSetting;
    public Object secondSetting;
    public Object scaleSetting;

    public PhysiologySettings(Object firstSetting, Object secondSetting, Object scaleSetting) {
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.scaleSetting = scaleSetting;
    }
}
