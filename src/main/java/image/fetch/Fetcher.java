/*
 * One fetch operation that takes a continuation and returns its result as an Object.
 */
package image.fetch;

public interface Fetcher {
    Object fetch(g6.c_2 continuation);
}
