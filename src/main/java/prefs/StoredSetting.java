package prefs;

import R.MultiTypeHolder;
import sharing.ShareMode;

/** A saved app setting picked by kind, as MultiTypeHolder loads it; kind 18 is the location-sharing mode. */
public final class StoredSetting {
    private final MultiTypeHolder holder;

    public StoredSetting(int kind) {
        this.holder = new MultiTypeHolder(kind);
    }

    /** True when a mode other than None is saved. */
    public boolean isSet() {
        return holder.target != ShareMode.None;
    }

    public void set(ShareMode mode) {
        holder.setSharingLocation(mode);
    }
}
