package app.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.home.ui.MapSetupCallback;

/** A plain map centred on the rider (or the last known place), set up by MapReadyHandler type 1. */
public class LocationMapFragment extends SupportMapFragment {
    public i2.q map;
    public Location lastLocation;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMapAsync(new MapSetupCallback(this, 3));
    }

    /** Centres on the location at zoom 15 and keeps it as the last place. */
    public final void moveTo(Location location) {
        this.lastLocation = location;
        if (this.map != null && location != null) {
            this.map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
        }
    }
}
