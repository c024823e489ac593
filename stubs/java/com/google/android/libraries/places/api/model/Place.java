/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), whose served releases lack
 * TypeFilter, Place.Field.LAT_LNG/NAME and setTypeFilter, and whose service needs Google's servers:
 * only the members the app calls, answered from Android's own Geocoder.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    /**
     * Only four fields here; the SDK's enum has many more.
     */
    public enum Field { ADDRESS, ID, LAT_LNG, NAME }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
