/*
 * Stand-in for the sprayer device (Bluetooth LE peripheral), part of its firmware side: the CRC-8
 * that closes its 20-byte live data, its 81-byte daily and 83-byte error records, and that it
 * expects at the end of a 9-byte DATA_IN command. Polynomial 0xA7, most significant bit first,
 * initial value 0xFF, result inverted; taken over every byte but the last.
 */
package com.mividor.sprayer.stub.sprayer;

final class SprayerCrc8 {

    private static final int POLY = 0xA7;

    private SprayerCrc8() {
    }

    /** CRC of packet[0 .. length-2]. */
    static int of(byte[] packet) {
        int crc = 0xFF;
        for (int i = 0; i < packet.length - 1; i++) {
            crc ^= packet[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ POLY) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return ~crc & 0xFF;
    }

    /** Writes the CRC into the last byte and returns the same array. */
    static byte[] seal(byte[] packet) {
        packet[packet.length - 1] = (byte) of(packet);
        return packet;
    }

    static boolean isValid(byte[] packet) {
        return packet.length > 0 && (packet[packet.length - 1] & 0xFF) == of(packet);
    }
}
