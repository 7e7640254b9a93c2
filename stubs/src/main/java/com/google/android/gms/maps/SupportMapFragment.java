// Stand-in for Play services maps (AAR not served here): a Fragment showing the plain GoogleMap stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        // Callbacks registered before the view existed run once the map is there.
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(map);
        }
        // As the map service's view, a frame: the map, and whatever the app lays over it.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(map.getView());
        return frame;
    }

    /** Calls back on the main thread once the map exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    /** getMapAsync under its shrunk name, as the app's map screens call it. */
    public final void C(OnMapReadyCallback callback) {
        getMapAsync(callback);
    }
}
