// Stand-in for the data transport's SynchronizationGuard under its shrunk name: the type the app's scheduler factory passes on.
package W2;

/** Guards the event store's critical sections. */
public final class c_2 {
}
