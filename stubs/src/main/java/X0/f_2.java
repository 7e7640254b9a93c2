// Stand-in for the ANT radio service's ExtendedAssignment under its shrunk name: the flag the app sets.
package X0;

/** Extended channel-assignment options; p turns on the extended data (the app's "extended options"). */
public final class f_2 {
    public boolean p;
}
