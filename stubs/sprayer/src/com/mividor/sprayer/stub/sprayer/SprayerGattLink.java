/*
 * Stand-in for the sprayer device (Bluetooth LE peripheral), part of its radio side: one GATT link
 * between the phone and the sprayer. Robolectric's ShadowBluetoothGatt plays the phone's GATT
 * client; this link gives it the sprayer's service and characteristics to discover, and sits
 * between the shadow and the app's BluetoothGattCallback (the one RxAndroidBle registered), so
 * that each read is answered from the sprayer's current state, each write reaches the sprayer, a
 * write to the DATA_OUT client configuration descriptor turns live-data notifications on or off,
 * and the sprayer can push notifications or drop the link.
 */
package com.mividor.sprayer.stub.sprayer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

final class SprayerGattLink extends BluetoothGattCallback {

    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final SprayerStandIn sprayer;
    private final BluetoothGatt gatt;
    private final ShadowBluetoothGatt shadowGatt;
    private final BluetoothGattCallback app;
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();

    private volatile boolean connected;
    private volatile boolean ended;
    private volatile boolean notifying;

    SprayerGattLink(SprayerStandIn sprayer, BluetoothGatt gatt) {
        this.sprayer = sprayer;
        this.gatt = gatt;
        this.shadowGatt = Shadow.extract(gatt);
        this.app = shadowGatt.getGattCallback();
    }

    /** Offers the sprayer's service to the phone and puts this link in front of its callback. */
    void install() {
        BluetoothGattService service =
                new BluetoothGattService(SprayerStandIn.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        add(service, SprayerStandIn.SERIAL_CODE, read);
        add(service, SprayerStandIn.DATA_IN, write);
        BluetoothGattCharacteristic dataOut = add(service, SprayerStandIn.DATA_OUT, read | notify);
        dataOut.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        add(service, SprayerStandIn.RECORD_NUMBER_REQUEST, write);
        add(service, SprayerStandIn.DAILY_RECORD, read);
        add(service, SprayerStandIn.ERROR_RECORD, read);
        add(service, SprayerStandIn.DEBUG, read);
        add(service, SprayerStandIn.SPRAYER_NAME, read | write);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(dataOut);
        shadowGatt.setGattCallback(this);
    }

    private BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, int properties) {
        int permissions = 0;
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            permissions |= BluetoothGattCharacteristic.PERMISSION_READ;
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            permissions |= BluetoothGattCharacteristic.PERMISSION_WRITE;
        }
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
        // The shadow answers a read only when the characteristic holds a value.
        characteristic.setValue(new byte[0]);
        service.addCharacteristic(characteristic);
        characteristics.put(uuid, characteristic);
        return characteristic;
    }

    /** The sprayer accepts the connection. */
    void accept() {
        shadowGatt.notifyConnection(gatt.getDevice().getAddress());
    }

    /** The sprayer drops the link (switched off, out of range). */
    void drop() {
        if (!ended) {
            shadowGatt.notifyDisconnection(gatt.getDevice().getAddress());
            end();
        }
    }

    /**
     * True while the phone keeps the link. A client that closes its BluetoothGatt without a
     * disconnect callback is noticed here.
     */
    boolean isAlive() {
        return connected && !ended && shadowGatt.isConnected() && !shadowGatt.isClosed();
    }

    boolean isConnected() {
        return connected && !ended;
    }

    boolean isNotifying() {
        return notifying && isAlive();
    }

    void end() {
        if (!ended) {
            ended = true;
            notifying = false;
            sprayer.onLinkEnded(this);
        }
    }

    /** Sends one DATA_OUT notification. */
    synchronized void notifyDataOut(byte[] value) {
        if (!isNotifying()) {
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristics.get(SprayerStandIn.DATA_OUT);
        characteristic.setValue(value);
        app.onCharacteristicChanged(gatt, characteristic, value);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            sprayer.onLinkEvent("connected");
        }
        app.onConnectionStateChange(gatt, status, newState);
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            end();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            byte[] value, int status) {
        byte[] answer = answerRead(characteristic, value);
        app.onCharacteristicRead(gatt, characteristic, answer, status);
    }

    @Override
    @SuppressWarnings("deprecation")
    public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {
        answerRead(characteristic, characteristic.getValue());
        app.onCharacteristicRead(gatt, characteristic, status);
    }

    private byte[] answerRead(BluetoothGattCharacteristic characteristic, byte[] value) {
        byte[] answer = sprayer.read(characteristic.getUuid());
        if (answer == null) {
            answer = value;
        }
        characteristic.setValue(answer);
        return answer;
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {
        int result = status;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            result = sprayer.write(characteristic.getUuid(), characteristic.getValue());
        }
        app.onCharacteristicWrite(gatt, characteristic, result);
    }

    @Override
    public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS
                && CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())
                && SprayerStandIn.DATA_OUT.equals(descriptor.getCharacteristic().getUuid())) {
            byte[] value = descriptor.getValue();
            // Only bit 0 of the first byte counts here: ENABLE_NOTIFICATION_VALUE (0x01 0x00)
            // turns notifications on, while an indication value (0x02 0x00) or
            // DISABLE_NOTIFICATION_VALUE (0x00 0x00) leaves them off.
            notifying = value != null && value.length > 0 && (value[0] & 0x01) != 0;
            sprayer.onLinkEvent("notify DATA_OUT " + (notifying ? "on" : "off"));
        }
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
        app.onDescriptorRead(gatt, descriptor, status, value);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorRead(gatt, descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        app.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        app.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        app.onReliableWriteCompleted(gatt, status);
    }

    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        app.onPhyUpdate(gatt, txPhy, rxPhy, status);
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        app.onPhyRead(gatt, txPhy, rxPhy, status);
    }

    @Override
    public void onServiceChanged(BluetoothGatt gatt) {
        app.onServiceChanged(gatt);
    }
}
