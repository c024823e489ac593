/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), whose served releases lack
 * TypeFilter, Place.Field.LAT_LNG/NAME and setTypeFilter, and whose service needs Google's servers:
 * only the members the app calls, answered from Android's own Geocoder.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        // Both arguments are ignored here; the SDK keeps the key for its server calls.
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(context);
    }
}
