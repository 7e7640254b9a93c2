// Stand-in for Crashlytics' report queue under its shrunk name: an upload job for one delivery context.
package z4;

public final class b_2 extends jobs.UploadJob {
    public b_2(holders.ContextHolder holder) {
        super(holder);
    }
}
