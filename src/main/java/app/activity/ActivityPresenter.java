package app.activity;

/** Presents one activity; itemView is the screen that shows it. */
public final class ActivityPresenter {
    public final Object itemView;

    public ActivityPresenter(Object itemView) {
        this.itemView = itemView;
    }
}
