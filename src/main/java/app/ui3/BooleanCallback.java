/*
 * Single-method callback that reports a yes-or-no result.
 */
package app.ui3;

public interface BooleanCallback {
    void onResult(boolean result);
}
