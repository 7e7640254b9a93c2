// Stand-in for the Hammerhead SDK's value formatter (SDK not served here): the members the app uses.
package io.hammerhead.sdk.v0.datatype.formatter;

/** Turns a transformed value into the text a field shows. */
public abstract class SdkFormatter {
    public abstract String formatValue(double value);
}
