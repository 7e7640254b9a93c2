package app.home.ui;

import java.util.function.Consumer;

import app.home.HomeFragment;

/** Told of new data for a screen. Kind 1: new weather for the home list, which is redrawn. */
public final class ResultConsumer implements Consumer<Object> {
    public final Object owner;
    public final int kind;

    public ResultConsumer(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        if (this.kind == 1) {
            ((HomeFragment) this.owner).refreshList();
        }
    }
}
