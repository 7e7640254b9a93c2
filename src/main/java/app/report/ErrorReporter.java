package app.report;

import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.async.AsyncResult;

/** Helpers for background results and permission checks. */
public final class ErrorReporter {
    /** A result that is already complete with value. */
    public static AsyncResult completed(Object value) {
        AsyncResult result = new AsyncResult();
        result.setResult(value);
        return result;
    }

    /**
     * Completes (with no value) when every part has completed; fails with the first error of a
     * failed part. No parts complete at once.
     */
    public static AsyncResult whenAll(List<AsyncResult> parts) {
        AsyncResult all = new AsyncResult();
        if (parts == null || parts.isEmpty()) {
            all.setResult(null);
            return all;
        }
        AtomicInteger remaining = new AtomicInteger(parts.size());
        for (AsyncResult part : parts) {
            part.addOnComplete(() -> {
                if (part.error != null) {
                    all.setError(part.error);
                } else if (remaining.decrementAndGet() == 0) {
                    all.setResult(null);
                }
            });
        }
        return all;
    }

    /** 0 (granted) or -1 (denied) for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
