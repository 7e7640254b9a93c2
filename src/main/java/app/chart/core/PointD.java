package app.chart.core;

import java.util.ArrayDeque;

/** A point in value space; taken from POOL with obtain and given back with recycle. */
public final class PointD {
    public static final Pool POOL = new Pool();
    public double x;
    public double y;

    public static PointD obtain(double x, double y) {
        PointD point = POOL.take();
        point.x = x;
        point.y = y;
        return point;
    }

    public static final class Pool {
        private final ArrayDeque<PointD> free = new ArrayDeque<>();

        synchronized PointD take() {
            PointD point = this.free.poll();
            return point != null ? point : new PointD();
        }

        public synchronized void recycle(PointD point) {
            this.free.push(point);
        }
    }
}
