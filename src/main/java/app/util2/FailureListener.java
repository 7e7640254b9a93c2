package app.util2;

/** Told when signing in failed. */
public interface FailureListener {
    void onLoginFailure(Exception error);
}
