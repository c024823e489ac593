/*
 * Stand-in for the geocoding service behind Android's Geocoder, which comes with Google Play
 * services and which this machine lacks (Robolectric's own Geocoder answers only with addresses set
 * on each Geocoder object, which the app makes afresh for every lookup). This Robolectric shadow
 * (registered with @Config(shadows = GeocoderStandIn.class)) answers from one small address book that
 * a test fills with know(Address): a name search finds the addresses whose text holds the name, a
 * position finds the known addresses nearest to it (within 2 km). Only the members the app calls
 * (directly and through the Places stand-in) are answered.
 */
package com.mividor.sprayer.stub.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    private static final List<Address> KNOWN = new CopyOnWriteArrayList<>();
    private static final float NEAR_METRES = 2000f;

    /** Adds an address to the book. */
    public static void know(Address address) {
        KNOWN.add(address);
    }

    @Resetter
    public static void reset() {
        KNOWN.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        // Always true here; Android's answer depends on whether a geocoding service is installed.
        return true;
    }

    private static String text(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i)).append(' ');
        if (a.getFeatureName() != null) sb.append(a.getFeatureName());
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        if (locationName == null) throw new IllegalArgumentException("locationName == null");
        String wanted = locationName.trim().toLowerCase(Locale.ROOT);
        List<Address> out = new ArrayList<>();
        // Matches by substring in the lower-cased text of the book's addresses, so spelling must
        // agree; Android's geocoder asks its service instead.
        for (Address a : KNOWN) if (out.size() < maxResults && !wanted.isEmpty() && text(a).contains(wanted)) out.add(a);
        return out;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (latitude < -90 || latitude > 90) throw new IllegalArgumentException("latitude == " + latitude);
        if (longitude < -180 || longitude > 180) throw new IllegalArgumentException("longitude == " + longitude);
        List<Address> near = new ArrayList<>();
        // Only book addresses within 2 km count, nearest first; with none near, the list is empty.
        for (Address a : KNOWN) if (metres(a, latitude, longitude) <= NEAR_METRES) near.add(a);
        near.sort(Comparator.comparingDouble(a -> metres(a, latitude, longitude)));
        return new ArrayList<>(near.subList(0, Math.min(maxResults, near.size())));
    }

    private static float metres(Address a, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, result);
        return result[0];
    }
}
