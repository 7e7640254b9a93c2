/*
 * Pairs a user with the wall-clock time in milliseconds at which it was wrapped; updateMarkers
 * reads the user's first name.
 */
package app.home.ui;


import user.User;

public final class TimestampedAthlete {
    public final User athlete;
    public long loadedAt;

    public TimestampedAthlete(User user) {
        super();
        this.athlete = user;
        this.loadedAt = System.currentTimeMillis();
    }
}
