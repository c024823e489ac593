/*
 * Shows sprayers as markers on a Google Map: either the one sprayer passed in the "sprayerToEdit"
 * intent extra, centred at a fixed close zoom, or the cached company's sprayers fetched through
 * Wrapper and framed by a bounds box. Drawing waits for getMapAsync to deliver the map to
 * onMapReady. init is also called from onResume, and isInitialized lets only the first call that
 * finds a ready map draw anything. Each camera-idle event repaints every company marker, as a
 * count bubble below zoom 10 or as a photo pin at zoom 10 and above. Tapping a marker opens a list
 * of that marker and its neighbours.
 */
package com.mividor.sprayer.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivitySprayersMapBinding
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.CompanySprayerListResponse
import java.io.File
import java.text.ParseException
import kotlin.math.abs

/**
 * Registers itself as the map's InfoWindowAdapter in onMapReady, so every marker tap builds its
 * window through getInfoWindow.
 */
class SprayersMapActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.InfoWindowAdapter {

    private var mapFragment: SupportMapFragment? = null
    /**
     * updatePinsImage finds a marker's part number by the marker's index in this list, so
     * onSuccess appends to both lists for the same located item.
     */
    private var markers: ArrayList<Marker> = ArrayList()
    private var sprayersPartNumbers: ArrayList<String> = ArrayList()
    private var mMap: GoogleMap? = null
    /**
     * Set by the first showSprayer or loadCompanySprayers call that gets past the mMap check, so
     * later onResume calls return early and do not reload or redraw.
     */
    private var isInitialized: Boolean = false

    private lateinit var binding: ActivitySprayersMapBinding

    /**
     * Inflated with no parent and filled with the tapped marker plus its neighbours from
     * getNearBySprayers, one row per marker.
     */
    override fun getInfoContents(marker: Marker): View? {
        val view = layoutInflater.inflate(R.layout.map_sprayer_info_window, null) as RecyclerView
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = MapSprayerAdapter(getNearBySprayers(marker))
        return view
    }

    /**
     * The tapped marker always comes first. Other markers are added if they pass areMarkersNear
     * below NUMBER_ZOOM_LEVEL, or the tighter areMarkersVeryNear at that zoom or above. Returns an
     * empty list if the map is not ready yet or the marker is null.
     */
    private fun getNearBySprayers(marker: Marker?): ArrayList<Marker> {
        val result: ArrayList<Marker> = ArrayList()

        val map = mMap ?: return result

        marker?.let {
            result.add(it)
            markers.forEach { m ->
                if (map.cameraPosition.zoom < NUMBER_ZOOM_LEVEL) {
                    if (m != it && areMarkersNear(it, m)) {
                        result.add(m)
                    }
                } else if (m != it && areMarkersVeryNear(it, m)) {
                    result.add(m)
                }
            }
        }
        return result
    }

    /**
     * Returning a non-null view here makes the map use it as the whole window in place of its
     * default frame.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return getInfoContents(marker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySprayersMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        title = getString(R.string.company_sprayers)
        mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.setInfoWindowAdapter(this)
        // The listener reads mMap again and does nothing if it is gone, so icons change only after
        // a pan or zoom settles.
        mMap?.setOnCameraIdleListener {
            updatePinsImage(mMap ?: return@setOnCameraIdleListener)
        }
        init()
    }

    /**
     * Below NUMBER_ZOOM_LEVEL each marker becomes a count bubble. At that zoom or above it becomes
     * a pin with the sprayer photo.
     */
    private fun updatePinsImage(map: GoogleMap) {
        if (map.cameraPosition.zoom < NUMBER_ZOOM_LEVEL) {
            markers.forEach { marker ->
                marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        numberOfPinBitmap(marker)
                    )
                )
                // An open info window keeps its old content until it is shown again, so closing
                // and reopening it rebuilds the neighbour list for the new zoom.
                if (marker.isInfoWindowShown) {
                    marker.hideInfoWindow()
                    marker.showInfoWindow()
                }
            }
        } else {
            markers.forEach { marker ->
                val index = markers.indexOf(marker)

                // Relies on sprayersPartNumbers holding at least as many entries as markers; a
                // shorter list throws IndexOutOfBoundsException here.
                val source = sprayersPartNumbers[index].run {
                    createSprayerBitmap(this@SprayersMapActivity, this)
                }

                val icon = source?.let {
                    BitmapDescriptorFactory.fromBitmap(source)
                }
                // When createSprayerBitmap returns null, the null is passed straight to setIcon.
                marker.setIcon(icon)
                if (marker.isInfoWindowShown) {
                    marker.hideInfoWindow()
                    marker.showInfoWindow()
                }
            }
        }
        mapFragment?.view?.invalidate()
    }

    /**
     * The count is 1 for the marker itself plus each other marker inside areMarkersNear's box.
     * With markers A and B 0.5° apart at zoom 4 (box 1.0°), both bubbles read 2. Each call scans
     * all markers, so repainting n markers costs n² comparisons.
     */
    private fun numberOfPinBitmap(m: Marker): Bitmap {
        val size = resources.getDimensionPixelSize(R.dimen.map_number_size)

        var counter = 1
        markers.forEach { marker ->
            if (m != marker) {
                if (areMarkersNear(m, marker)) {
                    counter++
                }
            }
        }

        val icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(icon)
        val circlePaint = Paint()
        circlePaint.setColor(ResourcesCompat.getColor(resources, R.color.blue, null))
        canvas.drawCircle(size.toFloat() / 2, size.toFloat() / 2, size.toFloat() / 2, circlePaint)

        val textPaint = Paint()
        textPaint.textSize = resources.getDimension(R.dimen.map_number_text_size)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.setColor(ResourcesCompat.getColor(resources, R.color.white, null))
        // With Align.CENTER, x is the text's centre. For size 100 px and text width 20 px, x = 80
        // / 1.4 ≈ 57.1 and the baseline is 100 / 1.4 ≈ 71.4.
        canvas.drawText("$counter", (size.toFloat() - textPaint.measureText("$counter")) / 1.4f, size.toFloat() / 1.4f, textPaint)

        return icon
    }

    /**
     * Both the latitude and the longitude difference must be under 0.0005°. That is about 55 m of
     * latitude, by the 0.00001 ≈ 1.1 m note below.
     */
    private fun areMarkersVeryNear(m1: Marker, m2: Marker): Boolean {
        val latDiff = abs(m1.position.latitude - m2.position.latitude)
        val lonDiff = abs(m1.position.longitude - m2.position.longitude)
        return (latDiff < VERY_NEAR_PRECISION && lonDiff < VERY_NEAR_PRECISION)
    }

    /**
     * Square box test in degrees whose size depends on the current zoom. Returns false before the
     * map is ready.
     */
    private fun areMarkersNear(m1: Marker, m2: Marker): Boolean {
        val map = mMap ?: return false
        val latDiff = abs(m1.position.latitude - m2.position.latitude)
        val lonDiff = abs(m1.position.longitude - m2.position.longitude)

        // The lower the zoom, the wider the area considered "near"
        val near_precision = when {
            // Below zoom 5 the box is 100 × 0.01 = 1.0°. At zoom 5 and above the result is 1 ×
            // 0.01 = 0.01°.
            map.cameraPosition.zoom < 5.0 -> 100
            map.cameraPosition.zoom > 5.0 && map.cameraPosition.zoom < 5.0 -> 10
            else -> 1
        } * NEAR_PRECISION

        return (latDiff < near_precision && lonDiff < near_precision)
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    /**
     * Runs again on every resume. Anything done before the showSprayer or loadCompanySprayers
     * guards therefore repeats each time.
     */
    private fun init() {
        val sprayerToEdit = intent.getParcelableExtra<Sprayer>("sprayerToEdit")
        if (sprayerToEdit != null) {
            // partNumber must be non-null, or this throws NullPointerException.
            sprayersPartNumbers.add(sprayerToEdit.partNumber!!)
            showSprayer(sprayerToEdit)
        } else {
            loadCompanySprayers()
        }
    }

    /**
     * Only a marker is added to the map here, not to markers, so camera-idle repaints do not
     * change its icon.
     */
    private fun showSprayer(sprayer: Sprayer?) {
        val map = mMap ?: return
        if (sprayer == null || isInitialized) {
            return
        }
        isInitialized = true
        title = sprayer.name
        map.clear()
        val lastSync = try {
            // lastSyncMillis!! throws NullPointerException when it is null; only ParseException
            // falls back to an empty string.
            getString(R.string.last_synced_format, "${ResourcesUtils.getRelativeDateNameAndHour(baseContext, (sprayer.lastSyncMillis)!!)}\n")
        } catch (e: ParseException) {
            ""
        }
        val rappresentingAddress = LatLng(sprayer.latitude!!, sprayer.longitude!!)
        val options = MarkerOptions()
                .position(rappresentingAddress)
                .draggable(false)
                .title(sprayer.locationSyncedBy)
                .snippet(lastSync + sprayer.locationSyncedBy)
        map.addMarker(options)

        val point = CameraUpdateFactory.newLatLngZoom(rappresentingAddress, SCREENSHOT_ZOOM_LEVEL)

        map.moveCamera(point)
    }

    private fun loadCompanySprayers() {
        if (mMap == null || isInitialized) return
        isInitialized = true
        // isInitialized is already true here, so without a cached company this returns and later
        // resumes do not retry.
        val companyServerId = UserPrefs.cachedCompany?.serverId ?: return
        // The veil covers the map during the request and is hidden in both onSuccess and onError.
        binding.veil.visibility = View.VISIBLE
        Wrapper.get(this).loadCompanySprayers(0, 10, companyServerId, callbackSprayerList)
    }

    private val callbackSprayerList = object : Callback<CompanySprayerListResponse> {
        override fun onSuccess(result: CompanySprayerListResponse?) {
            binding.veil.visibility = View.GONE
            val map = mMap ?: return
            // The veil is already hidden, so a missing map or a null item list just leaves the map
            // as it was.
            if (result?.items == null) return
            map.clear()

            // The box starts at the first item with both coordinates and grows with each placed
            // marker.
            var boundsBuilder: LatLngBounds? = result.items.find { it.latitude != null && it.longitude != null }?.run {
                val coordinate = LatLng(this.latitude!!, this.longitude!!)
                LatLngBounds(coordinate, coordinate)
            }

            // With no located item, nothing is drawn beyond the map.clear() above.
            boundsBuilder ?: return

            // Items are placed in ascending order of their sync date from
            // getLocationSyncedOnUtcDate. map is used only for its side effects.
            result.items.sortedWith(compareBy { it.getLocationSyncedOnUtcDate() }).map {
                val lastSync = if (it.locationSyncedOnUtc != null) {
                    try {
                        // The UTC text is parsed with DATE_FORMAT_FULL. A ParseException leaves
                        // the line empty, and the marker is still added.
                        getString(R.string.last_synced_format, "${ResourcesUtils.getRelativeDateNameAndHour(baseContext, DateTypeAdapter.DATE_FORMAT_FULL.parse(it.locationSyncedOnUtc!!).time)}\n")
                    } catch (e: ParseException) {
                        ""
                    }
                } else {
                    ""
                }
                // Items without both coordinates get neither a part number nor a marker.
                if (it.latitude != null && it.longitude != null) {
                    // INVALID_PART_NUMBER is stored in place of a null part number, keeping one
                    // entry per located item.
                    if (it.partNumber == null) {
                        sprayersPartNumbers.add(INVALID_PART_NUMBER)
                    } else {
                        sprayersPartNumbers.add(it.partNumber!!)
                    }
                    val rappresentingAddress = LatLng(it.latitude!!, it.longitude!!)
                    val options = MarkerOptions()
                            .position(rappresentingAddress)
                            .draggable(false)
                            .title(it.nickName)
                            .snippet(lastSync + it.locationSyncedBy)
                    val marker = map.addMarker(options)
                    marker?.let { m ->
                        markers.add(m)
                    }
                    boundsBuilder?.let { b ->
                        boundsBuilder = b.including(rappresentingAddress)
                    }
                }
            }
            boundsBuilder?.run {
                // Fits every placed marker into view, keeping 200 px of padding between them and
                // the map edges.
                val cu = CameraUpdateFactory.newLatLngBounds(this, MAP_CAMERA_PADDING_AROUND_PINS)
                map.moveCamera(cu)
            }
        }

        override fun onError(errorMessage: String) {
            binding.veil.visibility = View.GONE
            // Shows the server's error message in a dialog after hiding the veil.
            AlertUtils.showErrorDialog(this@SprayersMapActivity, errorMessage)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen; super still runs afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val SCREENSHOT_ZOOM_LEVEL = 15f
        /**
         * Switch zoom for both the icon style and the neighbour test in the info window.
         */
        const val NUMBER_ZOOM_LEVEL = 10f
        const val VERY_NEAR_PRECISION: Double = 0.0005
        //.00001 means ~1,1 meters
        const val NEAR_PRECISION: Double = 0.01
        const val MAP_CAMERA_PADDING_AROUND_PINS = 200
        const val INVALID_PART_NUMBER: String = "000000000"

        /**
         * Returns a Bitmap of the drawable. Tinting changes how the drawable draws itself, so only
         * the vector branch, which draws onto a canvas, bakes the blue in. The BitmapDrawable
         * branch returns the stored bitmap as it is.
         */
        fun getBitmapFromDrawable(@DrawableRes drawableId: Int, context: Context): Bitmap {
            val drawable = AppCompatResources.getDrawable(context, drawableId)
            drawable?.setTint(ResourcesCompat.getColor(context.resources, R.color.blue, null))
            // A null drawable matches no branch and also throws IllegalArgumentException.
            val bitmap = when (drawable) {
                is BitmapDrawable -> {
                    drawable.bitmap
                }
                is VectorDrawableCompat, is VectorDrawable -> {
                    // Drawn at its intrinsic size, so the result matches the vector's declared
                    // dimensions.
                    Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
                        val canvas = Canvas(it)
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                    }
                }
                else -> throw IllegalArgumentException("unsupported drawable type")
            }
            return bitmap
        }

        /**
         * Rounds dp up to whole pixels. At density 2.625, 62 dp → 162.75 → 163 px, and 76 dp →
         * 199.5 → 200 px.
         */
        fun dp(value: Float, context: Context): Int {
            return if (value == 0f) {
                0
            } else Math.ceil((context.resources.displayMetrics.density * value).toDouble()).toInt()
        }

        // Pin tinted blue with the sprayer picture, if one is stored, drawn as a circle on top
        fun createSprayerBitmap(context: Context, partNumber: String): Bitmap? {
            var image: Bitmap? = null
            return try {
                // The photo file is filesDir/sprayers/<partNumber>.jpg.
                var picturePath: File? = File(context.filesDir, "sprayers")

                picturePath = File(picturePath, "$partNumber.jpg")

                // A missing or empty file gives the plain tinted pin, with no photo.
                if (!picturePath.exists() || picturePath.length() == 0L) {
                    return getBitmapFromDrawable(R.drawable.pin, context)
                }

                // The canvas is 62 × 76 dp, and the pin is stretched to fill it before the photo
                // is drawn over it.
                image = Bitmap.createBitmap(dp(62f, context), dp(76f, context), Bitmap.Config.ARGB_8888)
                image.eraseColor(Color.TRANSPARENT)
                val canvas = Canvas(image)
                val drawable = context.resources.getDrawable(R.drawable.pin, null)
                val color: Int = ResourcesCompat.getColor(context.resources, R.color.blue, null)
                drawable?.setTint(color)
                drawable.setBounds(0, 0, dp(62f, context), dp(76f, context))
                drawable.draw(canvas)

                val roundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                val bitmapRect = RectF()

                canvas.save()

                val options = BitmapFactory.Options()
                options.outWidth = 56
                options.outHeight = 56
                // If decoding fails, the photo step is skipped and the result is the pin alone.
                val bitmap: Bitmap? = BitmapFactory.decodeFile(picturePath.toString(), options)

                if (bitmap != null) {
                    val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    val matrix = Matrix()
                    // Scales the photo so its width becomes 56 dp; the height uses the same factor
                    // and is clamped. For a 1000 px wide photo at density 2.625, scale = 147 /
                    // 1000 = 0.147.
                    val scale = dp(56f, context) / bitmap.width.toFloat()
                    matrix.postScale(scale, scale)
                    roundPaint.shader = shader
                    shader.setLocalMatrix(matrix)
                    bitmapRect[0f, 0f, dp(56f, context).toFloat()] = dp(56f, context).toFloat()
                    // A corner radius of half the 56 dp side turns the square into a circle at the
                    // top-left of the pin.
                    canvas.drawRoundRect(bitmapRect, dp(28f, context).toFloat(), dp(28f, context).toFloat(), roundPaint)
                }
                canvas.restore()
                try {
                    // Detaches the canvas from the result, ignoring any exception.
                    canvas.setBitmap(null)
                } catch (e: Exception) {
                }
                image
            } catch (e : Throwable) {
                e.printStackTrace()
                image
            }
        }
    }
}
