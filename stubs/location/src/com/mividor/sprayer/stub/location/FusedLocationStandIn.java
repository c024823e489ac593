/*
 * Stand-in for Google Play services' location API (LocationServices' settings client and fused
 * location provider), which needs the Play services app that this machine lacks: under Robolectric
 * the served client's tasks never complete. A Robolectric shadow of LocationServices (registered
 * with @Config(shadows = FusedLocationStandIn.class)) hands out plain clients that answer from
 * Android's own LocationManager: the settings check passes while the GPS or network provider is
 * on, the last location is Android's last known fix, and location updates forward the fixes
 * Android's providers report. Only the members util.LocationManager calls are answered.
 */
package com.mividor.sprayer.stub.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class FusedLocationStandIn {

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        LocationManager android = context.getSystemService(LocationManager.class);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[] {SettingsClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("checkLocationSettings")) {
                        boolean on = android.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                || android.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        // A plain ApiException here, not the ResolvableApiException the library
                        // gives when settings need changing, so no settings dialog can be started
                        // from it.
                        return on ? Tasks.forResult(null)
                                : Tasks.forException(new ApiException(new Status(6, "location off")));
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager android = context.getSystemService(LocationManager.class);
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getLastLocation") && (args == null || args.length == 0)) {
                        return Tasks.forResult(lastKnown(android));
                    }
                    if (name.equals("requestLocationUpdates") && args.length == 3
                            && args[1] instanceof LocationCallback) {
                        LocationCallback callback = (LocationCallback) args[1];
                        Looper looper = args[2] != null ? (Looper) args[2] : Looper.getMainLooper();
                        LocationListener listener = location ->
                                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                        listeners.put(callback, listener);
                        // Only the GPS provider is listened to, with no minimum time or distance,
                        // and the LocationRequest in the first argument is ignored; the library
                        // follows its interval and priority.
                        android.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper);
                        Location last = lastKnown(android);
                        if (last != null) {
                            // Posting the last known fix at once is extra to the library; it is
                            // dropped if the callback is removed before it runs.
                            new android.os.Handler(looper).post(() -> {
                                if (listeners.containsKey(callback)) listener.onLocationChanged(last);
                            });
                        }
                        return Tasks.forResult(null);
                    }
                    if (name.equals("removeLocationUpdates") && args[0] instanceof LocationCallback) {
                        LocationListener listener = listeners.remove(args[0]);
                        if (listener != null) android.removeUpdates(listener);
                        return Tasks.forResult(null);
                    }
                    throw new UnsupportedOperationException(name);
                });
    }

    private static Location lastKnown(LocationManager android) {
        Location gps = android.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : android.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
