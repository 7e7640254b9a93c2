package io.realm;

import java.util.LinkedList;

/**
 * Holds listeners queued (c, each a j3.i) until a delegate (a_3) is set; the queue is then run
 * once and emptied, and the pending request (b) cleared.
 */
public final class E_2 {
    public j3.b_2 a_3;
    public Object b;
    public final Object c = new LinkedList();
}
