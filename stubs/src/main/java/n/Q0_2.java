// Stand-in for appcompat's toolbar menu callback under its shrunk name: the toolbar's menu providers and the mode change.
package n;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Q0_2 implements l_2 {
    /** The menu host's providers, in q_2. */
    public static final class MenuHost {
        public final CopyOnWriteArrayList<Object> q_2 = new CopyOnWriteArrayList<>();
    }

    /** The toolbar, holding its menu host in U. */
    public static final class Owner {
        public final MenuHost U = new MenuHost();
        /** Told when a menu changes mode. */
        public m.j_2 menuCallback;
    }

    public final Owner o;

    public Q0_2(Owner owner) {
        this.o = owner;
    }

    /** onMenuModeChange: passed on to the toolbar's menu callback. */
    public void j(m.l_2 menu) {
        if (o.menuCallback != null) {
            o.menuCallback.j(menu);
        }
    }
}
