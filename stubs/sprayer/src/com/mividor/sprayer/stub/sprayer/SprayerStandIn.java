/*
 * Stand-in for the sprayer device (Bluetooth LE peripheral). It is no rebuilt device: a plain
 * peripheral with its own small state that plugs in under the app at the Android Bluetooth layer
 * Robolectric shadows, so that RxBleClient.create(context), ScanManager and MividorManager run
 * unchanged against it:
 *  - advertising: while advertising (and not connected) it hands a ScanResult with its 29-byte
 *    manufacturer data (part number, serial number, type, name) to every LE scan running on the
 *    default adapter's ShadowBluetoothLeScanner, a few times a second;
 *  - connecting: it takes the BluetoothDevice the scans report (ShadowBluetoothAdapter keeps one per
 *    address) and, through ShadowBluetoothDevice's connection interceptor, answers connectGatt with
 *    a SprayerGattLink: its service and eight characteristics, reads answered from its state,
 *    writes applied to it;
 *  - while connected, live data (20 bytes) is notified on DATA_OUT every second once the phone
 *    enabled notifications; a record-number request selects the daily (81 bytes) or error (83
 *    bytes) record the next read answers; DATA_IN commands (9 bytes) set the watchdog, reset job
 *    gallons, clear errors and set the clock; SPRAYER_NAME takes a new name of up to 15 bytes.
 * The public methods are the test's handle on the device: start and stop advertising, read its
 * state, set spraying, faults and watchdog trips, spoil the next record's CRC once. A test sets up
 * the host first (SprayerBluetoothHost.setUp()), builds the sprayer, and calls shutdown() when it
 * ends, since the sprayer's radio runs on a thread of its own. Main-looper work the app posts
 * (ScanManager and MividorManager deliver their results there) runs when the test idles the looper.
 */
package com.mividor.sprayer.stub.sprayer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;
import com.mividor.sprayer.bluetooth.Uuids;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public final class SprayerStandIn {

    /** The service that holds the characteristics (16-bit id 0x0001 of the Uuids base). */
    public static final UUID SERVICE_UUID = UUID.fromString("6d760001-5b2e-4f8a-9c41-3a7e2d9b8c10");
    static final UUID SERIAL_CODE = UUID.fromString(Uuids.UUID_SERIAL_CODE);
    static final UUID DATA_IN = UUID.fromString(Uuids.UUID_CHARACTERISTIC_DATA_IN);
    static final UUID DATA_OUT = UUID.fromString(Uuids.UUID_CHARACTERISTIC_DATA_OUT);
    static final UUID RECORD_NUMBER_REQUEST = UUID.fromString(Uuids.UUID_CHARACTERISTIC_RECORD_NUMBER_REQUEST);
    static final UUID DAILY_RECORD = UUID.fromString(Uuids.UUID_CHARACTERISTIC_DAILY_RECORD);
    static final UUID ERROR_RECORD = UUID.fromString(Uuids.UUID_CHARACTERISTIC_ERROR_RECORD);
    static final UUID DEBUG = UUID.fromString(Uuids.UUID_CHARACTERISTIC_DEBUG);
    static final UUID SPRAYER_NAME = UUID.fromString(Uuids.UUID_SPRAYER_NAME);

    public static final int MANUFACTURER_BLOCK_SIZE = 29;
    public static final int LIVE_DATA_SIZE = 20;
    public static final int DATA_IN_SIZE = 9;
    public static final int MAX_NAME_BYTES = 15;
    /** Device clock: seconds since 2016-03-01 00:00 UTC until the phone sets it. */
    public static final long DEVICE_EPOCH_MILLIS = 1_456_790_400_000L;
    private static final int GATT_INVALID_ATTRIBUTE_LENGTH = 0x0D;
    private static final long RADIO_SLOT_MILLIS = 50;
    private static final long ADVERTISING_INTERVAL_MILLIS = 200;

    private final String address;
    private final String partNumber;
    private final String serialNumber;
    private final int type;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice bluetoothDevice;
    private final SprayerRecords records = new SprayerRecords();
    private final ScheduledExecutorService radio;
    private final Set<ScanCallback> firstMatchesSent = Collections.newSetFromMap(new WeakHashMap<>());

    private String name;
    private String dateCode = "2311";
    /** Hot, cold and Bluetooth board versions: major, minor, revision each. */
    private final int[] softwareVersions = {2, 1, 7, 1, 4, 2, 3, 0, 5};

    private boolean advertising;
    private SprayerGattLink link;
    private long notifyIntervalMillis = 1000;
    private long lastTickNanos;
    private long lastAdvertisingNanos;
    private final long poweredUpNanos = System.nanoTime();

    private boolean spraying;
    private int sprayPressurePsi = 1800;
    private int flowTenthsPerSecond = 2;
    private int pressurePsi;
    private long lifetimeTenths = 184_250;
    private long jobTenths = 1_320;
    private long motorSeconds = 812L * 3600;
    private int powerQuality = 98;
    private boolean watchdogOn = true;
    private int watchdogSensitivity = 30;
    private boolean watchdogTripped;
    private int newErrorFlag;
    private int nonFatalError;
    private long clockOffsetSeconds;
    private int timeZone;
    private Long lastTimeSync;

    private int requestedDailyNumber;
    private int requestedErrorNumber;
    private int recordCrcsToSpoil;
    private int recordsSentWithBadCrc;
    private final List<Integer> dailyRecordsRead = new ArrayList<>();
    private final List<Integer> errorRecordsRead = new ArrayList<>();
    private final List<byte[]> dataInPackets = new ArrayList<>();
    private final List<byte[]> recordRequests = new ArrayList<>();
    private int rejectedDataInPackets;
    private int notificationsSent;
    private byte[] lastNotification;
    private int connections;
    private final List<String> operations = new ArrayList<>();
    private Throwable radioFailure;

    /**
     * A sprayer with part number (up to 6 ASCII characters; the first two also serve as the
     * manufacturer id), serial number (up to 6 ASCII), type (0..65535) and name (up to 15 ASCII),
     * at the given Bluetooth address ("AA:BB:CC:DD:EE:FF"). It holds three daily records (the last
     * one is today's) and two error records, and does not advertise until startAdvertising.
     * Build it inside the Robolectric test, after the host's Bluetooth is set up.
     */
    public SprayerStandIn(String address, String partNumber, String serialNumber, int type, String name) {
        if (partNumber.length() < 2 || partNumber.length() > 6 || serialNumber.length() > 6) {
            throw new IllegalArgumentException("part number 2..6 characters, serial number up to 6");
        }
        this.address = address;
        this.partNumber = partNumber;
        this.serialNumber = serialNumber;
        this.type = type;
        this.name = clipName(name);
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.bluetoothDevice = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(bluetoothDevice);
        shadowDevice.setName(this.name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);
        seedRecords();
        radio = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "sprayer-stand-in " + address);
            thread.setDaemon(true);
            return thread;
        });
        radio.scheduleWithFixedDelay(this::radioSlot, RADIO_SLOT_MILLIS, RADIO_SLOT_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** A "695" sprayer (type 1, with a watchdog) named "Rig 7": part 100695, serial 240117. */
    public static SprayerStandIn standard() {
        return new SprayerStandIn("D4:36:39:06:95:17", "100695", "240117", 1, "Rig 7");
    }

    // ---- test API: radio ----------------------------------------------------------------------

    public synchronized void startAdvertising() {
        advertising = true;
        firstMatchesSent.clear();
    }

    public synchronized void stopAdvertising() {
        advertising = false;
    }

    public synchronized boolean isAdvertising() {
        return advertising;
    }

    /** The sprayer drops the link, as when it is switched off or carried out of range. */
    public void dropConnection() {
        SprayerGattLink current;
        synchronized (this) {
            current = link;
        }
        if (current != null) {
            current.drop();
        }
    }

    /** Switches the sprayer off: no more advertising, the link drops, the radio thread ends. */
    public void shutdown() {
        stopAdvertising();
        dropConnection();
        radio.shutdownNow();
    }

    /** Live-data notification period; the app disconnects after 3 s without one. */
    public synchronized void setNotifyIntervalMillis(long millis) {
        notifyIntervalMillis = millis;
    }

    // ---- test API: state ----------------------------------------------------------------------

    public String getAddress() {
        return address;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getType() {
        return type;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized String getDateCode() {
        return dateCode;
    }

    public synchronized void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    /** Versions as "major.minor.revision" of the hot, cold and Bluetooth boards. */
    public synchronized String[] getSoftwareVersions() {
        String[] versions = new String[3];
        for (int board = 0; board < 3; board++) {
            versions[board] = softwareVersions[board * 3] + "." + softwareVersions[board * 3 + 1] + "."
                    + softwareVersions[board * 3 + 2];
        }
        return versions;
    }

    public synchronized boolean isConnected() {
        return link != null && link.isConnected();
    }

    public synchronized boolean isNotifying() {
        return link != null && link.isNotifying();
    }

    /** Connections accepted since the sprayer was built. */
    public synchronized int getConnectionCount() {
        return connections;
    }

    public synchronized boolean isSpraying() {
        return spraying;
    }

    public synchronized int getPressurePsi() {
        return pressurePsi;
    }

    public synchronized double getLifetimeGallons() {
        return lifetimeTenths / 10.0;
    }

    public synchronized double getJobGallons() {
        return jobTenths / 10.0;
    }

    public synchronized int getMotorHours() {
        return (int) (motorSeconds / 3600);
    }

    /** The watchdog byte as notified: bit 7 on, bit 6 tripped, bits 0..5 trip percentage. */
    public synchronized int getWatchdogByte() {
        return watchdogByte();
    }

    public synchronized boolean isWatchdogOn() {
        return watchdogOn;
    }

    public synchronized int getWatchdogSensitivity() {
        return watchdogSensitivity;
    }

    public synchronized boolean isWatchdogTripped() {
        return watchdogTripped;
    }

    public synchronized int getNewErrorFlag() {
        return newErrorFlag;
    }

    public synchronized int getNonFatalError() {
        return nonFatalError;
    }

    /** The device clock, in its own seconds (see DEVICE_EPOCH_MILLIS). */
    public synchronized long getDeviceTime() {
        return deviceSeconds();
    }

    /** The time the phone last set with a DATA_IN packet, or null. */
    public synchronized Long getLastTimeSync() {
        return lastTimeSync;
    }

    /** Every valid DATA_IN packet received, oldest first. */
    public synchronized List<byte[]> getDataInPackets() {
        return new ArrayList<>(dataInPackets);
    }

    public synchronized int getRejectedDataInPackets() {
        return rejectedDataInPackets;
    }

    /** Every record-number request received (4 bytes each), oldest first. */
    public synchronized List<byte[]> getRecordRequests() {
        return new ArrayList<>(recordRequests);
    }

    /** Numbers of the daily records answered on DAILY_RECORD reads (0xFFFF for end markers). */
    public synchronized List<Integer> getDailyRecordsRead() {
        return new ArrayList<>(dailyRecordsRead);
    }

    public synchronized List<Integer> getErrorRecordsRead() {
        return new ArrayList<>(errorRecordsRead);
    }

    public synchronized int getNotificationsSent() {
        return notificationsSent;
    }

    /** The last live-data packet notified, or null. */
    public synchronized byte[] getLastNotification() {
        return lastNotification == null ? null : lastNotification.clone();
    }

    /** The live-data packet the sprayer would send now. */
    public synchronized byte[] getLiveData() {
        return liveData();
    }

    public synchronized int getLastDailyRecordNumber() {
        return records.lastDailyNumber();
    }

    public synchronized int getLastErrorRecordNumber() {
        return records.lastErrorNumber();
    }

    /** The daily record of that number (0: the latest) as the device would answer it. */
    public synchronized byte[] getDailyRecordBytes(int number) {
        return records.dailyBytes(number);
    }

    public synchronized byte[] getErrorRecordBytes(int number) {
        return records.errorBytes(number, softwareVersions);
    }

    public synchronized int getRecordsSentWithBadCrc() {
        return recordsSentWithBadCrc;
    }

    /**
     * What the phone did on the link, oldest first: "connected", "read SERIAL_CODE",
     * "write DATA_IN 9e..5c", "notify DATA_OUT on", "disconnected" and so on.
     */
    public synchronized List<String> getOperations() {
        return new ArrayList<>(operations);
    }

    /** The first failure on the radio thread, or null. */
    public synchronized Throwable getRadioFailure() {
        return radioFailure;
    }

    // ---- test API: what happens on the sprayer ---------------------------------------------------

    /** Starts or stops spraying: pressure comes up and gallons count while it sprays. */
    public synchronized void setSpraying(boolean spraying) {
        this.spraying = spraying && newErrorFlag == 0 && !watchdogTripped;
        pressurePsi = this.spraying ? sprayPressurePsi : 0;
    }

    public synchronized void setSprayPressurePsi(int psi) {
        sprayPressurePsi = psi;
        if (spraying) {
            pressurePsi = psi;
        }
    }

    /** Flow while spraying, in tenths of a gallon per second of device time. */
    public synchronized void setFlowTenthsPerSecond(int tenths) {
        flowTenthsPerSecond = tenths;
    }

    /** A fatal fault (0 clears it): spraying stops and the fault goes into the error log. */
    public synchronized void setNewErrorFlag(int errorCode) {
        newErrorFlag = errorCode & 0xFF;
        if (newErrorFlag != 0) {
            SprayerRecords.Error error = records.addError(newErrorFlag, deviceSeconds());
            fillError(error);
            spraying = false;
            pressurePsi = 0;
        }
    }

    public synchronized void setNonFatalError(int errorCode) {
        nonFatalError = errorCode & 0xFF;
    }

    /** The material runs out while the watchdog is on: it trips and the pump stops. */
    public synchronized void tripWatchdog() {
        if (watchdogOn) {
            watchdogTripped = true;
            spraying = false;
            pressurePsi = 0;
        }
    }

    /** The next daily or error record read goes out with a wrong CRC; each call spoils one more. */
    public synchronized void corruptNextRecordCrc() {
        recordCrcsToSpoil++;
    }

    /** Logs a fault now without raising the live-data fault flag; returns its record number. */
    public synchronized int addErrorRecord(int errorCode) {
        SprayerRecords.Error error = records.addError(errorCode & 0xFF, deviceSeconds());
        fillError(error);
        return error.number;
    }

    // ---- the device ------------------------------------------------------------------------------

    private void seedRecords() {
        long now = deviceSeconds();
        long day = 86_400L;
        int dayTenths = 410;
        long lifetime = lifetimeTenths - 2L * dayTenths;
        for (int back = 2; back >= 0; back--) {
            SprayerRecords.Daily record = records.today(now - back * day);
            if (back > 0) {
                record.hoursReached = 24;
                for (int hour = 8; hour < 16; hour++) {
                    record.hourlyTenths[hour] = dayTenths / 8 + (hour == 8 ? dayTenths % 8 : 0);
                    record.pressureSum += 1750L * 3600;
                    record.pressureSamples += 3600;
                }
                lifetime += dayTenths;
            }
            record.lifetimeTenths = lifetime;
            record.motorHours = motorSeconds / 3600 - back * 8L;
            record.powerQuality = powerQuality;
            record.cleaningTenths = back > 0 ? 15 : 0;
            record.fastFlushStarts = back > 0 ? 2 : 0;
            record.watchdog = watchdogByte();
        }
        SprayerRecords.Error first = records.addError(3, now - 2 * day + 11 * 3600);
        fillError(first);
        first.motorRunning = true;
        first.pressure = 1750;
        SprayerRecords.Error second = records.addError(4, now - day + 14 * 3600);
        fillError(second);
    }

    private void fillError(SprayerRecords.Error error) {
        error.timeZone = timeZone;
        error.pressure = pressurePsi;
        error.sprayGallons = lifetimeTenths / 10;
        error.flushGallons = 37;
        error.motorHours = motorSeconds / 3600;
        error.powerQuality = powerQuality;
        error.motorRunning = spraying;
        error.watchdogTripped = watchdogTripped;
        error.watchdogOn = watchdogOn;
        error.watchdogTripPercentage = watchdogSensitivity;
        error.secondsSincePowerUp = (int) Math.min(0xFFFF, (System.nanoTime() - poweredUpNanos) / 1_000_000_000L);
    }

    private long deviceSeconds() {
        return (System.currentTimeMillis() - DEVICE_EPOCH_MILLIS) / 1000 + clockOffsetSeconds;
    }

    private int watchdogByte() {
        return (watchdogOn ? 0x80 : 0) | (watchdogTripped ? 0x40 : 0) | (watchdogSensitivity & 0x3F);
    }

    private byte[] liveData() {
        ByteBuffer bb = ByteBuffer.allocate(LIVE_DATA_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) pressurePsi);
        bb.putInt((int) lifetimeTenths);
        bb.putInt((int) (motorSeconds / 3600));
        bb.putInt((int) jobTenths);
        bb.putShort((short) powerQuality);
        bb.put((byte) watchdogByte());
        bb.put((byte) newErrorFlag);
        bb.put((byte) nonFatalError);
        bb.put((byte) 0);
        return SprayerCrc8.seal(bb.array());
    }

    private byte[] serialCode() {
        byte[] code = new byte[16];
        put(code, 0, dateCode, 4);
        put(code, 4, serialNumber, 6);
        put(code, 10, partNumber, 6);
        return code;
    }

    private byte[] versions() {
        ByteBuffer bb = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        for (int version : softwareVersions) {
            bb.put((byte) version);
        }
        int serial;
        try {
            serial = Integer.parseInt(serialNumber);
        } catch (NumberFormatException e) {
            serial = 0;
        }
        bb.putInt(serial);
        bb.put((byte) 0);
        return bb.array();
    }

    /** The 29-byte block: manufacturer id (first two part-number characters) and 27 value bytes. */
    synchronized byte[] manufacturerBlock() {
        byte[] block = new byte[MANUFACTURER_BLOCK_SIZE];
        put(block, 0, partNumber, 6);
        put(block, 6, serialNumber, 6);
        block[12] = (byte) type;
        put(block, 13, name, MAX_NAME_BYTES);
        block[28] = (byte) (type >> 8);
        return block;
    }

    private synchronized ScanResult scanResult() {
        byte[] block = manufacturerBlock();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Advertising packet: the manufacturer-specific data alone fills its 31 bytes.
        bytes.write(1 + block.length);
        bytes.write(0xFF);
        bytes.write(block, 0, block.length);
        // Scan response: the complete local name.
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        if (nameBytes.length > 0) {
            bytes.write(1 + nameBytes.length);
            bytes.write(0x09);
            bytes.write(nameBytes, 0, nameBytes.length);
        }
        ScanRecord record = ScanRecord.parseFromBytes(bytes.toByteArray());
        int rssi = -58 - (int) ((System.nanoTime() / 1_000_000) % 7);
        return new ScanResult(bluetoothDevice, record, rssi, SystemClock.elapsedRealtimeNanos());
    }

    /** Answers a read of the characteristic from the current state; null keeps its value. */
    synchronized byte[] read(UUID uuid) {
        operations.add("read " + label(uuid));
        if (SERIAL_CODE.equals(uuid)) {
            return serialCode();
        } else if (DATA_OUT.equals(uuid)) {
            return liveData();
        } else if (DEBUG.equals(uuid)) {
            return versions();
        } else if (SPRAYER_NAME.equals(uuid)) {
            return name.getBytes(StandardCharsets.US_ASCII);
        } else if (DAILY_RECORD.equals(uuid)) {
            byte[] record = records.dailyBytes(requestedDailyNumber);
            dailyRecordsRead.add((record[0] & 0xFF) | (record[1] & 0xFF) << 8);
            return spoilOnce(record);
        } else if (ERROR_RECORD.equals(uuid)) {
            byte[] record = records.errorBytes(requestedErrorNumber, softwareVersions);
            errorRecordsRead.add((record[0] & 0xFF) | (record[1] & 0xFF) << 8);
            return spoilOnce(record);
        }
        return null;
    }

    private byte[] spoilOnce(byte[] record) {
        if (recordCrcsToSpoil > 0) {
            recordCrcsToSpoil--;
            recordsSentWithBadCrc++;
            record[record.length - 1] ^= 0x5A;
        }
        return record;
    }

    /** Applies a write to the characteristic; answers the GATT status. */
    synchronized int write(UUID uuid, byte[] value) {
        operations.add("write " + label(uuid) + " " + hex(value));
        if (value == null) {
            return GATT_INVALID_ATTRIBUTE_LENGTH;
        }
        if (RECORD_NUMBER_REQUEST.equals(uuid)) {
            if (value.length != 4) {
                return GATT_INVALID_ATTRIBUTE_LENGTH;
            }
            recordRequests.add(value.clone());
            requestedDailyNumber = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
            requestedErrorNumber = (value[2] & 0xFF) | (value[3] & 0xFF) << 8;
        } else if (DATA_IN.equals(uuid)) {
            if (value.length != DATA_IN_SIZE) {
                return GATT_INVALID_ATTRIBUTE_LENGTH;
            }
            applyDataIn(value);
        } else if (SPRAYER_NAME.equals(uuid)) {
            if (value.length > MAX_NAME_BYTES) {
                return GATT_INVALID_ATTRIBUTE_LENGTH;
            }
            name = clipName(new String(value, StandardCharsets.US_ASCII));
            ShadowBluetoothDevice shadowDevice = Shadow.extract(bluetoothDevice);
            shadowDevice.setName(name);
        }
        return BluetoothGatt.GATT_SUCCESS;
    }

    private void applyDataIn(byte[] packet) {
        if (!SprayerCrc8.isValid(packet)) {
            rejectedDataInPackets++;
            return;
        }
        dataInPackets.add(packet.clone());
        ByteBuffer bb = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        int watchdog = bb.get() & 0xFF;
        long time = bb.getInt() & 0xFFFFFFFFL;
        int zone = bb.get();
        boolean resetJobGallons = bb.get() == 1;
        boolean clearErrors = bb.get() == 1;
        watchdogOn = (watchdog & 0x80) != 0;
        watchdogSensitivity = watchdog & 0x3F;
        clockOffsetSeconds += time - deviceSeconds();
        timeZone = zone;
        lastTimeSync = time;
        if (resetJobGallons) {
            jobTenths = 0;
        }
        if (clearErrors) {
            newErrorFlag = 0;
            nonFatalError = 0;
            watchdogTripped = false;
        }
    }

    /** Connection request from the phone (ShadowBluetoothDevice.connectGatt). */
    private void onNewGattConnection(BluetoothGatt gatt) {
        SprayerGattLink newLink;
        synchronized (this) {
            // Connectable only while advertising and free; otherwise the request goes unanswered.
            if (!advertising || link != null || radio.isShutdown()) {
                return;
            }
            newLink = new SprayerGattLink(this, gatt);
            newLink.install();
            link = newLink;
            connections++;
        }
        radio.schedule(newLink::accept, 30, TimeUnit.MILLISECONDS);
    }

    synchronized void onLinkEnded(SprayerGattLink ended) {
        if (link == ended) {
            link = null;
            operations.add("disconnected");
        }
    }

    synchronized void onLinkEvent(String event) {
        operations.add(event);
    }

    private static String label(UUID uuid) {
        if (SERIAL_CODE.equals(uuid)) {
            return "SERIAL_CODE";
        } else if (DATA_IN.equals(uuid)) {
            return "DATA_IN";
        } else if (DATA_OUT.equals(uuid)) {
            return "DATA_OUT";
        } else if (RECORD_NUMBER_REQUEST.equals(uuid)) {
            return "RECORD_NUMBER_REQUEST";
        } else if (DAILY_RECORD.equals(uuid)) {
            return "DAILY_RECORD";
        } else if (ERROR_RECORD.equals(uuid)) {
            return "ERROR_RECORD";
        } else if (DEBUG.equals(uuid)) {
            return "DEBUG";
        } else if (SPRAYER_NAME.equals(uuid)) {
            return "SPRAYER_NAME";
        }
        return uuid.toString();
    }

    private static String hex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xFF));
        }
        return text.toString();
    }

    private void radioSlot() {
        try {
            long now = System.nanoTime();
            SprayerGattLink current;
            boolean tick;
            synchronized (this) {
                current = link;
                tick = now - lastTickNanos >= TimeUnit.MILLISECONDS.toNanos(notifyIntervalMillis);
            }
            if (current != null && current.isConnected() && !current.isAlive()) {
                current.end();
                current = null;
            }
            if (tick) {
                byte[] packet;
                synchronized (this) {
                    double seconds = lastTickNanos == 0 ? 0 : (now - lastTickNanos) / 1e9;
                    lastTickNanos = now;
                    advance(seconds);
                    packet = liveData();
                }
                if (current != null && current.isNotifying()) {
                    current.notifyDataOut(packet);
                    synchronized (this) {
                        notificationsSent++;
                        lastNotification = packet;
                    }
                }
            }
            if (now - lastAdvertisingNanos >= TimeUnit.MILLISECONDS.toNanos(ADVERTISING_INTERVAL_MILLIS)) {
                lastAdvertisingNanos = now;
                advertiseOnce();
            }
        } catch (Throwable t) {
            synchronized (this) {
                if (radioFailure == null) {
                    radioFailure = t;
                }
            }
            t.printStackTrace();
        }
    }

    /** Runs the pump for the elapsed time: gallons and motor time count while spraying. */
    private void advance(double seconds) {
        long deviceNow = deviceSeconds();
        SprayerRecords.Daily today = records.today(deviceNow);
        if (spraying) {
            long tenths = Math.round(flowTenthsPerSecond * seconds);
            lifetimeTenths += tenths;
            jobTenths += tenths;
            motorSeconds += Math.round(seconds);
            int hour = (int) ((deviceNow % 86_400L) / 3600);
            today.hourlyTenths[hour] += (int) tenths;
            today.pressureSum += (long) pressurePsi * Math.round(seconds);
            today.pressureSamples += Math.round(seconds);
        }
        today.lifetimeTenths = lifetimeTenths;
        today.motorHours = motorSeconds / 3600;
        today.powerQuality = powerQuality;
        today.watchdog = watchdogByte();
        today.timeZone = timeZone;
    }

    private void advertiseOnce() {
        ScanResult result;
        synchronized (this) {
            if (!advertising || link != null) {
                return;
            }
        }
        if (!adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        List<ShadowBluetoothLeScanner.ScanParams> scans;
        try {
            scans = new ArrayList<>(shadowScanner.getActiveScans());
        } catch (ConcurrentModificationException e) {
            return;
        }
        if (scans.isEmpty()) {
            return;
        }
        result = scanResult();
        for (ShadowBluetoothLeScanner.ScanParams scan : scans) {
            ScanCallback callback = scan.scanCallback();
            if (callback == null || !matches(scan.scanFilters(), result)) {
                continue;
            }
            ScanSettings settings = scan.scanSettings();
            int callbackType = settings == null ? ScanSettings.CALLBACK_TYPE_ALL_MATCHES : settings.getCallbackType();
            if ((callbackType & ScanSettings.CALLBACK_TYPE_ALL_MATCHES) == 0) {
                synchronized (this) {
                    if (!firstMatchesSent.add(callback)) {
                        continue;
                    }
                }
                callbackType = ScanSettings.CALLBACK_TYPE_FIRST_MATCH;
            } else {
                callbackType = ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
            }
            callback.onScanResult(callbackType, result);
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter == null || filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    private static String clipName(String name) {
        String clean = name == null ? "" : name;
        int nul = clean.indexOf('\0');
        if (nul >= 0) {
            clean = clean.substring(0, nul);
        }
        byte[] bytes = clean.getBytes(StandardCharsets.US_ASCII);
        return bytes.length <= MAX_NAME_BYTES ? clean : new String(bytes, 0, MAX_NAME_BYTES, StandardCharsets.US_ASCII);
    }

    private static void put(byte[] target, int offset, String text, int length) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, target, offset, Math.min(bytes.length, length));
    }
}
