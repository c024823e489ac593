/*
 * MividorManagerTest drives MividorManager end to end under Robolectric against a SprayerStandIn
 * that advertises through SprayerBluetoothHost. Each test scans with discover, connects with
 * connect, and then compares what the sprayer recorded (its operations, notifications and record
 * reads) with what the manager exposed or stored in MividorDatabase. setUp must bring the host up
 * before the sprayer advertises. The manager comes from getInstance rather than a constructor, so
 * tearDown disconnects it, stops any scan and shuts the sprayer down before the next test. All
 * waiting polls a condition through await instead of blocking on callbacks.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.stub.sprayer.SprayerBluetoothHost
import com.mividor.sprayer.stub.sprayer.SprayerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList

/** The sprayer jobs through MividorManager as the app calls it, against the sprayer stand-in. */
@RunWith(RobolectricTestRunner::class)
class MividorManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Reassigned in every setUp from SprayerStandIn.standard(), whose record numbers, versions and
     * identity the assertions below read back.
     */
    private lateinit var sprayer: SprayerStandIn
    private lateinit var manager: MividorManager

    @Before
    fun setUp() {
        // The Bluetooth host is set up first so that the sprayer has something to advertise on.
        SprayerBluetoothHost.setUp()
        sprayer = SprayerStandIn.standard()
        sprayer.startAdvertising()
        manager = MividorManager.getInstance(context)
    }

    @After
    fun tearDown() {
        // lastConnectedDevice is null when a test never connected, and then the disconnect is
        // skipped.
        manager.lastConnectedDevice?.let { manager.disconnect(it) }
        manager.scanManager.stopDiscovery()
        sprayer.shutdown()
        // Lets the disconnect and shutdown play out before the next test's setUp starts a new
        // sprayer.
        TestApp.settle(200)
    }

    /**
     * Polls done through TestApp.waitUntil for up to millis (10 seconds by default) and fails the
     * test with the what label if done never turns true.
     */
    private fun await(what: String, millis: Long = 10_000, done: () -> Boolean) {
        assertTrue("timed out waiting for $what", TestApp.waitUntil(millis, done))
    }

    /** Scans as the sprayers screen does and returns the sprayer the scan reported. */
    private fun discover(): MividorDevice {
        // A CopyOnWriteArrayList, because onDiscovered may add to it from a callback thread while
        // await reads it on this one.
        val found = CopyOnWriteArrayList<MividorDevice>()
        var failed = false
        manager.scanManager.discover(object : ScanManager.DiscoveryListener {
            override fun onDiscovered(devices: List<MividorDevice>) {
                found.addAll(devices)
            }

            override fun onDiscoveryFailed() {
                failed = true
            }
        })
        // Ends on the first reported batch or on a failure, whichever comes first. A failure then
        // fails with its own message instead of a timeout.
        await("discovery") { found.isNotEmpty() || failed }
        assertFalse("discovery failed", failed)
        // The scan is stopped before connecting. first() takes the first device of the first
        // batch, and only one sprayer advertises.
        manager.scanManager.stopDiscovery()
        return found.first()
    }

    /** Connects as the sprayers screen does (hour snapshot on, not add-a-sprayer). */
    private fun connect(device: MividorDevice) {
        var established = false
        var failed = false
        // The trailing true and false are the hour-snapshot and add-a-sprayer choices named in the
        // KDoc.
        manager.connect(device, object : MividorManager.ConnectionListener {
            override fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) {
                established = true
            }

            override fun isConnecting(device: MividorDevice) {}

            override fun onConnectionFailed(device: MividorDevice) {
                failed = true
            }

            override fun onConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean) {}
        }, true, false)
        // Connecting gets a 15-second limit instead of the default. A reported failure ends the
        // wait early and fails on the next assertion.
        await("connection", 15_000) { established || failed }
        assertTrue("connection failed", established)
    }

    /**
     * Finds the stored sprayer by the serial and part number the sprayer reports. The result may
     * be null until a connection has stored it.
     */
    private fun sprayerRow() = MividorDatabase[context].sprayerDao()
        .findBySerialAndPartNumber(sprayer.serialNumber, sprayer.partNumber)

    /** Waits until the connect's log sync has stored the device's last daily and error records. */
    private fun awaitLogSync() {
        val db = MividorDatabase[context]
        // Only the last daily and last error record numbers are checked, so this wait trusts that
        // earlier records are stored by then. The full ranges are asserted separately.
        await("log sync", 15_000) {
            val row = sprayerRow()
            row != null &&
                db.dailyRecordDao().getSprayerRecord(row.uid, sprayer.lastDailyRecordNumber) != null &&
                db.errorLogDao().getSprayerErrorRecord(row.uid, sprayer.lastErrorRecordNumber) != null
        }
    }

    @Test
    fun scanFindsTheSprayerAndConnectRunsTheConnectionSequence() {
        // Part number, serial, type and name must already come from the scan alone, before any
        // connection.
        val device = discover()
        val info = device.info!!
        assertEquals(sprayer.address, device.address)
        assertEquals("100695", info.partNumber)
        assertEquals("240117", info.serialNumber)
        assertEquals(1, info.sprayerType)
        assertEquals("Rig 7", info.name)

        // Taken before connecting, so the clock value the phone sets can be bounded on both sides.
        val before = System.currentTimeMillis()
        connect(device)
        // Waits for the sprayer to receive a time write and to have notifications on, which the
        // assertions below depend on.
        await("time sync") { sprayer.lastTimeSync != null && sprayer.isNotifying }

        assertTrue(device.isConnected)
        assertEquals(device, manager.lastConnectedDevice)
        // Date code and software versions are checked only now, after the connection's reads.
        assertEquals("2311", info.dateCode)
        assertEquals(listOf(*sprayer.softwareVersions), listOf(info.hotVersion, info.coldVersion, info.bluetoothVersion))
        // operations is the sprayer's log of what the phone did to it. indexOf gives -1 for a
        // missing entry, and the chain below rejects that because serial must be above 0 and every
        // later step must sort above it.
        val ops = sprayer.operations
        val serial = ops.indexOf("read SERIAL_CODE")
        val watchdog = ops.indexOf("read DATA_OUT")
        val versions = ops.indexOf("read DEBUG")
        val notifications = ops.indexOf("notify DATA_OUT on")
        val timeSync = ops.indexOfFirst { it.startsWith("write DATA_IN") }
        assertTrue(ops.toString(), ops.first() == "connected" && serial > 0)
        // Required order: read SERIAL_CODE, then read DATA_OUT, then read DEBUG, then the first
        // DATA_IN write. Enabling notifications only has to happen at some point after connecting.
        assertTrue(ops.toString(), serial < watchdog && watchdog < versions && versions < timeSync)
        assertTrue(ops.toString(), notifications > 0)
        // The clock the phone set is the device's count of seconds since its epoch.
        val set = sprayer.lastTimeSync!!
        // The value set must fall between the converted start time less one and the converted time
        // now.
        assertTrue(set in MividorManager.toSpecialTimestamp(before) - 1..MividorManager.toSpecialTimestamp(System.currentTimeMillis()))
        // The sprayer refused none of the DATA_IN packets the phone wrote.
        assertEquals(0, sprayer.rejectedDataInPackets)
    }

    @Test
    fun liveDataReachesTheListenerWithTheValuesTheSprayerSent() {
        val device = discover()
        // Collects the device's lastLiveData each time the listener fires, so first and last
        // samples can be compared.
        val received = CopyOnWriteArrayList<LiveData>()
        // The listener is set before connecting so that no notification is missed.
        manager.setDataListener(object : MividorManager.DataListener<MividorDevice> {
            override fun onData(data: MividorDevice) {
                received.add(data.lastLiveData!!)
            }
        })
        connect(device)
        sprayer.setSpraying(true)
        // At least two samples and a nonzero pressure show that spraying has begun and the stream
        // is flowing.
        await("live data while spraying") { received.size >= 2 && received.last().pressure > 0 }

        // Decodes the sprayer's last raw notification as little-endian: a short at 0 for pressure,
        // and ints at 2, 6 and 10 for lifetime gallons in tenths, motor hours and job gallons in
        // tenths. For example, an int of 415 at offset 2 must parse as 41.5 lifetime gallons.
        val sent = ByteBuffer.wrap(sprayer.lastNotification!!).order(ByteOrder.LITTLE_ENDIAN)
        val last = device.lastLiveData!!
        assertEquals(sent.getShort(0).toInt(), last.pressure)
        assertEquals(sprayer.pressurePsi, last.pressure)
        assertEquals(sent.getInt(2) / 10.0, last.lifetimeGallons, 0.001)
        assertEquals(sent.getInt(6), last.lifetimeMotorHours)
        assertEquals(sent.getInt(10) / 10.0, last.jobGallons, 0.001)
        // watchdogFlag is a Byte, so the sprayer's watchdogByte is narrowed before comparing.
        assertEquals(sprayer.watchdogByte.toByte(), last.watchdogFlag)
        assertEquals(0, last.newErrorFlag)
        // Job gallons must not decrease from the first sample to the last while spraying.
        assertTrue(received.last().jobGallons >= received.first().jobGallons)

        // A raised error flag must reach the live samples, and the sample that carries it reports
        // pressure 0.
        sprayer.setNewErrorFlag(7)
        await("fault in live data") { received.last().newErrorFlag == 7 }
        assertEquals(0, received.last().pressure)
    }

    @Test
    fun dailyAndErrorLogsSyncIntoTheDatabase() {
        val device = discover()
        connect(device)
        awaitLogSync()

        val db = MividorDatabase[context]
        val sprayerId = sprayerRow()!!.uid
        // Once sorted by number, the stored daily records must run from 1 to the sprayer's last
        // number with no gaps or duplicates.
        val daily = db.dailyRecordDao().getRecordsForSprayer(sprayerId).sortedBy { it.number }
        assertEquals((1..sprayer.lastDailyRecordNumber).toList(), daily.map { it.number })
        val errors = db.errorLogDao().getAllForSprayer(sprayerId).sortedBy { it.number }
        // The standard sprayer's error log holds records 1 and 2, with codes 3 and 4.
        assertEquals(listOf(1, 2), errors.map { it.number })
        assertEquals(listOf(3, 4), errors.map { it.errorCode })
        // A full day of the device's gallons reaches the hourly rows of that day's record.
        val gallons = db.sprayGallonDao().findByDailyRecord(daily.first().uid)
        assertEquals(41.0, gallons.sumOf { it.value }, 0.001)
        // No record went out with a spoiled checksum during this sync, so nothing here depended on
        // a retry.
        assertEquals(0, sprayer.recordsSentWithBadCrc)
        assertNotNull(device.info)
    }

    @Test
    fun recordWithBadCrcIsRetriedAndNotStored() {
        val device = discover()
        connect(device)
        awaitLogSync()
        val db = MividorDatabase[context]
        val sprayerId = sprayerRow()!!.uid

        // addErrorRecord returns the new record's number. Only the next answer is spoiled, so the
        // first read fails and one retry succeeds.
        val number = sprayer.addErrorRecord(9)
        sprayer.corruptNextRecordCrc()
        // Reads are counted from here, so the connect's own sync reads are left out.
        val readsBefore = sprayer.errorRecordsRead.size
        var reported: Int? = null
        // The callback receives the record number the sync ended with, and the test waits on it.
        manager.syncLastErrorLog(device, false) { reported = it }
        await("last error record") { reported != null }
        assertEquals(number, reported)
        // The spoiled answer was read again, and only the good one was stored.
        assertEquals(1, sprayer.recordsSentWithBadCrc)
        // The same number was requested twice: once for the spoiled answer and once for the retry.
        assertEquals(listOf(number, number), sprayer.errorRecordsRead.drop(readsBefore))
        await("error record stored") { db.errorLogDao().getSprayerErrorRecord(sprayerId, number) != null }
        assertEquals(9, db.errorLogDao().getSprayerErrorRecord(sprayerId, number)!!.errorCode)

        // A record that keeps coming back spoiled is given up after the retries and never stored.
        val spoiled = sprayer.addErrorRecord(5)
        // Spoils one more answer than the retries allow, so the first read and every retry fail.
        // With CRC_RETRY_ATTEMPTS at 3, that is 4 reads of the same number.
        repeat(1 + MividorManager.CRC_RETRY_ATTEMPTS) { sprayer.corruptNextRecordCrc() }
        val readsBeforeSpoiled = sprayer.errorRecordsRead.size
        reported = null
        manager.syncLastErrorLog(device, false) { reported = it }
        await("spoiled error record") { reported != null }
        // Giving up is reported as 0 instead of a record number.
        assertEquals(0, reported)
        assertEquals(List(1 + MividorManager.CRC_RETRY_ATTEMPTS) { spoiled }, sprayer.errorRecordsRead.drop(readsBeforeSpoiled))
        // Leaves time for any late write to land before checking that the record is absent.
        TestApp.settle(300)
        assertNull(db.errorLogDao().getSprayerErrorRecord(sprayerId, spoiled))
    }
}
