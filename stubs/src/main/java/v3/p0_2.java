// Stand-in for the measurement SDK's consent status under its shrunk name.
package v3;

public enum p0_2 {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
