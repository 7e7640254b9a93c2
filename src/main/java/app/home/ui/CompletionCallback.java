/*
 * Serves two unrelated completions through one object whose three Object fields are filled by one
 * of two constructors. The route-loaded path expects the first constructor: it makes the carried
 * route active, hides a view in the route-setting activity, queues a UI task and shows the route
 * name on the map fragment. The e path expects the second constructor: an exception goes to the
 * completion's a, and otherwise the stored result goes to its b, after a bounded wait when flag is
 * set. Each method casts the fields to its own constructor's types, so an instance works only with
 * the method that matches how it was built.
 */
package app.home.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import app.route.Route;
import app.route.RouteLoadListener;
import app.route.manager.RouteManager;

import com.velvono.xertebc.home.SetRouteActivity;

public final class CompletionCallback implements RouteLoadListener, L2.f_2 {
    public final Object target;
    public final Object payload;
    public final Object result;
    public final boolean flag;

    public CompletionCallback(ActivityTask target, Route payload, RouteMapFragment result, boolean flag) {
        this.target = target;
        this.payload = payload;
        this.result = result;
        this.flag = flag;
    }

    public CompletionCallback(z4.b_2 target, y3.h_2 payload, boolean flag, t4.a_2 result) {
        this.target = target;
        this.payload = payload;
        this.flag = flag;
        this.result = result;
    }

    @Override
    public void onRouteLoaded(String name, ArrayList list, ArrayList list1) {
        // target is an ActivityTask only when the first constructor was used; an instance from the
        // second constructor fails this cast.
        ActivityTask task = (ActivityTask) this.target;
        if (task != null) {
            SetRouteActivity activity = (SetRouteActivity) task.activity;
            Route route = (Route) this.payload;
            // A null route leaves the store's active route unchanged, but the view is still hidden
            // and the UI task is still queued.
            if (route != null) {
                RouteManager.getInstance().getStore().setActiveRoute(route);
            }
            activity.findViewById(2131362667).setVisibility(View.GONE);
            AppUtils.runOnUiThread(new UiTask(8, activity));
        }
        // A null or empty name skips the label, so only a named route is labelled on the map
        // fragment, with flag passed through.
        if (name != null && name.length() != 0) {
            ((RouteMapFragment) result).showRouteName(name, flag);
        }
    }

    @Override
    public void e(Exception e) {
        z4.b_2 queue = (z4.b_2) this.target;
        y3.h_2 completion = (y3.h_2) this.payload;
        if (e != null) {
            completion.a(e);
            return;
        }
        // When flag is false the result is delivered at once. When it is true, a new thread is
        // given the latch, and delivery waits until the latch count reaches zero or the time runs
        // out.
        if (flag) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new io.realm.mongodb.sync.j_2(queue, 28, latch)).start();
            TimeUnit unit = TimeUnit.SECONDS;
            // wait up to two seconds, keeping on waiting when interrupted
            boolean interrupted = false;
            try {
                long remaining = unit.toNanos(2L);
                long end = System.nanoTime() + remaining;
                while (true) {
                    try {
                        latch.await(remaining, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException ex) {
                        interrupted = true;
                        // Example: an interrupt 0.5 s into the wait leaves about 1.5 s, so the
                        // wait still ends near the original two-second mark. A negative remainder
                        // makes await return at once.
                        remaining = end - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    // The retries swallowed the interrupt, so the flag is set again for code
                    // further up this thread.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached whether or not the latch counted down in time.
        completion.b((t4.a_2) result);
    }
}
