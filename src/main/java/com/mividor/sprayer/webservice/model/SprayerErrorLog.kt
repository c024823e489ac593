/*
 * Builds a JSON-ready snapshot of one sprayer error record by combining the sprayer's identity
 * with one error log's readings. The `(Sprayer, ErrorLog)` constructor copies fields from both
 * sources into the full constructor, which assigns each value to a mutable property. Along the
 * way, the log's date is turned into a `Date`, and coordinates equal to
 * `LocationManager.NULL_LOCATION` become null. Each property's `SerializedName` fixes its JSON
 * key, so renaming a Kotlin property leaves the key alone, but editing an annotation changes it.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.db.model.ErrorLog
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.util.LocationManager
import java.util.Date

/**
 * The class has no primary constructor and its properties have no initializers, so every
 * construction path must end in the full constructor, which assigns them all.
 */
class SprayerErrorLog {

    // Instance lifecycle

    constructor(sprayer: Sprayer, e: ErrorLog) : this (
            partNumber = sprayer.partNumber,
            serialNumber = sprayer.serialNumber,
            dateCode = sprayer.dateCode,
            errorCode = e.errorCode,
            hotSoftwarePartNumber = e.hotSoftwarePartNumber,
            hotSoftwareRev = e.hotSoftwareRev,
            coldSoftwarePartNumber = e.coldSoftwarePartNumber,
            coldSoftwareRev = e.coldSoftwareRev,
            bluetoothSoftwarePartNumber = e.bluetoothSoftwarePartNumber,
            bluetoothSoftwareRev = e.bluetoothSoftwareRev,
            pressure = e.pressure,
            averageSprayPressure = e.averageSprayPressure,
            averageSprayPressureCounter = e.averageSprayPressureCounter,
            sprayGallons = e.sprayGallons,
            flushGallons = e.flushGallons,
            motorHours = e.motorHours,
            voltageOrPowerQuality = e.powerQuality,
            busVoltage = e.busVoltage,
            motorSpeed = e.motorSpeed,
            currentA = e.currentA,
            currentB = e.currentB,
            currentC = e.currentC,
            setpoint = e.setpoint,
            igbtTemp = e.igbtTemp,
            voltageCommand = e.voltageCommand,
            controlMode = e.controlMode,
            hotBoardState = e.hotBoardState,
            switchStates = e.switchState,
            fastFlushState = e.fastFlushState,
            watchdogIsOn = e.watchdogOn,
            watchdogPercentage = e.watchdogTripPercentage,
            powerSwitchPosition = e.powerSwitchPosition,
            motorRunning = e.motorRunning,
            inFastFlush = e.fastFlushOn,
            watchdogTripped = e.watchdogTripped,
            timeSincePowerUp = e.timeSincePowerUp,
            dateUtc = Date(e.dateUtc.timeInMillis), // New Date holding the same instant as the log's calendar
            recordNumber = e.number,
            latitude =  if (e.latitude != LocationManager.NULL_LOCATION) e.latitude else null,
            longitude = if (e.longitude != LocationManager.NULL_LOCATION) e.longitude else null,
            nickname = sprayer.name)

    /**
     * Only `latitude`, `longitude` and `nickname` accept null; every other argument must be
     * non-null and is stored unchanged, with no range checks or unit conversion.
     */
    constructor(
            partNumber: String,
            serialNumber: String,
            dateCode: String,
            errorCode: Int,
            hotSoftwarePartNumber: String,
            hotSoftwareRev: String,
            coldSoftwarePartNumber: String,
            coldSoftwareRev: String,
            bluetoothSoftwarePartNumber: String,
            bluetoothSoftwareRev: String,
            pressure: Int,
            averageSprayPressure: Long,
            averageSprayPressureCounter: Long,
            sprayGallons: Double,
            flushGallons: Double,
            motorHours: Long,
            voltageOrPowerQuality: Int,
            busVoltage: Int,
            motorSpeed: Int,
            currentA: Int,
            currentB: Int,
            currentC: Int,
            setpoint: Int,
            igbtTemp: Int,
            voltageCommand: Int,
            controlMode: Int,
            hotBoardState: Int,
            switchStates: Int,
            fastFlushState: Int,
            watchdogIsOn: Boolean,
            watchdogPercentage: Int,
            powerSwitchPosition: Boolean,
            motorRunning: Boolean,
            inFastFlush: Boolean,
            watchdogTripped: Boolean,
            timeSincePowerUp: Int,
            dateUtc: Date,
            recordNumber: Int,
            latitude: Double?,
            longitude: Double?,
            nickname: String?) {
        // Each non-null property must be assigned here, because the properties have no
        // initializers; a property added without an assignment fails to compile.
        this.partNumber = partNumber
        this.serialNumber = serialNumber
        this.dateCode = dateCode
        this.errorCode = errorCode
        this.hotSoftwarePartNumber = hotSoftwarePartNumber
        this.hotSoftwareRev = hotSoftwareRev
        this.coldSoftwarePartNumber = coldSoftwarePartNumber
        this.coldSoftwareRev = coldSoftwareRev
        this.bluetoothSoftwarePartNumber = bluetoothSoftwarePartNumber
        this.bluetoothSoftwareRev = bluetoothSoftwareRev
        this.pressure = pressure
        this.averageSprayPressure = averageSprayPressure
        this.averageSprayPressureCounter = averageSprayPressureCounter
        this.sprayGallons = sprayGallons
        this.flushGallons = flushGallons
        this.motorHours = motorHours
        this.voltageOrPowerQuality = voltageOrPowerQuality
        this.busVoltage = busVoltage
        this.motorSpeed = motorSpeed
        this.currentA = currentA
        this.currentB = currentB
        this.currentC = currentC
        this.setpoint = setpoint
        this.igbtTemp = igbtTemp
        this.voltageCommand = voltageCommand
        this.controlMode = controlMode
        this.hotBoardState = hotBoardState
        this.switchStates = switchStates
        this.fastFlushState = fastFlushState
        this.watchdogIsOn = watchdogIsOn
        this.watchdogPercentage = watchdogPercentage
        this.powerSwitchPosition = powerSwitchPosition
        this.motorRunning = motorRunning
        this.inFastFlush = inFastFlush
        this.watchdogTripped = watchdogTripped
        this.timeSincePowerUp = timeSincePowerUp
        this.dateUtc = dateUtc
        this.recordNumber = recordNumber
        // This stores null as given, so a null coordinate passed to this constructor directly
        // bypasses the `NULL_LOCATION` mapping that the `(Sprayer, ErrorLog)` constructor does.
        this.latitude = latitude
        this.longitude = longitude
        // `nickname` is filled from `sprayer.name` and is written under the JSON key `nickName`,
        // which differs in case from the property name.
        this.nickname = nickname
    }

    // Instance data

    @SerializedName("partNumber")
    var partNumber: String

    /**
     * `partNumber`, `serialNumber` and `dateCode` come from the `Sprayer`. `nickname` also comes
     * from the `Sprayer` (its `name`). Every other field comes from the `ErrorLog`.
     */
    @SerializedName("serialNumber")
    var serialNumber: String

    @SerializedName("dateCode")
    var dateCode: String

    @SerializedName("errorCode")
    var errorCode: Int

    @SerializedName("hotSoftwarePartNumber")
    var hotSoftwarePartNumber: String

    @SerializedName("hotSoftwareRev")
    var hotSoftwareRev: String

    @SerializedName("coldSoftwarePartNumber")
    var coldSoftwarePartNumber: String

    @SerializedName("coldSoftwareRev")
    var coldSoftwareRev: String

    @SerializedName("bluetoothSoftwarePartNumber")
    var bluetoothSoftwarePartNumber: String

    @SerializedName("bluetoothSoftwareRev")
    var bluetoothSoftwareRev: String

    @SerializedName("pressure")
    var pressure: Int

    /**
     * This and the counter below are copied as stored in the log; no averaging happens in this
     * class.
     */
    @SerializedName("averageSprayPressure")
    var averageSprayPressure: Long

    @SerializedName("averageSprayPressureCounter")
    var averageSprayPressureCounter: Long

    /**
     * `sprayGallons` and `flushGallons` are the only `Double` readings in the class; they are
     * passed through without rounding.
     */
    @SerializedName("sprayGallons")
    var sprayGallons: Double

    @SerializedName("flushGallons")
    var flushGallons: Double

    @SerializedName("motorHours")
    var motorHours: Long

    /**
     * This field is filled from `ErrorLog.powerQuality`, so the JSON key does not match the log's
     * field name.
     */
    @SerializedName("voltageOrPowerQuality")
    var voltageOrPowerQuality: Int

    @SerializedName("busVoltage")
    var busVoltage: Int

    @SerializedName("motorSpeed")
    var motorSpeed: Int

    @SerializedName("currentA")
    var currentA: Int

    @SerializedName("currentB")
    var currentB: Int

    @SerializedName("currentC")
    var currentC: Int

    @SerializedName("setpoint")
    var setpoint: Int

    @SerializedName("igbtTemp")
    var igbtTemp: Int

    @SerializedName("voltageCommand")
    var voltageCommand: Int

    @SerializedName("controlMode")
    var controlMode: Int

    @SerializedName("hotBoardState")
    var hotBoardState: Int

    /**
     * This field is filled from `ErrorLog.switchState` (singular), and is written under the plural
     * key.
     */
    @SerializedName("switchStates")
    var switchStates: Int

    @SerializedName("fastFlushState")
    var fastFlushState: Int

    /**
     * This field is filled from `ErrorLog.watchdogOn`. It is separate from `watchdogTripped`,
     * which has its own source field.
     */
    @SerializedName("watchdogIsOn")
    var watchdogIsOn: Boolean

    /**
     * This field is filled from `ErrorLog.watchdogTripPercentage`.
     */
    @SerializedName("watchdogPercentage")
    var watchdogPercentage: Int

    @SerializedName("powerSwitchPosition")
    var powerSwitchPosition: Boolean

    @SerializedName("motorRunning")
    var motorRunning: Boolean

    /**
     * This field is filled from `ErrorLog.fastFlushOn`. It is a `Boolean`, unlike the `Int`
     * `fastFlushState`.
     */
    @SerializedName("inFastFlush")
    var inFastFlush: Boolean

    @SerializedName("watchdogTripped")
    var watchdogTripped: Boolean

    @SerializedName("timeSincePowerUp")
    var timeSincePowerUp: Int

    /**
     * This field is built as `Date(e.dateUtc.timeInMillis)`, so it holds the same millisecond
     * instant as the log's date; the object keeps no time zone of its own.
     */
    @SerializedName("dateUtc")
    var dateUtc: Date

    /**
     * This field is filled from `ErrorLog.number`.
     */
    @SerializedName("recordNumber")
    var recordNumber: Int

    @SerializedName("latitude")
    var latitude: Double?

    @SerializedName("longitude")
    var longitude: Double?

    @SerializedName("nickName")
    var nickname: String?
}
