// Stand-in for the measurement SDK's install-referrer connection under its shrunk name: the package it asks for.
package v3;

public final class U_2 {
    /** The package whose referrer is asked for. */
    public final String o;
    public final V p;

    public U_2(V referrer, String packageName) {
        this.p = referrer;
        this.o = packageName;
    }
}
