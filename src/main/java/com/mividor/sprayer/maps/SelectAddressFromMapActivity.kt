/*
 * Lets the user pick an address on a Google map, either by typing into an autocomplete field
 * backed by Places predictions or by tapping the map, which reverse-geocodes the tapped point.
 * Typed queries go through performSearch, which wraps each prediction as an AddressAutoComplete
 * row for the popup adapter; choosing a row fetches that place's coordinates and moves the
 * draggable pin there through centerMap. The shared address field holds the latest chosen or
 * geocoded address, and pin holds the marker whose position is returned. Saving finishes with
 * GEOCODE as "lat;lng" and, when an address exists, GEOCODE_NAME as formatted text; the same
 * extras in the launching intent preset the pin.
 */
package com.mividor.sprayer.maps

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivitySelectAddressFromMapBinding
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.autocomplete.Autocomplete
import com.mividor.sprayer.util.autocomplete.AutocompleteCallback
import com.mividor.sprayer.util.autocomplete.RecyclerViewPresenter
import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

class SelectAddressFromMapActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivitySelectAddressFromMapBinding
    /**
     * Shared by performSearch and the place-details callbacks; a new token is created only when
     * this is null, and it is cleared after 30000 ms by a java.util.Timer thread, or once details
     * for a chosen prediction succeed or fail.
     */
    var autoSessionToken: AutocompleteSessionToken? = null

    /**
     * Null until onMapReady runs, so every map call is null-safe and does nothing before the map
     * is ready.
     */
    private var mMap: GoogleMap? = null
    /**
     * Created once, either from the saved GEOCODE in onMapReady or on the first centerMap call,
     * and then only moved; its position is what the save action returns.
     */
    private var pin: Marker? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Switches the keyboard mode with the content: an empty field uses all-caps characters,
        // and the first non-empty change while in that mode moves to sentence caps with a
        // postal-address variation, so only the first letters typed are forced to upper case.
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                if (s.toString().isNotEmpty()) {
                    if (binding.edAddress.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)) {
                        binding.edAddress.inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                    }
                } else {
                    binding.edAddress.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                }
            }
        }
    }

    /**
     * Built in onCreate after Places.initialize; the place calls use ?. on it, so if it were null,
     * requests would be skipped and their callbacks would never run.
     */
    private var mGeoDataClient: PlacesClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySelectAddressFromMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.tbToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)

        setupWindowInsets()

        // Places must be initialized with this key before createClient, otherwise creating the
        // client fails.
        val apiKey = getString(R.string.google_api_key)

        // Initialize Places.
        Places.initialize(applicationContext, apiKey)

        // Create a new Places client instance.
        mGeoDataClient = Places.createClient(this)

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called back later, so nothing that needs mMap may run in onCreate.
        mapFragment.getMapAsync(this)


        binding.edAddress.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        binding.edAddress.addTextChangedListener(textWatcher)

        // Pressing the keyboard's search action takes the first prediction as the current address
        // and writes its text into the field; it does not move the map or the pin, because no
        // place details are fetched here.
        binding.edAddress.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(
                    v.text.toString(),
                    object : Callback<List<AddressAutoComplete>> {
                        override fun onSuccess(data: List<AddressAutoComplete>?) {
                            if (data != null && data.isNotEmpty()) {
                                address = data[0]
                            }

                            if (address != null) {
                                v.text = getAddressString(address?.address)
                            }
                        }

                        override fun onError(error: String) {
                        }
                    })

                // Returning true consumes the search action; any other action returns false so the
                // default handling still applies.
                true
            } else {
                false
            }
        }

        val geoCodeName = intent.getStringExtra(GEOCODE_NAME)
        binding.edAddress.setText(geoCodeName)

        // This list is handed to the adapter by reference, so the clear and addAll in onQuery
        // followed by notifyDataSetChanged are what refresh the popup rows.
        val list = ArrayList<AddressAutoComplete>()
        var adapter: AddressAdapter? = null
        Autocomplete
            .on<AddressAutoComplete>(binding.edAddress)
            .with(object : RecyclerViewPresenter<AddressAutoComplete>(binding.edAddress.context) {
                // Creates the adapter on demand; a row tap is passed to the presenter's
                // dispatchClick, which leads to onPopupItemClicked below.
                override fun instantiateAdapter(): RecyclerView.Adapter<*> {
                    val self = this
                    adapter = AddressAdapter(list, object : Callback<AddressAutoComplete> {
                        override fun onSuccess(data: AddressAutoComplete) {
                            self.dispatchClick(data)
                        }

                        override fun onError(error: String) {
                        }
                    })

                    return adapter!!
                }


                override fun onQuery(query: CharSequence?) {
                    // Searches only from four characters on; for example "Main" queries Places,
                    // while "Mai" leaves the previous rows in place.
                    if (query != null && query.length > 3) {
                        performSearch(
                            query.toString(),
                            object : Callback<List<AddressAutoComplete>> {
                                override fun onSuccess(data: List<AddressAutoComplete>?) {
                                    list.clear()

                                    if (data != null) {
                                        list.addAll(data)
                                    }

                                    // Uses ?. because results may arrive before the presenter has
                                    // asked for its adapter.
                                    adapter?.notifyDataSetChanged()
                                }

                                override fun onError(error: String) {
                                }
                            })
                    }
                }
            })
            .with(object : AutocompleteCallback<AddressAutoComplete> {
                // Stores the picked row as the current address, shows its formatted text, then
                // fetches the place's coordinates so the pin and camera follow the choice;
                // returning true marks the click as handled.
                override fun onPopupItemClicked(editable: Editable, item: AddressAutoComplete): Boolean {

                    address = item
                    if (isRunning) {
                        binding.edAddress.setText(getAddressString(item.address))
                    } else {
                        isRunning = true

                        val string = getAddressString(item.address)
                        binding.edAddress.setText(string)
                        isRunning = false
                    }


                    val placeId = item.placeId

                    // Rows from reverse geocoding carry "" rather than null, so this check passes
                    // for them as well.
                    if (placeId != null) {
                        fetchPlaceFromId(placeId, object : Callback<Place> {
                            override fun onSuccess(data: Place) {
                                // Cancel session token because de details have been retrieved
                                autoSessionToken = null
                                // Only LAT_LNG and NAME were requested, so the coordinates are the
                                // only location data used here.
                                val latLng = data.latLng

                                if (latLng != null) {
                                    centerMap(latLng)
                                }
                            }

                            override fun onError(error: String) {
                                // Cancel session token
                                autoSessionToken = null

                                Timber.e("Cannot get location details")
                            }
                        })
                    }

                    return true
                }

                override fun onPopupVisibilityChanged(shown: Boolean) {
                }
            })
            .build()
    }


    /**
     * Requests just the coordinates and name for a place id and forwards the result or the failure
     * message, or "" when the exception has none, to the callback.
     */
    private fun fetchPlaceFromId(placeId: String, callback: Callback<Place>) {

        // Specify the fields to return.
        val fields = listOf(Place.Field.LAT_LNG, Place.Field.NAME)

        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.newInstance(placeId, fields)

        mGeoDataClient?.fetchPlace(request)?.addOnSuccessListener { response ->
            val place = response.place

            callback.onSuccess(place)
        }?.addOnFailureListener { exception ->

            callback.onError(exception.message ?: "")
        }
    }


    /**
     * The current selection, written by the popup click, the search action and reverse geocoding;
     * it supplies the pin title and the GEOCODE_NAME result.
     */
    var address: AddressAutoComplete? = null

    var isRunning = false // data is being prepared or task is running
    private var currentScreen: LatLngBounds? = null


    /**
     * Runs each time the camera stops moving; it clears isRunning and records the visible bounds
     * in currentScreen.
     */
    private val onCameraIdleListener = GoogleMap.OnCameraIdleListener {
        isRunning = false
        currentScreen = mMap?.projection?.visibleRegion?.latLngBounds
    }

    /**
     * The first call adds a draggable pin titled with the launching intent's GEOCODE_NAME; later
     * calls move that pin and retitle it from the current address. Both then snap the camera to
     * the point at zoom 16.
     */
    private fun centerMap(latLng: LatLng) {
        mMap?.let {
            if (pin == null) {
                pin = it.addMarker(MarkerOptions().position(latLng).draggable(true).title(intent.getStringExtra(GEOCODE_NAME)))
            } else {
                pin!!.position = latLng
                pin?.title = getAddressString(address?.address)
            }

            val cameraPosition = CameraPosition.Builder()
                .target(latLng)
                .zoom(MAP_ZOOM_LEVEL_AFTER_SELECT).build()
            mMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap

        // Records the bounds the map opens with, before any camera move below changes them.
        currentScreen = mMap?.projection?.visibleRegion?.latLngBounds

        // A tap reverse-geocodes the point; the pin moves there once that task completes.
        mMap?.setOnMapClickListener { point -> getAddressFromLocation(point.latitude, point.longitude) }

        mMap?.setOnCameraIdleListener(onCameraIdleListener)


        // The saved pin is restored only when the intent has both GEOCODE and GEOCODE_NAME;
        // otherwise no pin exists until the user taps the map or picks a suggestion.
        if (intent != null && intent.extras != null && intent.getStringExtra(GEOCODE) != null && intent.getStringExtra(GEOCODE) != null && intent.getStringExtra(
                GEOCODE_NAME
            ) != null
        ) {
            // Center in saved address

            val geoCodeValue = intent.getStringExtra(GEOCODE)

            // GEOCODE is "latitude;longitude", the same format the save action writes; for example
            // "40.41;-3.70" becomes LatLng(40.41, -3.70).
            val latLng = geoCodeValue?.split(";")

            // Any other number of parts, such as a value without ";", leaves the map where it is
            // and adds no pin.
            if (latLng?.size == 2) {
                try {
                    val pinLocation = LatLng(
                        latLng[0].toDouble(),
                        latLng[1].toDouble()
                    )

                    pin = mMap?.addMarker(
                        MarkerOptions().position(pinLocation).draggable(true).title(
                            intent.getStringExtra(GEOCODE_NAME)
                        )
                    )

                    moveCameraToLocation(pinLocation, MAP_ZOOM_LEVEL_AFTER_SELECT)
                } catch (e: NumberFormatException) {
                    // invalid saved coordinates, leave the camera as it is
                }
            }

        } else {
            // Center in last known location

            val lastknownLocation = ResourcesUtils.lastknownLocation

            if (lastknownLocation != null) {
                // Moves without a zoom change, so the map keeps its initial zoom level here.
                moveCameraToLocation(
                    LatLng(
                        lastknownLocation.latitude,
                        lastknownLocation.longitude
                    )
                )
            } else {
                moveCameraToDefaultLocation()
            }
        }
    }

    private fun moveCameraToDefaultLocation() {
        moveCameraToLocation(ResourcesUtils.MIVIDOR_HQ_COORDINATES)
    }

    private fun moveCameraToLocation(pinLocation: LatLng, zoomLevel: Float) {
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(pinLocation, zoomLevel))
    }

    private fun moveCameraToLocation(pinLocation: LatLng) {
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(pinLocation))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_map, menu)

        menu?.let {
            // Users with the "Distributor" role do not see the edit action.
            if (UserPrefs.containsRole("Distributor")) {
                it.findItem(R.id.menu_edit)?.isVisible = false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returns the pin's current position, including any drag by the user, as "lat;lng",
            // and the formatted address only when one was picked or geocoded.
            R.id.menu_save -> {
                val intent = Intent()
                intent.putExtra(
                    GEOCODE,
                    pin?.position?.latitude.toString() + ";" + pin?.position?.longitude
                )
                address?.let {
                    intent.putExtra(
                        GEOCODE_NAME,
                        getAddressString(address!!.address)
                    )
                }

                setResult(Activity.RESULT_OK, intent)

                finish()

                return true
            }

            // finish() does not return, so the home case continues on to the superclass handler.
            android.R.id.home -> finish()
        }


        return super.onOptionsItemSelected(item)
    }

    /**
     * doInBackground asks the Geocoder for one address at the point; onPostExecute shows it and
     * moves the pin. If nothing is found or an IOException is thrown, address keeps its earlier
     * value, so the field shows that earlier text while the pin still moves to the tapped point.
     */
    private fun getAddressFromLocation(latitude: Double, longitude: Double) {
        object : AutoAsyncTask(false) {
            override fun doInBackground(vararg params: Void): Void? {
                val geocoder = Geocoder(this@SelectAddressFromMapActivity)

                try {
                    val addresses = geocoder.getFromLocation(latitude, longitude, 1)

                    if (!addresses.isNullOrEmpty()) {
                        // Geocoded addresses have no Places id, so "" is stored as the place id.
                        address = AddressAutoComplete(addresses[0], "")
                        address?.address = addresses[0]
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun onPostExecute(success: Void?) {

                if (address != null) {
                    binding.edAddress.setText(getAddressString(address?.address))
                }

                val pinLocation = LatLng(latitude, longitude)

                centerMap(pinLocation)
            }
        }
    }

    /**
     * Queries Places for address predictions and converts each one into an AddressAutoComplete
     * whose Address carries only featureName, the prediction's full text, plus its place id. The
     * callback receives the list on success; a failed query is only logged.
     */
    fun performSearch(searchText: String?, callback: Callback<List<AddressAutoComplete>>) {
        val builder = FindAutocompletePredictionsRequest.builder()
        builder.setTypeFilter(TypeFilter.ADDRESS)

        if (autoSessionToken == null) {
            // The token groups the keystroke queries with the details fetch that follows; a fresh
            // one is made only when the previous one was cleared.
            autoSessionToken = AutocompleteSessionToken.newInstance()

            // Create a timer task to execute after 30 seconds
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    autoSessionToken = null
                }
            }, SESSION_TOKEN_EXPIRATION_IN_SECONDS)
        }

        autoSessionToken?.let {
            builder.setSessionToken(autoSessionToken)
        }


        builder.setQuery(searchText)

        val listPlaceIds = mutableListOf<AutocompletePrediction>()

        try {
            mGeoDataClient?.findAutocompletePredictions(builder.build())
                ?.addOnSuccessListener(
                    OnSuccessListener { response ->
                        Timber.i("results added")

                        listPlaceIds.addAll(response.autocompletePredictions)

                        val addresslist = ArrayList<AddressAutoComplete>()

                        // With no predictions the callback gets an empty list, and the loop below
                        // adds no rows.
                        if (listPlaceIds.isEmpty()) {
                            callback.onSuccess(emptyList())
                            isRunning = false
                        }

                        for (i in listPlaceIds.indices) {
                            val retrievedAddress = Address(Locale.getDefault())
                            // getAddressString falls back to featureName because thoroughfare is
                            // never set on these Addresses: "Main St 5, Springfield" becomes "Main
                            // St 5, Springfield, \n", which trimming and comma removal turn back
                            // into "Main St 5, Springfield".
                            retrievedAddress.featureName =
                                listPlaceIds.get(i).getFullText(null).toString()

                            addresslist.add(
                                AddressAutoComplete(
                                    retrievedAddress,
                                    listPlaceIds.get(i).placeId
                                )
                            )
                        }
                        isRunning = false

                        callback.onSuccess(addresslist)
                    })?.addOnFailureListener { exception ->
                    Timber.e("Predictions failed with %s", exception.message)
                }
        } catch (e: RuntimeException) {
            // A RuntimeException thrown while building or sending the request is shown as a toast
            // and logged instead of ending the activity.
            Toast.makeText(this, "Error contacting Places API: $e", Toast.LENGTH_SHORT).show()
            Timber.e("Error getting autocomplete prediction API call%s", e)
        }
    }

    /**
     * Shows the view with id veil, if the layout has one; hideVeil sets it to GONE so it also
     * takes no layout space.
     */
    private fun showVeil() {
        findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
    }

    private fun hideVeil() {
        findViewById<View>(R.id.veil)?.visibility = View.GONE
    }

    /**
     * Pairs a platform Address with its Places id; both are var so they can be replaced after
     * construction.
     */
    data class AddressAutoComplete(var address: Address, var placeId: String)

    /**
     * Renders the shared suggestion list; each tap reports the bound row through the callback,
     * without changing the list itself.
     */
    class AddressAdapter(
        private val lastLoadedData: ArrayList<AddressAutoComplete>,
        private val callback: Callback<AddressAutoComplete>
    ) : RecyclerView.Adapter<AddressAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_job_manager, parent, false)
            /**
             * Every row gets the same background from the text_input_selector color resource.
             */
            itemView.setBackgroundColor(
                ResourcesCompat.getColor(
                    itemView.resources,
                    R.color.text_input_selector,
                    null
                )
            )
            return Holder(itemView)
        }

        override fun getItemCount(): Int {
            return lastLoadedData.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Requires the row layout's root to be a ViewGroup whose first child is a TextView;
            // any other layout fails this cast.
            val textView = (holder.itemView as ViewGroup).get(0) as TextView

            textView.text =
                SelectAddressFromMapActivity.getAddressString(lastLoadedData[position].address)

            // The listener captures the position at bind time, so it relies on the list being
            // refreshed with notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener {
                callback.onSuccess(lastLoadedData[position])
            }
        }
    }

    private fun setupWindowInsets() {
        // Pads the toolbar's top by the status bar height and the root's bottom by the navigation
        // bar height, keeping the other sides as they were.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Pad the toolbar below the status bar and the root above the navigation bar
            binding.tbToolbar.setPadding(
                binding.tbToolbar.paddingLeft,
                insets.top,
                binding.tbToolbar.paddingRight,
                binding.tbToolbar.paddingBottom
            )
            view.setPadding(
                view.paddingLeft,
                0,
                view.paddingRight,
                insets.bottom
            )

            // Returning the insets unchanged lets child views still receive them.
            windowInsets
        }
    }

    companion object {
        /**
         * Timer.schedule takes milliseconds, so 30 * 1000 gives a delay of 30000 ms, thirty
         * seconds.
         */
        const val SESSION_TOKEN_EXPIRATION_IN_SECONDS: Long = 30 * 1000 // set to 30s
        const val MAP_ZOOM_LEVEL_AFTER_SELECT = 16f

        const val REQUEST_CODE_PICK_ADDRESS = 1100

        const val GEOCODE = "GeoCode"
        const val GEOCODE_NAME = "GeoCodeName"

        /**
         * Builds two lines: street and number, or featureName, then postal code; then locality and
         * country. For example "Main St", "12", "1000", "Town", "Spain" give "Main St 12, 1000,
         * \nTown, Spain". A null address yields "", not null.
         */
        fun getAddressString(address: Address?): String? {
            var addressText = ""

            address?.let {
                // show all address details
                if (address.thoroughfare != null && address.subThoroughfare != null) {
                    addressText += address.thoroughfare + " " + address.subThoroughfare + ", "
                } else if (address.featureName != null) {
                    addressText += address.featureName + ", "
                }
                if (address.postalCode != null) {
                    addressText += address.postalCode + ", "
                }
                addressText += "\n"
                if (address.locality != null) {
                    addressText += address.locality + ", "
                }
                if (address.countryName != null) {
                    addressText += address.countryName
                }
                // trim removes the line break left when locality and country are both null; the
                // loops below then remove doubled, leading and trailing commas.
                addressText = addressText.trim()

                while (addressText.contains(",,")) {
                    addressText = addressText.replace(",,", ",")
                }

                while (addressText.startsWith(",")) {
                    addressText = addressText.substring(1)
                }

                while (addressText.endsWith(",")) {
                    addressText = addressText.substring(0, addressText.length - 1)
                }
            }

            return addressText
        }

        /**
         * Uses the Geocoder's first full address line rather than separate fields, and returns ""
         * when the address or that line is missing.
         */
        fun getAddressStringForSprayer(address: Address?): String? {
            var addressText = ""

            if (address?.getAddressLine(0) != null) {
                val addressLine = address.getAddressLine(0)

                addressText = addressLine.trim()

                // A line ending in "USA" in any letter case has that last occurrence replaced by
                // the address's countryName; for example "1 Main St, IL 62701, USA" becomes "1
                // Main St, IL 62701, " followed by the country name.
                if (addressText.endsWith("USA", ignoreCase = true)) {
                    val usaStringIndex =
                        addressText.lastIndexOf("USA", addressText.length - 1, true)

                    addressText = addressText.substring(0, usaStringIndex) + address.countryName
                }


                // Cleans up the joined text in the same way as getAddressString: trims whitespace,
                // collapses doubled commas, and strips leading and trailing commas.
                addressText = addressText.trim()

                while (addressText.contains(",,")) {
                    addressText = addressText.replace(",,", ",")
                }

                while (addressText.startsWith(",")) {
                    addressText = addressText.substring(1)
                }

                while (addressText.endsWith(",")) {
                    addressText = addressText.substring(0, addressText.length - 1)
                }
            }

            return addressText
        }
    }
}
