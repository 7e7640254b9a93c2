package upload;

/** A session event to upload: its type and the session's JSON description. */
public final class SessionUploadTask {
    public final String eventType;
    public final String json;

    public SessionUploadTask(String eventType, String json) {
        this.eventType = eventType;
        this.json = json;
    }
}
