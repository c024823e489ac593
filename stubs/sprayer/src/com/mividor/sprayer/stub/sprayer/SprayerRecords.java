/*
 * Stand-in for the sprayer device (Bluetooth LE peripheral), part of its firmware side: the
 * device's own log memory. It keeps a small store of daily records (one per device day, gallons by
 * hour) and error records (one per fatal fault), numbered from 1, and lays a record out in the
 * bytes the device answers on DAILY_RECORD (81 bytes) and ERROR_RECORD (83 bytes), little-endian,
 * closed by a CRC-8. Record number 0 asks for the latest record; a number past the last one is
 * answered with an end marker (record number 0xFFFF).
 */
package com.mividor.sprayer.stub.sprayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class SprayerRecords {

    static final int DAILY_RECORD_SIZE = 81;
    static final int ERROR_RECORD_SIZE = 83;
    static final int END_MARKER = 0xFFFF;
    private static final int NO_READING = 0xFFFF;
    private static final long SECONDS_PER_DAY = 86_400L;

    /** One device day. Gallons are kept in tenths, as the device counts them. */
    static final class Daily {
        int number;
        long timestamp;
        int timeZone;
        long pressureSum;
        long pressureSamples;
        final int[] hourlyTenths = new int[24];
        /** Hours of the day that have passed; the later slots read as "no reading". */
        int hoursReached;
        long cleaningTenths;
        long lifetimeTenths;
        long motorHours;
        int powerQuality;
        int fastFlushStarts;
        int watchdog;

        long day() {
            return timestamp / SECONDS_PER_DAY;
        }
    }

    /** One fault, with the state the device was in when it happened. */
    static final class Error {
        int number;
        int errorCode;
        long timestamp;
        int timeZone;
        int pressure;
        long sprayGallons;
        long flushGallons;
        long motorHours;
        int powerQuality;
        boolean motorRunning;
        boolean watchdogTripped;
        boolean watchdogOn;
        int watchdogTripPercentage;
        int secondsSincePowerUp;
    }

    final List<Daily> daily = new ArrayList<>();
    final List<Error> errors = new ArrayList<>();

    // Software part numbers and revisions of the hot, cold and Bluetooth boards, as logged in
    // every error record.
    private static final String[] SOFTWARE_PARTS = {"170461", "170462", "170463"};

    int lastDailyNumber() {
        return daily.isEmpty() ? 0 : daily.get(daily.size() - 1).number;
    }

    int lastErrorNumber() {
        return errors.isEmpty() ? 0 : errors.get(errors.size() - 1).number;
    }

    /** The record of the device's current day, started when the day changes. */
    Daily today(long deviceSeconds) {
        Daily last = daily.isEmpty() ? null : daily.get(daily.size() - 1);
        long day = deviceSeconds / SECONDS_PER_DAY;
        if (last == null || last.day() != day) {
            if (last != null) {
                last.hoursReached = 24;
            }
            Daily next = new Daily();
            next.number = lastDailyNumber() + 1;
            next.timestamp = day * SECONDS_PER_DAY;
            if (last != null) {
                next.lifetimeTenths = last.lifetimeTenths;
                next.motorHours = last.motorHours;
                next.watchdog = last.watchdog;
                next.powerQuality = last.powerQuality;
            }
            daily.add(next);
            last = next;
        }
        last.hoursReached = Math.max(last.hoursReached, (int) ((deviceSeconds % SECONDS_PER_DAY) / 3600) + 1);
        return last;
    }

    Error addError(int errorCode, long deviceSeconds) {
        Error error = new Error();
        error.number = lastErrorNumber() + 1;
        error.errorCode = errorCode;
        error.timestamp = deviceSeconds;
        errors.add(error);
        return error;
    }

    private Daily findDaily(int number) {
        if (number == 0) {
            return daily.isEmpty() ? null : daily.get(daily.size() - 1);
        }
        for (Daily record : daily) {
            if (record.number == number) {
                return record;
            }
        }
        return null;
    }

    private Error findError(int number) {
        if (number == 0) {
            return errors.isEmpty() ? null : errors.get(errors.size() - 1);
        }
        for (Error record : errors) {
            if (record.number == number) {
                return record;
            }
        }
        return null;
    }

    byte[] dailyBytes(int requestedNumber) {
        Daily record = findDaily(requestedNumber);
        ByteBuffer bb = ByteBuffer.allocate(DAILY_RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        if (record == null) {
            bb.putShort((short) (requestedNumber == 0 ? 0 : END_MARKER));
            while (bb.position() < DAILY_RECORD_SIZE - 1) {
                bb.put((byte) 0xFF);
            }
            return SprayerCrc8.seal(bb.array());
        }
        bb.putShort((short) record.number);
        bb.putInt((int) record.timestamp);
        bb.put((byte) record.timeZone);
        long average = record.pressureSamples == 0 ? 0 : record.pressureSum / record.pressureSamples;
        bb.putInt((int) average);
        bb.putInt((int) record.pressureSamples);
        for (int hour = 0; hour < 24; hour++) {
            int value = hour < record.hoursReached ? Math.min(record.hourlyTenths[hour], NO_READING - 1) : NO_READING;
            bb.putShort((short) value);
        }
        bb.putInt((int) record.cleaningTenths);
        bb.putInt((int) record.lifetimeTenths);
        bb.putInt((int) record.motorHours);
        bb.putShort((short) record.powerQuality);
        bb.putShort((short) record.fastFlushStarts);
        bb.put((byte) record.watchdog);
        bb.put((byte) 0);
        return SprayerCrc8.seal(bb.array());
    }

    byte[] errorBytes(int requestedNumber, int[] softwareVersions) {
        Error record = findError(requestedNumber);
        ByteBuffer bb = ByteBuffer.allocate(ERROR_RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        if (record == null) {
            bb.putShort((short) (requestedNumber == 0 ? 0 : END_MARKER));
            while (bb.position() < ERROR_RECORD_SIZE - 1) {
                bb.put((byte) 0xFF);
            }
            return SprayerCrc8.seal(bb.array());
        }
        bb.putShort((short) record.number);
        bb.put((byte) record.errorCode);
        bb.putInt((int) record.timestamp);
        bb.put((byte) record.timeZone);
        for (int board = 0; board < 3; board++) {
            bb.put(SOFTWARE_PARTS[board].getBytes(StandardCharsets.US_ASCII));
            bb.put((byte) softwareVersions[board * 3]);
            bb.put((byte) softwareVersions[board * 3 + 1]);
            bb.put((byte) softwareVersions[board * 3 + 2]);
        }
        bb.putShort((short) record.pressure);
        bb.putInt(record.motorRunning ? record.pressure : 0);
        bb.putInt(record.motorRunning ? 1 : 0);
        bb.putInt((int) record.sprayGallons);
        bb.putInt((int) record.flushGallons);
        bb.putInt((int) record.motorHours);
        bb.putShort((short) record.powerQuality);
        bb.putShort((short) 3300);                         // bus voltage
        bb.putShort((short) (record.motorRunning ? 1750 : 0)); // motor speed
        bb.putShort((short) 12);                            // phase currents A, B, C
        bb.putShort((short) 12);
        bb.putShort((short) 11);
        bb.put((byte) 50);                                  // setpoint
        bb.putShort((short) 41);                            // IGBT temperature
        int status = 0x80;                                  // power switch on
        if (record.motorRunning) {
            status |= 0x40;
        }
        if (record.watchdogTripped) {
            status |= 0x10;
        }
        bb.put((byte) status);
        bb.putShort((short) 0);                             // voltage command
        bb.put((byte) 1);                                   // control mode
        bb.put((byte) 2);                                   // hot board state
        bb.put((byte) 1);                                   // switch state
        bb.put((byte) 0);                                   // fast flush state
        bb.put(startupByte(record.watchdogOn, record.watchdogTripPercentage));
        bb.putShort((short) record.secondsSincePowerUp);
        bb.put((byte) 0);
        return SprayerCrc8.seal(bb.array());
    }

    /**
     * The startup byte is stored bit-reversed: after reversal bit 0 is "watchdog on" and bits 2..7
     * the trip percentage.
     */
    static byte startupByte(boolean watchdogOn, int tripPercentage) {
        int word = ((tripPercentage & 0x3F) << 2) | (watchdogOn ? 1 : 0);
        return (byte) (Integer.reverse(word) >>> 24);
    }
}
