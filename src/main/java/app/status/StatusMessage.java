package app.status;

/** A line for the service's ongoing notification. */
public final class StatusMessage {
    public final String text;

    public StatusMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
