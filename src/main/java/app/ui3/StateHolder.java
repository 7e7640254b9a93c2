/*
 * Holds a count and a timestamp shared through the static instance field, which this class never
 * sets.
 */
package app.ui3;

public final class StateHolder {
    public static StateHolder instance;
    public int count;
    public long lastTime;


}
