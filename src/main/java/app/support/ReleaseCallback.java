package app.support;

/** Frees what the object holds once it is no longer used. */
public interface ReleaseCallback {
    void release();
}
