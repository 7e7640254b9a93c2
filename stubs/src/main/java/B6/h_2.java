// Stand-in for a shrunk class the build merged from small ones: kotlin's module-name cache, a provider, and Guava's ToStringHelper.
package B6;

import app.dispatch.TaskDispatcher;

/**
 * Kind 27 holds the module-name lookup of kotlin's debug metadata (the getModule, getDescriptor
 * and name methods, null where the runtime has none). As a provider (get) it gives the first
 * value it holds, asking it in turn when that is itself a provider. Made with a class name it
 * describes values: r is the last link of a chain of TaskDispatcher links (first: next link,
 * second: value) that starts at a head link, and toString gives "Name{value, value}".
 */
public final class h_2 implements b6.a_2 {
    public final Object o;
    public final Object p;
    public final Object q;
    public final int kind;
    /** For a description, the last link; new links are hung on it. */
    public Object r;
    private final String className;
    private final TaskDispatcher head;

    public h_2(Object o, Object p, Object q, int kind) {
        this.o = o;
        this.p = p;
        this.q = q;
        this.kind = kind;
        this.className = null;
        this.head = null;
    }

    public h_2(String className) {
        this.o = null;
        this.p = null;
        this.q = null;
        this.kind = -1;
        this.className = className;
        this.head = new TaskDispatcher(17, false);
        this.r = head;
    }

    @Override
    public Object get() {
        return o instanceof b6.a_2 ? ((b6.a_2) o).get() : o;
    }

    @Override
    public String toString() {
        if (className == null) {
            return super.toString();
        }
        StringBuilder text = new StringBuilder(className).append('{');
        String separator = "";
        for (TaskDispatcher link = (TaskDispatcher) head.first; link != null; link = (TaskDispatcher) link.first) {
            text.append(separator).append(link.second);
            separator = ", ";
        }
        return text.append('}').toString();
    }
}
