package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * A contract for launching something for a result (androidx's ActivityResultContract). Kind 1
 * is StartActivityForResult: the input is the Intent to start, and the result is an
 * {@link ActivityResult} with the result code and the returned data intent.
 */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    /** The intent to start for the given input. */
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    /** Wraps what the launched activity handed back. */
    public Object parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
