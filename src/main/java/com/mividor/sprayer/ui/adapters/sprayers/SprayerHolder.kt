/*
 * Base holder for sprayer rows. It keeps the binding, the listener and the root view's context,
 * and turns sprayer data into the volume label text. Its getGallonsText overloads take device
 * info, a live reading with device info, or a stored record. Each shows a volume when
 * shouldDisplayRunningGallons is set and a motor-hours string otherwise, and the volume goes
 * through one private overload that applies the user's cached unit. Subclasses fill in their views
 * in setupViews.
 */
package com.mividor.sprayer.ui.adapters.sprayers

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.util.GallonFormatter
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit

abstract class SprayerHolder<B : ViewDataBinding>(
    protected var binding: B,
    protected var listener: SprayersAdapter.SprayItemListener?,
) : RecyclerView.ViewHolder(binding.root) {
    protected var context: Context = binding.root.context

    fun getGallonsText(device: DeviceInfo): String {
        return if (device.shouldDisplayRunningGallons) {
            getGallonsText(device.sprayedGallons)
        } else {
            // This overload formats the hours text with a fixed 0 rather than a reading.
            context.resources.getString(
                com.mividor.sprayer.R.string.format_hours,
                0
            )
        }
    }

    private fun getGallonsText(gallons: Double): String {
        return run {
            // A missing cached setting or GALLONS keeps gallons; any other unit is converted with
            // fromGallons and shown with the format_total_l string.
            val _unit = UserPrefs.cachedLocalSettings?.volumeUnit
            if (_unit != VolumeUnit.GALLONS && _unit != null) {
                val _total = GallonFormatter.format(_unit?.fromGallons(gallons))
                context.getString(
                    R.string.format_total_l,
                    _total
                )
            } else {
                val _total = GallonFormatter.format(gallons)
                context.getString(
                    R.string.format_gallons,
                    _total
                )
            }
        }
    }

    /**
     * Unlike the device-only overload, this one uses the live reading's lifetime gallons or
     * lifetime motor hours.
     */
    fun getGallonsText(liveData: LiveData, device: DeviceInfo): String {
        return if (device.shouldDisplayRunningGallons) {
            getGallonsText(liveData.lifetimeGallons)
        } else {
            context.resources.getString(
                com.mividor.sprayer.R.string.format_hours,
                liveData.lifetimeMotorHours
            )
        }
    }

    protected fun getGallonsText(sprayer: Sprayer): String {
        return if (sprayer.shouldDisplayRunningGallons) {
            getGallonsText(sprayer.totalGallons)
        } else {
            context.resources.getString(
                R.string.format_hours,
                sprayer.lifetimeMotorHours
            )
        }
    }

    abstract fun setupViews(data: SprayerData)
}
