/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), whose served releases lack
 * TypeFilter, Place.Field.LAT_LNG/NAME and setTypeFilter, and whose service needs Google's servers:
 * only the members the app calls, answered from Android's own Geocoder.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final TypeFilter typeFilter;

    private FindAutocompletePredictionsRequest(String query, TypeFilter typeFilter) {
        this.query = query;
        this.typeFilter = typeFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public static final class Builder {
        private String query;
        private TypeFilter typeFilter;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            // The token is dropped here; the SDK keeps it on the request.
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, typeFilter);
        }
    }
}
