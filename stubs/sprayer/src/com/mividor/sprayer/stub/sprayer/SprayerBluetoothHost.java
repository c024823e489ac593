/*
 * Stand-in for the sprayer device (Bluetooth LE peripheral), host side: puts the phone that runs
 * the app under Robolectric into the state RxAndroidBle checks before it scans or connects -
 * Bluetooth on (ShadowBluetoothAdapter), the scan, connect and location permissions granted
 * (ShadowApplication.grantPermissions) and location services on (ShadowLocationManager and
 * Settings.Secure.LOCATION_MODE). Call it at the start of a test, before the sprayer stand-in is
 * built and before the app creates its RxBleClient.
 */
package com.mividor.sprayer.stub.sprayer;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLocationManager;

public final class SprayerBluetoothHost {

    private SprayerBluetoothHost() {
    }

    /** Bluetooth on, permissions granted, location services on, for the running application. */
    public static void setUp() {
        setUp(RuntimeEnvironment.getApplication());
    }

    public static void setUp(Application application) {
        Shadows.shadowOf(application).grantPermissions(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        setBluetoothEnabled(true);
        setLocationEnabled(application, true);
    }

    public static void setBluetoothEnabled(boolean enabled) {
        ShadowBluetoothAdapter adapter = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(enabled);
        adapter.setState(enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
    }

    public static void setLocationEnabled(Application application, boolean enabled) {
        LocationManager locationManager = application.getSystemService(LocationManager.class);
        ShadowLocationManager shadowLocationManager = Shadows.shadowOf(locationManager);
        shadowLocationManager.setLocationEnabled(enabled);
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.LOCATION_MODE,
                enabled ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
    }
}
