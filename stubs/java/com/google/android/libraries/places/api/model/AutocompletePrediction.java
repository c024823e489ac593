/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), whose served releases lack
 * TypeFilter, Place.Field.LAT_LNG/NAME and setTypeFilter, and whose service needs Google's servers:
 * only the members the app calls, answered from Android's own Geocoder.
 */
package com.google.android.libraries.places.api.model;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        // The style is ignored here; the SDK applies it to the matched parts.
        return fullText;
    }
}
