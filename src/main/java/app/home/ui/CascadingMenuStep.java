package app.home.ui;

/**
 * A delayed step of a cascading menu. Kind 2 (posted when the pointer rests on an item): the menu
 * opened after the hovered one, if any, is closed, so only the hovered item's own submenu stays.
 */
public final class CascadingMenuStep implements Runnable {
    public final Object owner;
    public final m.e_2 nextInfo;
    public final m.n_2 item;
    public final m.l_2 menu;
    public final int kind;

    public CascadingMenuStep(Object owner, m.e_2 nextInfo, m.n_2 item, m.l_2 menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 2 && this.nextInfo != null) {
            this.nextInfo.b.c(false);
        }
    }
}
