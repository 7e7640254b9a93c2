// Stand-in for the measurement SDK's flag list under its shrunk name: the flags the app's start-up reads.
package v3;

public final class t_2 {
    /** Health monitor limit (ms). */
    public static final B_2 d = new B_2("measurement.monitoring.sample_period_millis", 86_400_000L);
    /** Trigger URIs are registered. */
    public static final B_2 F0 = new B_2("measurement.rb.attribution.enable_trigger_redaction", false);
    /** DMA consent is read. */
    public static final B_2 L0 = new B_2("measurement.dma_consent.client", true);
    /** The TCF client runs. */
    public static final B_2 V0 = new B_2("measurement.tcf.client", false);
    /** Consent has three states. */
    public static final B_2 Y0 = new B_2("measurement.consent.tri_state", true);
    /** Consent defaults are applied without waiting. */
    public static final B_2 b1 = new B_2("measurement.consent.immediate_default", false);
    /** The session id can be read. */
    public static final B_2 x0 = new B_2("measurement.session_id.enabled", true);

    private t_2() {
    }
}
