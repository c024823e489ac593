/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), whose served releases lack
 * TypeFilter, Place.Field.LAT_LNG/NAME and setTypeFilter, and whose service needs Google's servers:
 * only the members the app calls, answered from Android's own Geocoder.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
