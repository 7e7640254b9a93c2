// Stand-in for the ANT radio service's ExtendedAssignment under its shrunk name: the app's AssignmentFilter, which it is.
package X0;

/** Extended channel-assignment options; simulateGps turns on the extended data (the app's "extended options"). */
public final class f_2 extends app.resources.AssignmentFilter {
}
