package image.fetch;

/**
 * What a fetcher hands back: a finished image, or a source that still needs decoding.
 */
public interface FetchResult {
}
