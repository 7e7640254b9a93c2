package emojicore;

import java.util.ArrayList;

/**
 * The app-wide emoji processor. It exists only once set up (instance stays null until then), and
 * its data loads asynchronously: tasks passed to load() run when loading succeeds.
 */
public class EmojiCompat {

    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    public static volatile EmojiCompat instance;

    public MetadataRepo metadataRepo;
    private int loadState = LOAD_STATE_DEFAULT;
    private final ArrayList<EmojiTask> waiting = new ArrayList<>();

    public static EmojiCompat getInstance() {
        EmojiCompat compat = instance;
        if (compat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return compat;
    }

    public synchronized int getLoadState() {
        return loadState;
    }

    /** Runs the task now when loaded, else keeps it for when loading succeeds. */
    public void load(EmojiTask task) {
        synchronized (this) {
            if (loadState != LOAD_STATE_SUCCEEDED) {
                if (!waiting.contains(task)) {
                    waiting.add(task);
                }
                return;
            }
        }
        task.schedule();
    }

    /** Called by the loader with the parsed metadata; the waiting tasks then run. */
    public void onLoaded(MetadataRepo repo) {
        ArrayList<EmojiTask> tasks;
        synchronized (this) {
            metadataRepo = repo;
            loadState = LOAD_STATE_SUCCEEDED;
            tasks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (EmojiTask task : tasks) {
            task.schedule();
        }
    }

    /**
     * Returns the text to show for the range start..end. The platform emoji font draws the emoji
     * itself, so the text comes back as it is.
     */
    public CharSequence process(CharSequence text, int start, int end) {
        if (text != null && (start < 0 || end < start || end > text.length())) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end);
        }
        return text;
    }
}
