package app.tasks4;

/** Created while the session registry starts, before the sessions are read. */
public final class Preloader {
}
