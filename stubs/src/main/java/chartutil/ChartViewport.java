// Stand-in for MPAndroidChart's viewport under another obfuscated name the app uses (AAR not served here).
package chartutil;

public class ChartViewport extends K2.h_2 {
}
