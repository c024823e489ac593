/*
 * Stores one sprayer as a row in the Room table "sprayers" and passes it between Android
 * components as a Parcelable. Instances come from a parcel, from a Bluetooth device reading with
 * optional live data, or from a web-service company record. Each secondary constructor fills
 * fields its source lacks with zeros, empty strings, false or null. writeToParcel and the parcel
 * constructor must handle the same fields in the same order.
 */
package com.mividor.sprayer.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.util.SprayerFeatures
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import java.text.ParseException

@Entity(tableName = "sprayers")
class Sprayer(
    @PrimaryKey(autoGenerate = true)
    var uid: Long,
    var serverId: String?, // Server Id
    var dateCode: String,
    var partNumber: String,
    var name: String,
    var serialNumber: String,
    var jobGallons: Double,
    var totalGallons: Double,
    var sprayerType: Int,
    var companyId: String?,
    var deviceAddress: String,

    var lastSyncMillis: Long,
    var lastSuccessfulConnectionMillis: Long,

    var lifetimeMotorHours: Int,
    var hotSoftwareVersion: String,
    var coldSoftwareVersion: String,
    var bluetoothSoftwareVersion: String,

    var locateSprayer: Boolean,
    var latitude: Double,
    var longitude: Double,
    var locationSyncedBy: String,

    var reminder: MaintenanceReminderState?,

    var isWatchdogOn : Boolean,
    var watchdogPercentage: Int

) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string for a non-null
     * field becomes "".
     */
    @Ignore
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readParcelable(MaintenanceReminderState::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        ) {}

    /**
     * Builds a local record that has never been synced. serverId and companyId are empty and
     * lastSyncMillis is 0. With no live data, gallons are 0.0 and the watchdog is off at 0
     * percent.
     */
    @Ignore
    constructor(device: DeviceInfo, liveData: LiveData?, lastSuccessfulConnectionMillis : Long) : this(
        0,
        "",
        device.dateCode,
        device.partNumber,
        device.name.trim(),
        device.serialNumber,
        liveData?.jobGallons ?: 0.0,
        liveData?.lifetimeGallons ?: 0.0,
        device.sprayerType,
        "",
        device.macAddress,
        0,
        lastSuccessfulConnectionMillis,
        0,
        device.hotVersion,
        device.coldVersion,
        device.bluetoothVersion,
        false,
        0.0,
        0.0,
        "",
        null,
        liveData?.watchdogOn ?: false,
        liveData?.watchdogTripPercentage ?: 0

    )

    /**
     * Delegates with lastSuccessfulConnectionMillis left at 0.
     */
    @Ignore
    constructor(device: DeviceInfo, liveData: LiveData?) : this(
        device, liveData, 0
    )

    /**
     * Builds a record from server data. Device-side fields such as gallons, sprayerType,
     * deviceAddress and software versions start at zero or empty, and each null server field falls
     * back to a default.
     */
    @Ignore
    constructor(companySprayer: CompanySprayer, companyId: String?) : this(
        0,
        companySprayer.id ?: "",
        companySprayer.dateCode ?: "",
        companySprayer.partNumber ?: "",
        companySprayer.nickName?.trim() ?: "",
        companySprayer.serialNumber ?: "",
        0.0,
        0.0,
        0,
        companyId = companyId,
        "",
        0, 0, 0,
        "",
        "", "",
        companySprayer.locateSprayerIsOn ?: false,
        companySprayer.latitude ?: 0.0,
        companySprayer.longitude ?: 0.0,
        companySprayer.locationSyncedBy ?: "",
        companySprayer.reminder,
        false, 0
    ) {
        // fill with server info
        companySprayer.run {
            // lastSyncMillis stays at the 0 passed above unless the server timestamp parses, so a
            // null or unparseable locationSyncedOnUtc leaves hasBeenSynced false. this@Sprayer
            // targets the entity rather than the run receiver.
            locationSyncedOnUtc?.let {
                try {
                    val date = DateTypeAdapter.DATE_FORMAT_FULL.parse(it)
                    if (date != null) {
                        this@Sprayer.lastSyncMillis = date.time
                    }
                } catch (e: ParseException) {
                    // A parse failure is only printed, so construction still succeeds.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Becomes true once any nonzero time is stored, for example a parsed server timestamp.
     */
    val hasBeenSynced: Boolean
        get() = lastSyncMillis != 0L

    val hasWatchdog: Boolean
        get() = SprayerFeatures.hasWatchdog(sprayerType)

    val shouldDisplayRunningGallons : Boolean
        get() = SprayerFeatures.shouldDisplayRunningGallons(sprayerType)

    // SW sprayers are identified by their part number prefix
    fun isSWSprayer(): Boolean {
        // This is a literal prefix test: "826-4" matches, while "1826" and an empty part number do
        // not.
        return partNumber.startsWith("826")
    }

    /**
     * Only identity and gallon fields are listed; location, versions, company and reminder are
     * left out.
     */
    override fun toString(): String {
        return "Sprayer(uid=$uid, partNumber='$partNumber', name='$name', serialNumber='$serialNumber', " +
                "jobGallons=$jobGallons, totalGallons=$totalGallons, sprayerType=$sprayerType, " +
                "deviceAddress='$deviceAddress')"
    }

    /**
     * A new field must be written here and read at the same position in the parcel constructor, or
     * every later field is read wrongly. Booleans go out as 1 or 0 bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(uid)
            writeString(serverId)
            writeString(dateCode)
            writeString(partNumber)
            writeString(name)
            writeString(serialNumber)
            writeDouble(jobGallons)
            writeDouble(totalGallons)
            writeInt(sprayerType)
            writeString(companyId)
            writeString(deviceAddress)
            writeLong(lastSyncMillis)
            writeLong(lastSuccessfulConnectionMillis)
            writeInt(lifetimeMotorHours)
            writeString(hotSoftwareVersion)
            writeString(coldSoftwareVersion)
            writeString(bluetoothSoftwareVersion)
            writeByte(if (locateSprayer) 1 else 0)
            writeDouble(latitude)
            writeDouble(longitude)
            writeString(locationSyncedBy)
            // A null reminder is written as a null marker and read back as null.
            writeParcelable(reminder, flags)
            writeByte(if (isWatchdogOn) 1 else 0)
            writeInt(watchdogPercentage)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, which naming the companion
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<Sprayer> {
        /**
         * Maps a null or empty string to null.
         */
        private fun readCompanyId(parcel: Parcel): String? {
            val id = parcel.readString()
            return if (id.isNullOrEmpty()) null else id
        }
        override fun createFromParcel(parcel: Parcel): Sprayer {
            return Sprayer(parcel)
        }

        override fun newArray(size: Int): Array<Sprayer?> {
            return arrayOfNulls(size)
        }
    }


}
