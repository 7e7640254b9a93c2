package app.head2head;

import org.json.JSONObject;

/**
 * A live head-to-head feed: subclasses decide how updates are timed, how holders are filled when
 * they register, and how a server response becomes rows.
 */
public abstract class Head2HeadFeed extends AthleteSource {
    @Override
    public abstract void startTimer();

    @Override
    public abstract void stopTimer();

    @Override
    public abstract void onReady();

    public abstract void loadHead2Head(JSONObject jsonResponse);
}
