package crashreport;

/**
 * Where breadcrumbs go: into the crash core's log.
 */
public class BreadcrumbSink {

    public final CrashCore core;

    public BreadcrumbSink(CrashCore core) {
        this.core = core;
    }
}
