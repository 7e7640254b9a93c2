package rides;

/**
 * The ride configuration sent to a Wahoo trainer; setting holds the wheel size setting.
 */
public class WahooRideConfig {

    public Object setting;

    public WahooRideConfig(Object setting) {
        this.setting = setting;
    }
}
