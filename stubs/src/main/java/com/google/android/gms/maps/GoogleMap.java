// Stand-in for Play services maps (AAR not served here): a plain map that keeps the camera, markers and polylines
// the app sets and draws them on a View in Web Mercator (no map tiles).
package com.google.android.gms.maps;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import j3.CallbackStub;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    static final int TILE_SIZE = 256;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMapClickListener clickListener;
    private int mapType = MAP_TYPE_NORMAL;
    private ValueAnimator animation;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    View getView() {
        return view;
    }

    /**
     * The map service's end of the map delegate that the app's proxies transact with: a camera
     * update's handle (call 5) animates the camera to it; a tile overlay added (call 13) is
     * answered with the overlay's handle (the stand-in draws no tiles); other calls get no answer.
     */
    public IBinder delegate() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code == 5) {
                    data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                    animateCamera((CameraUpdate) CallbackStub.unwrap(CallbackStub.asInterface(data.readStrongBinder())));
                    reply.writeNoException();
                    return true;
                }
                if (code != 13) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeNoException();
                reply.writeStrongBinder(new Binder());
                return true;
            }
        };
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Zoom is stored exactly as the update gives it, whereas the real map clamps the camera to its
     * zoom range.
     */
    public void moveCamera(CameraUpdate update) {
        if (animation != null) {
            animation.cancel();
        }
        camera = update.move.apply(camera, view.getWidth(), view.getHeight());
        redraw();
    }

    /** Moves over 300 ms, interpolating target, zoom, tilt and the shorter way round for bearing. */
    public void animateCamera(CameraUpdate update) {
        if (animation != null) {
            animation.cancel();
        }
        CameraPosition from = camera;
        CameraPosition to = update.move.apply(camera, view.getWidth(), view.getHeight());
        float turn = ((to.bearing - from.bearing) % 360f + 540f) % 360f - 180f;
        animation = ValueAnimator.ofFloat(0f, 1f);
        animation.setDuration(300);
        animation.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            camera = new CameraPosition(
                    new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                            from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                    from.zoom + (to.zoom - from.zoom) * f, from.tilt + (to.tilt - from.tilt) * f, from.bearing + turn * f);
            redraw();
        });
        animation.start();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        redraw();
        return line;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        redraw();
    }

    public void removePolyline(Polyline line) {
        polylines.remove(line);
        redraw();
    }

    public void redraw() {
        view.postInvalidate();
    }

    /** Web Mercator x of a longitude, 0 to 1 west to east. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator y of a latitude, 0 to 1 north to south. */
    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double scale() {
        return TILE_SIZE * Math.pow(2, camera.zoom);
    }

    private final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[] point = new float[2];
        private final GestureDetector gestures;

        MapView(Context context) {
            super(context);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (clickListener != null) {
                        clickListener.onMapClick(toLatLng(e.getX(), e.getY()));
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    camera = new CameraPosition(toLatLng(getWidth() / 2f + dx, getHeight() / 2f + dy),
                            camera.zoom, camera.tilt, camera.bearing);
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        /** Screen position of a point: around the view centre, turned by the bearing. */
        private float[] toScreen(LatLng p) {
            // Tilt is never applied, so the view stays flat whatever the camera's tilt; the real
            // map draws a tilted camera in perspective.
            double s = scale();
            double x = (worldX(p.longitude) - worldX(camera.target.longitude)) * s;
            double y = (worldY(p.latitude) - worldY(camera.target.latitude)) * s;
            double b = Math.toRadians(-camera.bearing);
            point[0] = (float) (getWidth() / 2.0 + x * Math.cos(b) - y * Math.sin(b));
            point[1] = (float) (getHeight() / 2.0 + x * Math.sin(b) + y * Math.cos(b));
            return point;
        }

        private LatLng toLatLng(float sx, float sy) {
            double s = scale();
            double dx = sx - getWidth() / 2.0, dy = sy - getHeight() / 2.0;
            double b = Math.toRadians(camera.bearing);
            double wx = worldX(camera.target.longitude) + (dx * Math.cos(b) - dy * Math.sin(b)) / s;
            double wy = worldY(camera.target.latitude) + (dx * Math.sin(b) + dy * Math.cos(b)) / s;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
            return new LatLng(lat, wx * 360.0 - 180.0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every map type but MAP_TYPE_NONE gets the same plain background, so satellite,
            // terrain and hybrid look no different here.
            canvas.drawColor(mapType == MAP_TYPE_NONE ? Color.WHITE : Color.rgb(0xe8, 0xe4, 0xd8));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (Polyline line : polylines) {
                PolylineOptions o = line.getOptions();
                // Only the points, colour, width and visibility are drawn; the real map also
                // honours options such as caps and patterns.
                if (!o.visible || o.points.isEmpty()) {
                    continue;
                }
                Path path = new Path();
                for (int i = 0; i < o.points.size(); i++) {
                    float[] p = toScreen(o.points.get(i));
                    if (i == 0) {
                        path.moveTo(p[0], p[1]);
                    } else {
                        path.lineTo(p[0], p[1]);
                    }
                }
                paint.setColor(o.color);
                paint.setStrokeWidth(o.width);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker marker : markers) {
                if (marker.getPosition() == null) {
                    continue;
                }
                float[] p = toScreen(marker.getPosition());
                Bitmap icon = marker.getIcon() instanceof BitmapDescriptor
                        ? ((BitmapDescriptor) marker.getIcon()).load(getContext()) : null;
                if (icon != null) {
                    // Anchored at the bottom centre, as the default marker anchor.
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                } else {
                    // A marker with no loadable image is a plain red dot of radius 12 px, not the
                    // real map's default pin.
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p[0], p[1], 12f, paint);
                }
            }
        }
    }
}
