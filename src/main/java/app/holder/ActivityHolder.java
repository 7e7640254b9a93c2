package app.holder;

/** The activity that hosts a map fragment, so the fragment can reach its route. */
public final class ActivityHolder {
    public final Object activity;

    public ActivityHolder(Object activity) {
        this.activity = activity;
    }
}
