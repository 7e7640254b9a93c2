package app.radar;

import radar.RadarListener;

/** Registered with RadarManager (held weakly) to hear each radar snapshot. */
public interface RadarObserver extends RadarListener {
}
