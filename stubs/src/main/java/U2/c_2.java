// Stand-in for the data transport's WorkScheduler under its shrunk name: the type the app's scheduler factory passes on.
package U2;

/** Schedules uploads of stored events. */
public interface c_2 {
}
