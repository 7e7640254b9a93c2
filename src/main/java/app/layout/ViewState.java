package app.layout;

import java.util.ArrayDeque;

import app.anim.HolderInfo;

/**
 * What a layout pass recorded about a row: flags (4 pre-layout info, 8 post-layout info) and the
 * two infos. Records are pooled.
 */
public final class ViewState {
    public static final Pool pool = new Pool();
    public int flags;
    public HolderInfo preListener;
    public HolderInfo postListener;

    public static ViewState obtain() {
        ViewState state = pool.acquire();
        return state != null ? state : new ViewState();
    }

    /** Up to 20 spare records. */
    public static final class Pool {
        public final ArrayDeque<ViewState> spare = new ArrayDeque<>();

        public final synchronized ViewState acquire() {
            return this.spare.poll();
        }

        public final synchronized void recycle(ViewState state) {
            if (this.spare.size() < 20 && !this.spare.contains(state)) {
                this.spare.push(state);
            }
        }
    }
}
