/*
 * Configures and launches a region selection dialog. The Builder collects a context, sort mode,
 * listener and search flag, and build() passes them with the regions to the constructor, which
 * sorts the list at once. showDialog() creates a RegionPickerDialog, hands it the selection
 * listener and registers this object as the dialog's source of regions, search permission and
 * sorting.
 */
package com.mividor.sprayer.ui.dialogs

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.listeners.OnRegionPickerListener
import com.mividor.sprayer.webservice.model.Region

class RegionPicker(builder : Builder, regionsList: List<Region>) : RegionPickerDialog.RegionPickerDialogInteractionListener {

    /**
     * Any sortBy value other than SORT_BY_NAME leaves lists in their given order.
     */
    companion object {
        val SORT_BY_NONE = 0
        val SORT_BY_NAME = 1
    }

    private var sortBy = SORT_BY_NONE
    private var onRegionPickerListener : OnRegionPickerListener? = null

    private val REGION_TAG = "REGION_PICKER"
    private var canSearch = true

    private val context : Context
    private var regions : List<Region>

    init {
        regions = regionsList
        sortBy = builder.sortBy
        if (builder.onRegionPickerListener != null)
            this.onRegionPickerListener = builder.onRegionPickerListener
        // This throws if Builder.with was never called, because the context field is lateinit.
        context = builder.context
        canSearch = builder.canSearch
        // Passing the regions field itself takes the identity branch of sortRegions, so the field
        // is replaced by a sorted copy before any dialog reads it.
        sortRegions(regions)
    }

    class Builder {

        internal var sortBy = SORT_BY_NONE
        internal lateinit var context : Context
        internal var onRegionPickerListener : OnRegionPickerListener? = null
        internal var canSearch = true

        fun with(context: Context) : Builder {
            this.context = context
            return this
        }

        fun sortBy(sortBy: Int) : Builder {
            this.sortBy = sortBy
            return this
        }

        fun listener(onRegionPickerListener: OnRegionPickerListener) : Builder {
            this.onRegionPickerListener = onRegionPickerListener
            return this
        }

        fun canSearch(canSearch: Boolean) : Builder {
            this.canSearch = canSearch
            return this
        }

        fun build(regionsList : List<Region>) : RegionPicker {
            return RegionPicker(this, regionsList)
        }

    }

    fun showDialog(supportFragmentManager: FragmentManager) {

        // The context is used only to build this exception's message.
        if (regions.isEmpty()) {
            throw IllegalArgumentException(context.getString(R.string.error_no_regions_found))
        }

        val regionPickerDialog = RegionPickerDialog()

        if (onRegionPickerListener != null) {
            regionPickerDialog.onRegionPickerListener = onRegionPickerListener
        }

        regionPickerDialog.dialogInteractionListener = this

        regionPickerDialog.show(supportFragmentManager, REGION_TAG)
    }

    override fun sortRegions(searchResults: List<Region>) {
        if (sortBy == SORT_BY_NAME) {
            // The picker's own list is swapped for a sorted copy, but a list from the dialog is
            // sorted in place so the caller sees the new order.
            if (searchResults === regions) {
                regions = regions.sortedBy { it.name }
            } else {
                @Suppress("UNCHECKED_CAST")
                (searchResults as? MutableList<Region>)?.sortBy { it.name }
            }
        }
    }

    override fun getAllRegions() : List<Region> {
        return regions
    }

    override fun canSearch(): Boolean {
        return canSearch
    }

    /**
     * Orders regions by name with String.compareTo, which is case-sensitive: "Zeta" sorts before
     * "alpha".
     */
    class NameComparator : Comparator<Region> {

        override fun compare(region: Region, nextRegion: Region) : Int {
            return region.name.compareTo(nextRegion.name)
        }

    }

}
