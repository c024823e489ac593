/*
 * Obtains a device location through Google Play services and reports it to a Callback, keeping all
 * its state in the companion object. getLocation first checks location settings. If they pass, it
 * reads the shared fused client's last location, or requests fresh updates when the last completed
 * query is over an hour old. If they need user action, it launches the resolution dialog and parks
 * the callback until handleActivityResult resumes or ends the request. getLastKnownLocation reads
 * only the client that getLocation creates, so it reaches the callback only after that.
 */
package com.mividor.sprayer.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.mividor.sprayer.maps.BaseLocationActivity

class LocationManager {
    companion object {

        /**
         * One hour in milliseconds. The cached last location is used only if a fresh query
         * completed within this window.
         */
        private const val HOW_OLD_LOCATION_IS_ACCEPTED = 3600000L //An hour


        const val NULL_LOCATION = -1000.0

        /**
         * handleActivityResult does not check the request code, so the hosting activity must match
         * this value before calling it.
         */
        const val REQUEST_CHECK_SETTINGS = 999

        /**
         * Set only when requestNewLocation receives an update or an availability report. Its start
         * value of 0 makes the first check always count as old.
         */
        private var lastLocationQuerytime = 0L
        private var fusedLocationClient: FusedLocationProviderClient? = null

        /**
         * Holds at most one callback that is waiting for the settings dialog. A second resolution
         * overwrites the first.
         */
        private var pendingLocationCallback: Callback<Location>? = null


        fun getLocation(context: Context, callback: Callback<Location>) {
            val builder = LocationSettingsRequest.Builder()

            val client = LocationServices.getSettingsClient(context)
            val task = client.checkLocationSettings(builder.build())

            task.addOnSuccessListener { // All location settings are satisfied. The client can initialize location requests here.
                val locationClient = getClient(context)
                if (locationClient != null) {

                    if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED ||
                        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                        val query = locationClient.lastLocation
                        query.addOnSuccessListener {

                            // The last location may be null, and it is passed on unchanged when
                            // the query time is recent.
                            if (isLocationOld())
                                requestNewLocation(locationClient, callback)
                            else
                                callback.onSuccess(it)
                        }

                        query.addOnFailureListener {
                            requestNewLocation(locationClient, callback)
                        }
                    }
                } else {
                    callback.onSuccess(null)
                }
            }

            task.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    // A resolvable failure in an Activity context launches the settings dialog.
                    // The parked callback is then resumed from handleActivityResult.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // the result comes back through handleActivityResult().
                        if (context is Activity) {
                            pendingLocationCallback = callback
                            exception.startResolutionForResult(
                                context,
                                REQUEST_CHECK_SETTINGS
                            )
                        }
                    } catch (sendEx: IntentSender.SendIntentException) {
                        callback.onError("Failed to resolve location settings")
                    }
                }
            }
        }



        /**
         * Clears the parked callback before acting, so a repeated result is ignored and a retried
         * getLocation can park it again.
         */
        fun handleActivityResult(context: Context, resultCode: Int) {
            val callback = pendingLocationCallback
            pendingLocationCallback = null

            if (callback == null) { return }

            // On RESULT_OK, the whole settings check runs again from the start.
            if (resultCode == Activity.RESULT_OK) {
                getLocation(context, callback)
            } else {
                callback.onSuccess(null) // User declined, proceed with no location
            }
        }



        fun getLastKnownLocation(activity: BaseLocationActivity?,
                                  callback: Callback<Location>) {

            // Reports null only when there is no activity or both permissions are missing. One
            // granted permission is enough to go on.
            if ((activity == null || activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
                && (activity == null || activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {

                callback.onSuccess(null)


            } else {
                if (fusedLocationClient != null) {
                    fusedLocationClient?.lastLocation?.addOnSuccessListener { location ->
                        if (location == null) {
                            callback.onSuccess(null)
                        } else {
                            callback.onSuccess(location)
                        }
                    }
                }
            }
        }



        /**
         * With the query time still 0 from start-up, any current time is later than 0 plus one
         * hour, so the first request always fetches a fresh fix.
         */
        private fun isLocationOld(): Boolean {
            return (lastLocationQuerytime < System.currentTimeMillis() - HOW_OLD_LOCATION_IS_ACCEPTED)
        }



        /**
         * Asks for high-accuracy updates every 10 s, and at most every 5 s. The null looper means
         * callbacks arrive on the current thread's looper.
         */
        private fun requestNewLocation(locationClient: FusedLocationProviderClient, callback: Callback<Location>) {
            val mLocationRequest = LocationRequest()
            mLocationRequest.interval = 10000
            mLocationRequest.fastestInterval = 5000
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

            locationClient.requestLocationUpdates(mLocationRequest,
                    object : LocationCallback() {

                        override fun onLocationAvailability(availability: LocationAvailability) {
                            // Every availability report refreshes the query time, including one
                            // that ends the request.
                            lastLocationQuerytime = System.currentTimeMillis()

                            // An unavailable location is reported as null, and updates stop, so
                            // no result follows.
                            if (!availability.isLocationAvailable) {
                                locationClient.removeLocationUpdates(this)
                                callback.onSuccess(null)
                            }
                        }


                        // Removing the updates here makes this a single-shot request.
                        // result.lastLocation is the newest fix in the batch.
                        override fun onLocationResult(result: LocationResult) {
                            lastLocationQuerytime = System.currentTimeMillis()

                            locationClient.removeLocationUpdates(this)
                            callback.onSuccess(result.lastLocation)
                        }

                    }, null)
        }






        /**
         * Lazily creates one shared client from the first context given. Later contexts are not
         * used to build a new one.
         */
        private fun getClient(context: Context): FusedLocationProviderClient? {
            if (fusedLocationClient == null) { fusedLocationClient = LocationServices.getFusedLocationProviderClient(context) }
            return fusedLocationClient
        }
    }

}
