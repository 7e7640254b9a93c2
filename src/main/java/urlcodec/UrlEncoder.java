package urlcodec;

/**
 * The URL component encoder, under the name the ride code imports.
 */
public final class UrlEncoder extends url.UrlEncoder {

    private UrlEncoder() {
    }
}
