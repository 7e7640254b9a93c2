package app.power;

import java.util.Optional;

/** One update of the ride model's fatigue figures, carrying the ride session they belong to. */
public final class FatigueUpdate {
    public final Optional<RideSession> optional;

    public FatigueUpdate(RideSession session) {
        this.optional = Optional.of(session);
    }
}
