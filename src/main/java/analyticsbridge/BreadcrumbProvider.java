package analyticsbridge;

import crashreport.BreadcrumbSink;

/**
 * A source of breadcrumbs; it writes them to the sink it is given.
 */
public interface BreadcrumbProvider {

    void setBreadcrumbHandler(BreadcrumbSink sink);
}
