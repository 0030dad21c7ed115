/*
 * Identifies queued BLE beacons by connecting to them over GATT one at a time and reading a
 * device-id and an RSSI-at-one-meter characteristic. enqueueDevice adds devices to a DeviceQueue
 * and starts a queue task on its own executor. That task takes the best unidentified device
 * whenever connectionLocked and paused are clear, sets the lock and currentDevice, and posts a
 * CONNECT message. Every GATT step (connect, discover, read, disconnect, close) runs as a message
 * on one HandlerThread, and each BluetoothGattCallback event posts the next step. The delayed
 * CLOSE step clears currentDevice and the lock so the queue task can take the next device, and
 * listeners hear onComplete once the queue is empty.
 */
package com.brabevel.core.interaction.ble.scanner

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.brabevel.BeaconDevice
import com.brabevel.BleDeviceScannerConfiguration
import com.brabevel.DeviceQueue
import com.brabevel.advertiseWith
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class GattConnector(
    private val context: Context,
    var config: BleDeviceScannerConfiguration,
    private val bluetoothManager: BluetoothManager
) : PTRAdvertiserImpl<GattConnector.Listener>(), Handler.Callback {

    /**
     * Callbacks arrive through advertiseWith on whichever thread reached that point: the GATT
     * callback thread for the read results and the queue task thread for onComplete.
     */
    interface Listener {
        fun onGattReadSuccess(device: BeaconDevice)

        /**
         * Sent when a connection attempt ends in a non-connected state while the device was not
         * already being disconnected.
         */
        fun onGattReadError()

        fun onComplete()
    }

    /**
     * enqueueDevice and queueTask take and change this queue only while synchronized on it, so a
     * poll and an enqueue cannot interleave.
     */
    private val deviceQueue: DeviceQueue = DeviceQueue()


    /**
     * The device handed to the handler by connectToDevice, cleared by releaseConnectionLock;
     * DISCOVER_SERVICES and READ_CHARACTERISTICS messages for any other device are dropped.
     */
    private var currentDevice: BeaconDevice? = null
    private var pendingDevice: BeaconDevice? = null

    private val terminated = AtomicBoolean(false)
    /**
     * While set, the queue task takes no new device and sleeps EXECUTOR_INTERVAL between checks; a
     * connection already in progress still runs to its close.
     */
    private val paused = AtomicBoolean(false)
    /**
     * Set by connectToDevice before CONNECT is posted and cleared only by releaseConnectionLock,
     * so the queue task never starts a second connection while one is still open or closing.
     */
    val connectionLocked = AtomicBoolean(false)
    private var lastActionTime: Long? = null

    private var queueExecutor: ScheduledExecutorService? = null
    private var monitorExecutor: ScheduledExecutorService? = null
    private val handler: Handler

    /**
     * The handler runs every message in order on one looper, so GATT steps for a device never run
     * at the same time as each other.
     */
    init {
        val thread = HandlerThread("GattHandlerThread", 10)
        thread.start()
        val looper = thread.looper
        handler = Handler(looper, this)
    }

    /**
     * A device that is already queued is not added a second time, and after termination nothing is
     * accepted.
     */
    fun enqueueDevice(device: BeaconDevice) {
        if (terminated.get()) {
            Plog.w("GattConnector is terminated - queued device will not be processed!")
            return
        }

        // Holding the queue lock here matters: the queue task also holds it when it finds the
        // queue empty and nulls queueExecutor, so a device added at that moment either gets polled
        // or starts a new executor.
        synchronized(deviceQueue) {
            val alreadyQueued = deviceQueue.contains(device)
            if (!alreadyQueued) {
                Plog.v("Queued device is $device")
                deviceQueue.enqueue(device)
                // Executors start only when no queue task is active; later adds rely on the
                // already running queue task.
                if (!isActive(queueExecutor)) {
                    Plog.v("First element in the queue. Start executor")
                    startExecutors()
                }
            } else {
                Plog.v("Trying to add a device but it's already in the queue. Won't add.")
            }
        }
    }


    fun pause() {
        Plog.i("GattConnector Paused")
        paused.set(true)
    }

    fun resume() {
        Plog.i("GattConnector Resumed")
        paused.set(false)
    }

    /**
     * Posting the reset makes it run on the handler thread, in order after any GATT messages
     * already queued.
     */
    fun resetConnection() {
        handler.sendMessage(handler.obtainMessage(MESSAGE_RESET))
    }

    /**
     * Returns false for dropped or unknown messages; those returns also skip the removal of
     * pending recovery messages at the end.
     */
    override fun handleMessage(msg: Message): Boolean {
        Plog.d("Message received. Message.what = ${msg.what}")
        when (msg.what) {
            MESSAGE_CONNECT -> {
                Plog.i("HANDLER = CONNECT")
                val device = msg.obj as BeaconDevice

                // Compares the numeric value of the state, so a device at Connecting or at any
                // state with a higher value is not connected again.
                if (device.state.value >= BeaconDevice.ConnectionState.Connecting.value) {
                    Plog.i("Already connecting to device ($device) - won't connect")
                    return false
                }

                // Going through disconnectDevice still ends in a CLOSE message, which releases the
                // connection lock for the queue task.
                if (device.isIdentified) {
                    Plog.i("Device already identified - no need to connect again")
                    disconnectDevice(device)
                    return false
                }

                // The state is set before connectGatt is called, so a duplicate CONNECT for the
                // same device is turned away by the check above.
                device.state = BeaconDevice.ConnectionState.Connecting
                device.recordConnectAttempt()
                lastActionTime = System.currentTimeMillis()
                pendingDevice = device
                val callback = createGattCallback(device)
                Plog.w("Connecting to device [$device]")

                // On API 23 and later TRANSPORT_LE forces a Low Energy link; autoConnect is false
                // in both calls, so each is a direct attempt rather than a background wait.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    device.gatt = device.bluetoothDevice.connectGatt(
                        context,
                        false,
                        callback,
                        BluetoothDevice.TRANSPORT_LE
                    )
                } else {
                    device.gatt = device.bluetoothDevice.connectGatt(context, false, callback)
                }
            }
            MESSAGE_DISCONNECT -> {
                Plog.i("HANDLER = DISCONNECT")
                val device = msg.obj as BeaconDevice
                Plog.i("Disconnect event received. Disconnecting from gatt for device [$device]")
                disconnectDevice(device)
            }
            MESSAGE_DISCOVER_SERVICES -> {
                Plog.i("HANDLER = DISCOVER_SERVICES")
                val device = msg.obj as BeaconDevice
                Plog.i("Service discover event received. Discovering services for device [$device]")
                // A late message meant for an earlier device no longer matches currentDevice and
                // is only logged.
                if (device != currentDevice) {
                    Plog.w("Won't discover services - currentDevice [$currentDevice] is different [$device]")
                } else {
                    device.recordServiceDiscovery()
                    device.gatt?.discoverServices()
                    lastActionTime = System.currentTimeMillis()
                }
            }
            MESSAGE_READ_CHARACTERISTICS -> {
                Plog.i("HANDLER = READ_CHARACTERISTICS")
                val device = msg.obj as BeaconDevice
                if (device != currentDevice) {
                    Plog.w("Won't read char - currentDevice [$currentDevice] is different [$device]")
                    return false
                }

                // The bundle holds CHARACTERISTIC_DEVICEID or CHARACTERISTIC_MODEL, as set by
                // readNextCharacteristic.
                val bundle = msg.data
                val characteristic = bundle.getInt(BUNDLE_CHARACTERISTIC)
                Plog.i("Read characteristics event received. Reading charasteristic [$characteristic]")
                val readSuccess: Boolean
                when (characteristic) {
                    CHARACTERISTIC_DEVICEID -> {
                        if (device.characteristic.get() == null) {
                            Plog.w("Characteristic to read device id is null. won't perform operation")
                            return false
                        }

                        // readCharacteristic returns false when the stack cannot start the
                        // request; the result only decides whether the attempt is recorded below.
                        readSuccess =
                            device.gatt!!.readCharacteristic(device.characteristic.get())
                    }

                    CHARACTERISTIC_MODEL -> {
                        if (device.secondaryCharacteristic.get() == null) {
                            Plog.w("Characteristic to read device model is null. won't perform operation")
                            return false
                        }

                        readSuccess =
                            device.gatt!!.readCharacteristic(device.secondaryCharacteristic.get())
                    }

                    else -> return false
                }
                if (readSuccess) {
                    lastActionTime = System.currentTimeMillis()
                    device.recordReadRequest()
                }
                Plog.v("Reading device characteristic ($readSuccess)")
            }
            // Runs after the delay chosen in scheduleCloseGatt. It is the step that releases the
            // connection lock, so the queue task moves on only once the GATT object has been
            // closed.
            MESSAGE_CLOSE -> {
                Plog.i("HANDLER = CLOSE_GATT")
                val device = msg.obj as BeaconDevice
                if (device.state == BeaconDevice.ConnectionState.Disconnected) {
                    Plog.i("Device disconnected, time to close connection [$device]")
                } else {
                    Plog.w("Device not disconnected - force close connection [$device]")
                }
                // The state is forced to Disconnected even if the disconnect callback never came,
                // so later messages treat the device as finished.
                device.state = BeaconDevice.ConnectionState.Disconnected
                device.gatt?.close()
                releaseConnectionLock()
                device.gatt = null
            }
            // Posted CONNECTION_RECOVERY_DELAY seconds after the connect request. If by then the
            // device is still Connecting or Detected, the link never came up, so it is reset and
            // disconnected, which frees the lock.
            MESSAGE_CONNECTION_RECOVERY -> {
                Plog.i("HANDLER = CONNECTION_RECOVERY")
                val device = msg.obj as BeaconDevice
                Plog.i("Connection recover event received for  [$device]")

                if (device.state == BeaconDevice.ConnectionState.Connecting || device.state == BeaconDevice.ConnectionState.Detected) {
                    Plog.i("Device hasn't connected yet. Send disconnect event!")
                    device.resetForRecovery()
                    disconnectDevice(device)
                } else {
                    Plog.i("Device connection recovery is not needed for [$device]")
                }
            }

            // With a current device the reset goes through disconnect and a delayed close, and the
            // close releases the lock; with none the lock is released directly.
            MESSAGE_RESET -> {
                Plog.i("HANDLER = RESET")
                if (currentDevice != null)
                    disconnectDevice(currentDevice!!)
                else
                    releaseConnectionLock()
            }
            else -> return false
        }

        // Any handled message other than CONNECT or RECOVERY counts as progress and cancels all
        // pending recovery messages. Example: CONNECT at 0 s posts recovery for 10 s;
        // DISCOVER_SERVICES at 2 s removes it.
        if (msg.what != MESSAGE_CONNECT && msg.what != MESSAGE_CONNECTION_RECOVERY) {
            Plog.v("Message type is not of type connect or recover. Remove existing message")
            handler.removeMessages(MESSAGE_CONNECTION_RECOVERY)
        }
        return true
    }

    /**
     * Asks BluetoothManager for the real link state. A connected or connecting link gets
     * disconnect() and 10 s for the callback before the close. Otherwise the close follows after
     * 0.3 s.
     */
    private fun disconnectDevice(device: BeaconDevice) {
        Plog.i("Disconnecting from device ($device)")
        device.state = BeaconDevice.ConnectionState.Disconnecting
        val connectionState =
            bluetoothManager.getConnectionState(device.bluetoothDevice, BluetoothGatt.GATT)
        if (connectionState == BluetoothGatt.STATE_CONNECTED || connectionState == BluetoothGatt.STATE_CONNECTING) {
            device.gatt?.disconnect()
            scheduleCloseGatt(device, 10f)
        } else {
            Plog.i("Device already disconnecting / disconnected. No need to disconnect again")
            scheduleCloseGatt(device, 0.3f)
        }
    }

    /**
     * Seconds become milliseconds by multiplying by 1000 and truncating: 0.3f gives 300 ms and 10f
     * gives 10000 ms.
     */
    private fun scheduleCloseGatt(device: BeaconDevice, secondsToWait: Float) {
        Plog.i("+ closeGattConnection ($device)")
        handler.sendMessageDelayed(
            handler.obtainMessage(MESSAGE_CLOSE, device),
            (secondsToWait * 1000).toLong()
        )
    }

    /**
     * An executor is created only if none is active, and both tasks then start after 300 ms.
     */
    private fun startExecutors() {

        if (!isActive(queueExecutor)) {
            queueExecutor = Executors.newSingleThreadScheduledExecutor()
        }

        if (!isActive(monitorExecutor)) {
            monitorExecutor = Executors.newSingleThreadScheduledExecutor()
        }

        queueExecutor!!.schedule(queueTask, 300, TimeUnit.MILLISECONDS)
        monitorExecutor!!.schedule(monitorTask, 300, TimeUnit.MILLISECONDS)
    }


    /**
     * Every MONITOR_INTERVAL ms it logs the queue state and removes stale entries. An interrupt is
     * logged, and the loop goes on.
     */
    private val monitorTask: Runnable = object : Runnable {
        override fun run() {
            if (terminated.get()) {
                shutdownExecutor(monitorExecutor)
                monitorExecutor = null
                return
            }
            while (true) {
                try {
                    Thread.sleep(MONITOR_INTERVAL.toLong())
                    Plog.v("Q " + isActive(queueExecutor) + " - " + deviceQueue.size() + " {$currentDevice}")
                    //maintenance
                    deviceQueue.removeStale()
                } catch (e: InterruptedException) {
                    Plog.e("Exception while sleeping - " + e.message)
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Loops for as long as the executor lives, handing one device at a time to connectToDevice. It
     * returns only on termination or when the queue runs empty.
     */
    private val queueTask: Runnable = object : Runnable {
        override fun run() {
            if (terminated.get()) {
                val queuesize: Int
                synchronized(deviceQueue) {
                    queuesize = deviceQueue.size()
                }
                if (queuesize > 0) {
                    Plog.w("Terminating GattConnector - $queuesize in queue still")
                } else {
                    Plog.v("Terminating GattConnector (nothing in queue)")
                }
                shutdownExecutor(queueExecutor)
                queueExecutor = null
                return
            }

            while (true) {
                // Neither flag is checked while the queue is locked, so a connection that is
                // running or a pause only makes this loop sleep and check again.
                if (!connectionLocked.get() && !paused.get()) {
                    val element: BeaconDevice
                    synchronized(deviceQueue) {
                        while (true) {
                            val deviceOptional = deviceQueue.pollBest()
                            if (deviceOptional != null) {

                                // Devices identified while waiting in the queue are dropped here,
                                // and polling continues with the next one.
                                if (deviceOptional.isIdentified) continue
                                element = deviceOptional

                                break;
                            }

                            // Reached with the queue lock held. queueExecutor is set to null, so
                            // the next enqueueDevice sees no active executor and starts the tasks
                            // again.
                            Plog.v("No more device in the queue - GattConnector is terminating")
                            shutdownExecutor(queueExecutor)
                            releaseConnectionLock()
                            queueExecutor = null
                            // End of Task
                            advertiseWith {
                                it.onComplete()
                            }
                            return
                        }
                    }

                    Plog.w("Next device -> $element")
                    connectToDevice(element)
                } else {
                    try {
                        Thread.sleep(EXECUTOR_INTERVAL.toLong())
                    } catch (e: InterruptedException) {
                        Plog.e("Exception while sleeping - " + e.message)
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Waits 2000 ms before clearing the lock, so the next connection cannot start until 2 s after
     * the close. The finally block clears currentDevice and the lock even when the sleep is
     * interrupted.
     */
    private fun releaseConnectionLock() {
        Plog.v("+ releaseConnectionLock")
        try {
            Thread.sleep(2000)
        } catch (e: InterruptedException) {
            Plog.e("Exception while sleeping - " + e.message)
            e.printStackTrace()
        } finally {

            currentDevice = null
            connectionLocked.set(false)
        }
    }

    /**
     * The lock is set before CONNECT is posted so the queue loop stops taking devices at once. A
     * CONNECTION_RECOVERY message is also posted 10 s later in case the connection stalls.
     */
    private fun connectToDevice(device: BeaconDevice) {
        Plog.i("+ connectToDevice [$device]")

        // A device still held here is only logged; the new device replaces it as currentDevice.
        val prevDevice = currentDevice
        if (prevDevice != null) {
            Plog.w("SIMULTANEOUS CONNECTION DETECTED")
            Plog.w("Existing connection ($currentDevice) new connection ($device)")
        }
        connectionLocked.set(true)
        currentDevice = device
        handler.sendMessage(handler.obtainMessage(MESSAGE_CONNECT, device))
        handler.sendMessageDelayed(
            handler.obtainMessage(MESSAGE_CONNECTION_RECOVERY, device),
            TimeUnit.SECONDS.toMillis(CONNECTION_RECOVERY_DELAY.toLong())
        )
    }


    /**
     * The callback captures the device it was made for, so its events update that device even
     * after currentDevice has moved on.
     */
    private fun createGattCallback(device: BeaconDevice): BluetoothGattCallback {

        return object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                super.onConnectionStateChange(gatt, status, newState)
                Plog.i(
                    "onConnectionStateChange device (" + device.toString() + ") status ("
                            + statusToString(status) + ") newState ("
                            + stateToString(newState) + ")"
                )
                // device.gatt is refreshed to the object the stack reports, which the handler
                // steps later use.
                device.gatt = gatt
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    device.state = BeaconDevice.ConnectionState.Connected
                    device.recordConnection()
                    // An already identified device needs no reads, so it goes straight to
                    // disconnect.
                    if (!device.isIdentified) {
                        //Proceed to discover services of the connected GATT
                        Plog.i("Discover services...")
                        handler.sendMessage(
                            handler.obtainMessage(
                                MESSAGE_DISCOVER_SERVICES,
                                device
                            )
                        )
                    } else {
                        //Disconnect from the gatt server as we already have all characteristics of the device we want to identify. No need to contine
                        handler.sendMessage(handler.obtainMessage(MESSAGE_DISCONNECT, device))
                        Plog.i("Already identified this device, no need to discover further")
                    }
                } else if (device.state != BeaconDevice.ConnectionState.Disconnecting && device.state != BeaconDevice.ConnectionState.Disconnected) {
                    //Connection attempt failed - notify listeners
                    device.state = BeaconDevice.ConnectionState.Disconnected
                    advertiseWith {
                        it.onGattReadError()
                    }

                    scheduleCloseGatt(device, 0.3f)
                } else {
                    //Gatt connection is already disconnecting / disconnected - no need to continue here
                    Plog.i("Already disconnecting / disconnected from device ($device). No further action needed.")
                    // The callback confirms a disconnect the code asked for; the CLOSE message
                    // already scheduled will close the GATT.
                    device.state = BeaconDevice.ConnectionState.Disconnected
                }
            }

            /**
             * Failed discovery is retried 10 ms later while discoveryFailures is below
             * gattServiceDiscoveryFailureCount. Example: with a limit of 3, failures 1 and 2 retry
             * and failure 3 disconnects.
             */
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                super.onServicesDiscovered(gatt, status)
                Plog.i("onServicesDiscovered!")
                device.state = BeaconDevice.ConnectionState.DiscoveredServices

                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Plog.w("Error in discovering service (" + statusToString(status) + ")")
                    device.incrementDiscoveryFailures()
                    if (device.discoveryFailures < config.gattServiceDiscoveryFailureCount) {
                        handler.sendMessageDelayed(
                            handler.obtainMessage(
                                MESSAGE_DISCOVER_SERVICES,
                                device
                            ), 10
                        )
                    } else {
                        handler.sendMessage(handler.obtainMessage(MESSAGE_DISCONNECT, device))
                    }
                    return
                } else {
                    Plog.v("onServicesDiscovered And state is success")
                }

                device.recordUpdate()
                var pointrService: BluetoothGattService? = null
                // Service UUIDs are matched as strings, ignoring case, against config.uuidService,
                // and the first match wins.
                for (service in gatt.services) {
                    Plog.v("Service - " + service.uuid.toString())
                    if (service.uuid.toString()
                            .equals(config.uuidService, ignoreCase = true)
                    ) {
                        pointrService = service
                        break
                    }
                }

                // A missing service adds to the same discoveryFailures counter as a failed
                // discovery. It retries after GATT_OPERATION_WARMUP_TIME ms, and once the limit is
                // reached it disconnects after 300 ms.
                if (pointrService == null) {
                    Plog.w("Could not find Pointr service (among " + gatt.services.size + " services)")
                    device.incrementDiscoveryFailures()
                    if (device.discoveryFailures < config.gattServiceDiscoveryFailureCount) {
                        handler.sendMessageDelayed(
                            handler.obtainMessage(MESSAGE_DISCOVER_SERVICES, device),
                            GATT_OPERATION_WARMUP_TIME.toLong()
                        )

                    } else {
                        handler.sendMessageDelayed(
                            handler.obtainMessage(MESSAGE_DISCONNECT, device),
                            300
                        )

                    }
                    return
                }
                device.uuid = pointrService.uuid.toString()

                //char device id & uuid
                //char rssi at one meter
                Plog.v("Found 'Pointr Identity' service!")
                // The uuidCharRssiAtOneMeter characteristic is stored as secondaryCharacteristic
                // and read through CHARACTERISTIC_MODEL.
                for (characteristic in pointrService.characteristics) {

                    if (characteristic.uuid.toString()
                            .equals(config.uuidCharDeviceId, ignoreCase = true)
                    ) {
                        Plog.i("Found 'Device Id' characteristic")
                        device.characteristic.set(characteristic)
                    } else if (characteristic.uuid.toString().equals(
                            config.uuidCharRssiAtOneMeter,
                            ignoreCase = true
                        )
                    ) {
                        Plog.i("Found 'Device Model' characteristic")
                        device.secondaryCharacteristic.set(characteristic)
                    }
                }

                // With neither characteristic found, or both values already known, nothing is read
                // and the device is disconnected.
                if (!readNextCharacteristic(gatt)) {
                    Plog.w("Can't find any interesting characteristics to read!")
                    handler.sendMessage(handler.obtainMessage(MESSAGE_DISCONNECT, device))
                }
            }

            /**
             * Posts a read request for the next characteristic that is still missing.
             * Returns true if a read was queued.
             */
            fun readNextCharacteristic(gatt: BluetoothGatt): Boolean {
                // The read itself is posted to the handler, so it runs on the handler thread and
                // is dropped there if the device is no longer currentDevice.
                Plog.i("Reading characteristic...")
                device.gatt = gatt
                var charRead = false
                // The device id is read first. The RSSI value is read only once the id is known or
                // cannot be read, and Integer.MIN_VALUE marks it as not read yet.
                if (TextUtils.isEmpty(device.deviceId) && device.characteristic.get() != null) {
                    Plog.i("Reading characteristic...- charDeviceId")
                    val deviceIdMessage = handler.obtainMessage(MESSAGE_READ_CHARACTERISTICS, device)

                    val devIdretVal = Bundle()
                    devIdretVal.putInt(BUNDLE_CHARACTERISTIC, CHARACTERISTIC_DEVICEID)
                    deviceIdMessage.data = devIdretVal
                    handler.sendMessage(deviceIdMessage)
                    charRead = true
                } else if (device.rssiAtOneMeter == Integer.MIN_VALUE && device.secondaryCharacteristic.get() != null) {
                    Plog.i("Reading characteristic...- charRssAtOneMeter")
                    val deviceModelMessage =
                        handler.obtainMessage(MESSAGE_READ_CHARACTERISTICS, device)

                    val modRetVal = Bundle()
                    modRetVal.putInt(BUNDLE_CHARACTERISTIC, CHARACTERISTIC_MODEL)
                    deviceModelMessage.data = modRetVal
                    handler.sendMessage(deviceModelMessage)
                    charRead = true
                }
                Plog.i("Reading characteristic...- isRead = $charRead")
                return charRead
            }

            /**
             * The status argument is not checked; the value is parsed according to which UUID was
             * read.
             */
            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicRead(gatt, characteristic, status)
                Plog.i("+ onCharacteristicRead (" + characteristic.uuid + ")")
                if (characteristic.uuid.toString()
                        .equals(config.uuidCharDeviceId, ignoreCase = true)
                ) {
                    // getStringValue(0) decodes the value from offset 0; a null result counts as a
                    // read failure.
                    val deviceId = characteristic.getStringValue(0)
                    if (deviceId != null) {
                        Plog.i("Device id |$deviceId|")
                        device.deviceId = deviceId
                        device.recordReadResult()
                    } else {
                        Plog.w("Device id read null!")
                        device.recordReadFailure()
                    }
                } else if (characteristic.uuid.toString()
                        .equals(config.uuidCharRssiAtOneMeter, ignoreCase = true)
                ) {
                    // Reads a signed 32-bit little-endian value at offset 0. getIntValue gives
                    // null when the value has fewer than 4 bytes, and that case fails the check
                    // below.
                    val rssiAtOneMeter = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_SINT32,
                        0
                    )
                    // Example: -59 is accepted, while 0, any positive value and -127 count as read
                    // failures.
                    if (rssiAtOneMeter != null && isValidRssi(rssiAtOneMeter)) {
                        Plog.i("Device model |$rssiAtOneMeter|")
                        device.rssiAtOneMeter = rssiAtOneMeter
                        device.recordReadResult()
                    } else {
                        Plog.w("Rssi at one meter value is not valid!. Value = $rssiAtOneMeter")
                        device.recordReadFailure()
                    }
                } else {
                    Plog.v("Unrecognised characteristic read (" + characteristic.uuid + ")")
                }

                // Read failures must exceed gattConnectionReadFailureCount before giving up; a
                // count equal to it still reads on.
                if (device.countReadFailures() > config.gattConnectionReadFailureCount || !readNextCharacteristic(gatt)) {
                    // Whether the device counts as identified is decided by BeaconDevice; both
                    // paths end in a disconnect, and only this one notifies listeners.
                    if (device.isIdentified) {
                        Plog.i("Good news - device identified :)")
                        advertiseWith {
                            it.onGattReadSuccess(device)
                        }

                        handler.sendMessage(handler.obtainMessage(MESSAGE_DISCONNECT, device))
                    } else {
                        Plog.w("Device not identified - give up")
                        handler.sendMessage(handler.obtainMessage(MESSAGE_DISCONNECT, device))
                    }
                }
            }
        }
    }

    /**
     * Used only for log text; an unmatched code becomes "unknown (n)" with its number.
     */
    private fun statusToString(status: Int): String {
        when (status) {
            GATT_CONNECTION_CONGESTED -> return "connection congested"
            GATT_FAILURE -> return "failure"
            BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> return "insufficient authentication"
            BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> return "insufficient encryption"
            INVALID_OFFSET -> return "invalid offset"
            INVALID_ATTRIBUTE_LENGTH -> return "invalid attribute length"
            BluetoothGatt.GATT_SUCCESS -> return "success"
            BluetoothGatt.GATT_READ_NOT_PERMITTED -> return "read not permitted"
            BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> return "write not permitted"
            REQUEST_NOT_SUPPORTED -> return "request not supported"
        }
        return "unknown ($status)"
    }

    /**
     * Used only for log text; any state outside 0 to 3 is logged as "unknown".
     */
    private fun stateToString(newState: Int): String {

        when (newState) {
            0 -> return "disconnected"
            1 -> return "connecting"
            2 -> return "connected"
            3 -> return "disconnecting"
        }
        return "unknown"
    }

    /**
     * A shut-down executor that still has a task running is not yet terminated, so it still counts
     * as active.
     */
    private fun isActive(service: ScheduledExecutorService?): Boolean {
        return service != null && !service.isTerminated
    }

    /**
     * shutdown() lets a running task finish. TerminateTask waits on a separate thread, so this
     * call does not block, even when it is made from the executor's own task.
     */
    private fun shutdownExecutor(service: ScheduledExecutorService?) {
        if (!isActive(service)) {
            Plog.v("Executor is already terminated")
            return
        }

        Plog.i("Terminating the executor")
        service!!.shutdown()
        Thread(TerminateTask(service)).start()
    }

    private fun isValidRssi(rssi: Int): Boolean {
        return rssi < 0 && rssi != -127
    }

    companion object {

        /**
         * MONITOR_INTERVAL, EXECUTOR_INTERVAL and GATT_OPERATION_WARMUP_TIME are milliseconds,
         * while CONNECTION_RECOVERY_DELAY is in seconds.
         */
        private const val MONITOR_INTERVAL = 30000
        private const val EXECUTOR_INTERVAL = 250
        private const val GATT_OPERATION_WARMUP_TIME = 10
        const val CHARACTERISTIC_DEVICEID = 0
        const val CHARACTERISTIC_MODEL = 1
        const val MESSAGE_CONNECT = 1001
        const val MESSAGE_DISCONNECT = 1002
        const val MESSAGE_DISCOVER_SERVICES = 1003
        const val MESSAGE_READ_CHARACTERISTICS = 1004
        const val MESSAGE_CLOSE = 1005
        const val MESSAGE_CONNECTION_RECOVERY = 1006
        const val MESSAGE_RESET = 1007
        const val CONNECTION_RECOVERY_DELAY = 10
        const val BUNDLE_CHARACTERISTIC = "BUNDLE_CHARACTERISTIC"

        // GATT status codes used for logging
        private const val GATT_CONNECTION_CONGESTED = 143
        private const val GATT_FAILURE = 257
        private const val REQUEST_NOT_SUPPORTED = 6
        private const val INVALID_OFFSET = BluetoothGatt.GATT_INVALID_OFFSET
        private const val INVALID_ATTRIBUTE_LENGTH = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH
    }
}
