/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), whose served releases lack
 * TypeFilter, Place.Field.LAT_LNG/NAME and setTypeFilter, and whose service needs Google's servers:
 * only the members the app calls, answered from Android's own Geocoder.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Finds addresses through the Geocoder; a prediction's place id carries its name and position. */
public class PlacesClient {
    private final Geocoder geocoder;

    public PlacesClient(Context context) {
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        try {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            // Runs at once on the calling thread, ignores the type filter and caps results at 5,
            // whereas the SDK answers later from its server.
            List<Address> found = geocoder.getFromLocationName(request.getQuery(), 5);
            for (Address address : found == null ? new ArrayList<Address>() : found) {
                String text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                predictions.add(new AutocompletePrediction(address.getLatitude() + "," + address.getLongitude() + "," + text, text));
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        } catch (IOException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        // Requested fields are ignored; the id itself holds latitude, longitude and name.
        String[] parts = request.getPlaceId().split(",", 3);
        if (parts.length < 3) {
            return Tasks.forException(new IllegalArgumentException("Unknown place: " + request.getPlaceId()));
        }
        LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        return Tasks.forResult(new FetchPlaceResponse(new Place(parts[2], latLng)));
    }
}
