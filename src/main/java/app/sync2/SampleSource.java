/*
 * Lets a caller pull RealmDataPoint records one at a time through nextSample.
 */
package app.sync2;

public interface SampleSource {
   RealmDataPoint nextSample();
}
