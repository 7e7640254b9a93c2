package app.compat;

import app.graphics.InsetValues;

/** Makes a copy of some insets with other system window insets. */
public abstract class Builder {
    public final WindowInsetsCompat source;

    public Builder(WindowInsetsCompat source) {
        this.source = source;
    }

    public abstract void setInsets(InsetValues insets);

    public abstract WindowInsetsCompat build();
}
