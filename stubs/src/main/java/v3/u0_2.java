// Stand-in for the measurement SDK's init info under its shrunk name: what the core starts with.
package v3;

public final class u0_2 {
    public final String customAppId;
    public final String origin;
    public final String packageName;
    /** The measurement module's version. */
    public final long f;
    /** The init parameters, or null. */
    public final com.google.android.gms.internal.measurement.zzdq g;

    public u0_2(String customAppId, String origin, String packageName, long moduleVersion,
            com.google.android.gms.internal.measurement.zzdq initParams) {
        this.customAppId = customAppId;
        this.origin = origin;
        this.packageName = packageName;
        this.f = moduleVersion;
        this.g = initParams;
    }
}
