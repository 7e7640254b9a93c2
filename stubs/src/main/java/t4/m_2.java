// Stand-in for a Crashlytics step under its shrunk name: a call that yields the next task (a y3.l_2).
package t4;

import java.util.concurrent.Callable;

public interface m_2 extends Callable<Object> {
}
