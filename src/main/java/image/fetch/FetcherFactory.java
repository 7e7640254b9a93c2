/*
 * Creates a Fetcher for one piece of data from the request options and the loader.
 */
package image.fetch;

import H0.x_2;

import T0.o_2;

public interface FetcherFactory {
    Fetcher create(Object data, o_2 options, x_2 loader);
}
