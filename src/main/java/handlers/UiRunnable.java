package handlers;

import android.widget.Toast;

import app.tasks3.TaskDispatcher;
import items.ActivityItemHolder;

/**
 * Work posted to the UI thread. Kind 14 shows a task's message to the user as a toast over the
 * activity details screen held by the task (long when longDuration is set).
 */
public final class UiRunnable implements Runnable {
    private final int kind;
    private final Object owner;
    private final String text;
    private final boolean longDuration;

    public UiRunnable(int kind, Object owner, String text, boolean longDuration) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.longDuration = longDuration;
    }

    @Override
    public void run() {
        if (kind != 14 || text == null || !(owner instanceof TaskDispatcher)) {
            return;
        }
        Object holder = ((TaskDispatcher) owner).extra;
        Object view = holder instanceof ActivityItemHolder ? ((ActivityItemHolder) holder).activityView : null;
        if (view instanceof android.content.Context) {
            Toast.makeText((android.content.Context) view, text,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
