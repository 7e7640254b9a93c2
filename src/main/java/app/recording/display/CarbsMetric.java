package app.recording.display;

import image.fetch.FetcherFactory;

/** A registered fetcher factory with the class of data it fetches (kind 0). */
public final class CarbsMetric {
    public final FetcherFactory factory;
    public final int kind;
    public final t6.d_2 dataClass;

    public CarbsMetric(FetcherFactory factory, int kind, t6.d_2 dataClass) {
        this.factory = factory;
        this.kind = kind;
        this.dataClass = dataClass;
    }
}
