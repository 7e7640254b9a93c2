/*
 * Runs one deferred event as a Runnable, picking a branch by kind and casting owner and payload to
 * the types that branch expects. Kinds 0 and 1 deliver activity results through a
 * ComponentResultRegistry, 2 opens live data for a listed session, 3 handles a recording menu
 * choice, 4 stores a setting and then runs a ride task, and 5 forwards to an event broker. Any
 * other kind treats owner as a CableDevice and code as a message id with a ByteBuffer payload,
 * updating the controller's devices, connections, radar targets, sensor samples, calibration and
 * battery state. Each parser reads the buffer strictly in order, so every read, even of an ignored
 * field, moves the position that later fields depend on.
 */
package app.back

import android.content.Intent
import android.content.IntentSender
import app.events.DeviceRegistry
import app.events.EventBroker
import app.events.ServiceNotifier
import app.handler.ToastHelper
import app.home.LiveMetricsFragment
import app.home.ui.CalibrationCallback
import app.home.ui.MultiCallback
import app.home.ui.RecordingActionRunnable
import app.launch.LaunchResult
import app.radar.RadarManager
import app.radar.RadarSnapshot
import app.radar.RadarTarget
import app.result.ResultCallback
import app.ride.RideTask
import app.sensors2.FixedDevice as AntDevice
import app.sensors2.BaseSample
import app.sensors2.CableDevice
import app.sensors2.CadenceData
import app.sensors2.DataSource
import app.sensors.FecSample
import app.sensors2.HeartRateValue
import app.sensors2.PowerBalanceSample
import app.sensors2.PowerMeter
import app.sensors2.SearchState
import app.sensors2.SensorKind
import app.ui.RecordingFragment
import app.ui2.PersistedSetting
import app.ui2.Utils
import app.ui2.ZeroableValue
import com.velvono.xertebc.R
import com.velvono.xertebc.session.ui.AthleteLiveDataActivity
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Objects
import v4.BufferReader

/**
 * The meaning of code depends on kind: a request code, a list index, a view id, a setting value or
 * a message id. The owner and payload types are fixed by kind, and a mismatch throws
 * ClassCastException at the cast in run.
 */
class DeviceEventTask(val code: Int, val kind: Int, val owner: Any?, val payload: Any?) : Runnable {

    /**
     * Builds a kind 3 event, so a RecordingFragment menu choice with view id code is handled by
     * the MultiCallback branch.
     */
    constructor(owner: MultiCallback?, payload: RecordingFragment?, code: Int) : this(
        code,
        3,
        owner,
        payload
    )

    /**
     * Runs once per posted event with no return value; every effect goes through the owner, the
     * payload or singletons. A bare return in a nested branch leaves run entirely.
     */
    override fun run() {
        when (kind) {
            // Kind 0 delivers a LaunchResult to the callback registered for this request code.
            0 -> {
                val result = (payload as LaunchResult).value
                val registry = owner as ComponentResultRegistry
                // An unknown request code has no key, and the result is dropped.
                val key = registry.requestCodeToKey[code]
                if (key != null) {
                    val entry = registry.keyToCallback[key]
                    val entryCallback = entry?.callback
                    // With no callback attached yet, the result is parked in parsedPendingResults
                    // under its key and removed from pendingResults, so it can be picked up later.
                    if (entryCallback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults[key] = result
                    } else {
                        val callback = entryCallback as ResultCallback<Any?>
                        // Set.remove returns true only the first time, so a key is delivered at
                        // most once, and only if it is still in launchedKeys.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(result)
                        }
                    }
                }
            }
            1 -> {
                // Kind 1 turns a failed intent-sender launch into a result; a null exception is
                // allowed by the cast.
                val exception = payload as IntentSender.SendIntentException?
                val intent: Intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                val registry = owner as ComponentResultRegistry
                // Result code 0 is Activity.RESULT_CANCELED, and the intent carries the exception
                // under the androidx StartIntentSenderForResult extra for the registered contract.
                registry.dispatchResult(code, 0, intent)
            }
            2 -> {
                // Kind 2 treats code as an index into the fragment's sessions and payload as the
                // id expected at that index.
                val fragment = owner as LiveMetricsFragment
                val userList = fragment.sessions
                // The bounds check stops an out-of-range index from throwing, since the list may
                // have changed after the event was posted.
                if (code >= 0 && code < userList.size) {
                    val user = userList[code]
                    if (user != null) {
                        val userId = user.id
                        // The index is used only if the row still holds the expected id, so a
                        // shifted list opens nothing.
                        if (userId != null && userId == payload as String?) {
                            val userList = fragment.sessions
                            // The list is read and bounds-checked again before the row is used to
                            // build the intent.
                            if (code >= 0 && code < userList.size) {
                                val otherUser = userList[code]
                                // Rows marked as the current user open no activity.
                                if (!otherUser.isCurrentUser) {
                                    val intent = Intent(fragment.activity, AthleteLiveDataActivity::class.java).apply {
                                        putExtra("source", "session")
                                        // The id extra comes from the row, which equals payload
                                        // after the earlier check.
                                        putExtra("id", otherUser.id)
                                    }
                                    fragment.startActivity(intent, null)
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                // Kind 3: a null MultiCallback skips everything, including dismissing the
                // fragment.
                val listener = owner as MultiCallback?
                listener?.let {
                    (payload as RecordingFragment).dismiss()
                    // The fragment is dismissed before any action runs; pause needs nothing more,
                    // and any other id only dismisses.
                    when (code) {
                        R.id.pause -> {}
                        R.id.resume -> {
                            // Resume runs the listener's owner, which must be a
                            // RecordingActionRunnable or the cast throws.
                            val callback = it.owner
                            (callback as RecordingActionRunnable).run()
                        }
                        else -> {}
                    }
                }
            }
            4 -> {
                // Kind 4 stores code as a double before running the ride task, so the task sees
                // the new value.
                val setting = owner as PersistedSetting
                setting.setValue(code.toDouble())
                (payload as RideTask).run()
            }
            5 -> {
                // Kind 5 posts code and payload to the broker's sink; payload may be null.
                val broker = owner as EventBroker
                broker.sink.post(code, payload as Serializable?)
            }
            else -> {
                // Other kinds parse a message from the cable device; with no service nothing runs
                // and the payload is not read.
                val sink = owner as CableDevice
                sink.getService()?.let { service ->
                    when (code) {
                        // Code 28 carries no buffer and only toggles the controller's closing flag
                        // from its paused flag.
                        28 -> {
                            val listener = sink.getController()
                            if (listener != null) {
                                val pause = listener.paused.get()
                                val pauseDevice = listener.closing
                                if (pause) {
                                    // When paused, two bytes go to the listener, which may be
                                    // null, and closing is set true. When not paused, closing is
                                    // cleared without a write.
                                    listener.getListener()?.write(byteArrayOf(27, 10))
                                    pauseDevice.set(true)
                                } else {
                                    pauseDevice.set(false)
                                }
                            }
                        }
                        else -> {
                            // Every code below expects a ByteBuffer payload, and fields are read
                            // from its current position.
                            val buffer = payload as ByteBuffer
                            when (code) {
                                61 -> {
                                    val listener = sink.getController()
                                    if (listener != null) {
                                        // The first byte selects the result, four bytes are
                                        // skipped, and a 16-bit value follows.
                                        val response = BufferReader.readU8(buffer)
                                        BufferReader.readU8(buffer)
                                        BufferReader.readU8(buffer)
                                        BufferReader.readU8(buffer)
                                        BufferReader.readU8(buffer)

                                        val prop = buffer.getShort()

                                        when (response) {
                                            // Response 172 hands the value to a pending scheduler
                                            // as resistance and clears it, so a repeated message
                                            // does nothing.
                                            172 -> {
                                                val callback = listener.scheduler
                                                if (callback != null) {
                                                    callback.setResistance(prop.toInt())
                                                    listener.scheduler = null
                                                }
                                            }

                                            // Response 175 shows a failure toast on the
                                            // scheduler's view and clears it; the scheduler must
                                            // be a CalibrationCallback. Other responses are
                                            // ignored.
                                            175 -> {
                                                val callback = listener.scheduler
                                                if (callback != null) {
                                                    ToastHelper.show("Calibration failed.", (callback as CalibrationCallback).view, false, true, true)
                                                    listener.scheduler = null
                                                }
                                            }
                                        }
                                    }
                                }
                                108 -> {
                                    val listener = sink.getController()
                                    if (listener != null) {
                                        // Radar data is used only if a known device lists RADAR;
                                        // otherwise run returns at once.
                                        val radar = listener.mDevices.values.firstOrNull {
                                            it.availableSensors.contains(DataSource.RADAR)
                                        } ?: return
                                        // A radar device that is not connected is connected before
                                        // its data is parsed.
                                        if (!radar.connected) {
                                            listener.connect(service, radar)
                                        }
                                        if (!radar.availableSensors.contains(DataSource.RADAR)) {
                                            return
                                        }
                                        Utils.formatBytes(buffer.array())
                                        // Each of the 8 low bits of this byte marks a target slot
                                        // that has a two-byte record. For example, 0b00000101
                                        // means records for slots 0 and 2, in that order.
                                        val linger = BufferReader.readU8(buffer)

                                        val carArray = ArrayList<RadarTarget>()
                                        for (i in 0 until 8) {
                                            if (linger and (1 shl i) != 0) {
                                                // The loop stops at the end of the buffer, so a mask
                                                // that claims more slots than the bytes supply does
                                                // not read past the last whole byte.
                                                if (buffer.remaining() == 0) {
                                                    break
                                                }
                                                // The upper nibble of the first byte gives range;
                                                // for example, 0x52 gives range 5, so far is 15.2,
                                                // and its low bits are 2, so the target is kept.
                                                val u8 = BufferReader.readU8(buffer)
                                                val range = u8 shr 4 and 0xF
                                                val speed = BufferReader.readU8(buffer)
                                                // the lower two bits mark a tracked target
                                                if (u8 and 3 != 0) {
                                                    val radarTarget = RadarTarget()
                                                    // far and near are scaled from range and the second
                                                    // byte; a second byte of 8 gives near 25.0. count
                                                    // records the slot bit i.
                                                    radarTarget.far.value = range * 3.04
                                                    radarTarget.near.value = speed * 3.125
                                                    radarTarget.count = i
                                                    carArray.add(radarTarget)
                                                }
                                            }
                                        }

                                        // The snapshot replaces the radar state even when no slot
                                        // is tracked, which publishes an empty target list.
                                        RadarManager.getInstance().update(RadarSnapshot(carArray))
                                    }
                                }
                                170 -> {
                                    val listener = sink.getController()
                                    if (listener != null) {
                                        // The bytes before the device number are skipped in order:
                                        // three single bytes, an 8-byte block, then one more byte.
                                        BufferReader.readU8(buffer)
                                        BufferReader.readU8(buffer)
                                        BufferReader.readU8(buffer)
                                        buffer.get(ByteArray(8))
                                        BufferReader.readU8(buffer)
                                        val numberLow = BufferReader.readU8(buffer)
                                        val numberHigh = BufferReader.readU8(buffer)
                                        val deviceType = BufferReader.readU8(buffer)
                                        val transmissionType = BufferReader.readU8(buffer)
                                        // the upper nibble of the transmission type extends the device number
                                        val deviceNumber = numberLow or (numberHigh shl 8) or ((transmissionType and 0xf0) shl 12)
                                        // The same example with device type 120 gives 0x7800 |
                                        // 0x15 | 0x1f000000 = 520124437.
                                        val deviceKey = (deviceType shl 8) or transmissionType or 0x1f000000
                                        // The map key joins the two numbers as decimal text, so
                                        // the example key is "70196520124437".
                                        val key = "" + deviceNumber + deviceKey
                                        val devices = listener.mDevices
                                        val existing = devices[key] as AntDevice?
                                        val deviceListener = listener.deviceListener
                                        // A known device is refreshed and reported again instead
                                        // of being replaced, so its map entry keeps its identity.
                                        if (existing != null) {
                                            existing.refresh()
                                            deviceListener.onDeviceChanged(existing)
                                        } else {
                                            val address = "" + deviceNumber
                                            val name = "ANT: " + deviceNumber
                                            val device = AntDevice()
                                            device.deviceId = address
                                            device.transport = "ANT_CABLE"
                                            device.name = name
                                            device.extra = "" + deviceKey
                                            DeviceRegistry.getInstance()
                                            // The device type chooses its data sources. An
                                            // unlisted type gets an empty list, but the device is
                                            // still added and reported.
                                            val sources: List<DataSource> = when (deviceType) {
                                                11 -> listOf(DataSource.POW, DataSource.CAD)
                                                17 -> listOf(DataSource.FEC, DataSource.POW, DataSource.CAD, DataSource.SPD)
                                                40 -> listOf(DataSource.RADAR)
                                                120 -> listOf(DataSource.HRM)
                                                121 -> listOf(DataSource.CAD, DataSource.SPD)
                                                122 -> listOf(DataSource.CAD)
                                                123 -> listOf(DataSource.SPD)
                                                else -> emptyList()
                                            }
                                            device.setAvailableSensors(sources)
                                            // The new device is stored before the listener is
                                            // told, so lookups made during the callback find it.
                                            devices[key] = device
                                            deviceListener.onDeviceChanged(device)
                                        }
                                    }
                                }
                                222 -> {
                                    val listener = sink.getController()
                                    if (listener != null) {

                                        // Each set bit of this 32-bit mask, from 0 to 30, adds one
                                        // field to the buffer, read in ascending bit order.
                                        val rrr = buffer.getInt()

                                        val arrayList = ArrayList<BaseSample>()

                                        for (index in 0..30) {
                                            if ((1 shl index) and rrr != 0) {
                                                // The bit index chooses which connected entries
                                                // receive the value, matched by sensor type.
                                                val sourcekind: DataSource = when (index) {
                                                    0 -> DataSource.HRM
                                                    1, 2 -> DataSource.CAD
                                                    in 3..7, in 19..29 -> DataSource.POW
                                                    in 8..10 -> DataSource.SPD
                                                    in 11..18, 30 -> DataSource.FEC
                                                    else -> DataSource.UNKNOWN
                                                }

                                                // The bit index also chooses the sample kinds to
                                                // build. Indices not listed here yield no sample,
                                                // but their bytes are still read.
                                                val kinds: List<SensorKind> =
                                                    when (index) {
                                                        0 -> listOf(SensorKind.HRM)
                                                        1, 4, 9, 12 -> listOf(SensorKind.CAD)
                                                        2, 5, 8, 13 -> listOf(SensorKind.SPD)
                                                        3 -> listOf(SensorKind.POW)
                                                        7 -> listOf(SensorKind.POW_BALANCE)
                                                        11 -> listOf(SensorKind.FEC, SensorKind.POW)
                                                        else -> emptyList()
                                                    }

                                                // Field width and scale come from the index. For
                                                // mask 0b1001, bit 0 reads one byte as heart rate
                                                // and bit 3 reads two bytes as power. The value is
                                                // read even when no device matches, which keeps the
                                                // buffer aligned for later bits.
                                                val value2 = when {
                                                    index == 0 || index == 15 -> BufferReader.readU8(buffer).toDouble()
                                                    index == 12 || index == 9 || index == 4 || index == 1 -> BufferReader.readU8(buffer).toDouble()
                                                    // These 16-bit fields are divided by 1000; a raw
                                                    // 1500 becomes 1.5.
                                                    index == 13 || index == 5 || index == 2 -> BufferReader.readU16(buffer)
                                                        .toDouble() / 1000.0
                                                    index == 8 -> BufferReader.readU16(buffer)
                                                        .toDouble() / 256.0
                                                    index == 3 || index == 11 -> BufferReader.readU16(buffer)
                                                        .toDouble()
                                                    index == 6 -> BufferReader.readU16(buffer).toDouble()
                                                    // Half-unit byte: a raw 104 becomes 52.0, later
                                                    // split as balance 52.0 and 48.0.
                                                    index == 7 -> BufferReader.readU8(buffer)
                                                        .toDouble() * 0.5
                                                    index == 14 || index == 10 -> BufferReader.readU16(buffer)
                                                        .toDouble()
                                                    index == 16 -> BufferReader.readU8(buffer).toDouble()
                                                    index == 17 -> BufferReader.readU8(buffer).toDouble()
                                                    index == 18 -> BufferReader.readU8(buffer).toDouble()
                                                    index == 20 -> BufferReader.readU16(buffer).toDouble()
                                                    index == 28 -> BufferReader.readU16(buffer).toDouble()
                                                    // Checked after index 20 and index 28, so those two
                                                    // read two bytes and the other indices in 19..28
                                                    // read one byte.
                                                    index in 19..28 -> BufferReader.readU8(buffer).toDouble()
                                                    index == 29 -> BufferReader.readU16(buffer).toDouble()
                                                    index == 30 -> BufferReader.readU16(buffer).toDouble()
                                                    else -> 0.0
                                                }

                                                val hasOneOf = kinds.contains(SensorKind.POW) || kinds.contains(
                                                    SensorKind.SPD
                                                ) || kinds.contains(SensorKind.CAD)

                                                if (!hasOneOf) {
                                                    kinds.toString()
                                                }

                                                val values = listener.connectedDevices.values
                                                val names = values.map { it.device.name }

                                                val values2 = listener.connectedDevices.values
                                                    .filter { it.sensorType == sourcekind }

                                                // Entries whose device the controller cannot find
                                                // are dropped, so they receive no sample.
                                                val entryWithDevice = values2
                                                    .map { Pair(it, listener.findDevice(it.device) as AntDevice?) }
                                                    .mapNotNull { (entry, device) -> device?.let { Pair(entry, device) } }

                                                // Collecting samples has a side effect: any matched
                                                // device that is not connected gets a connect call
                                                // here.
                                                val samples = entryWithDevice.flatMap { (_, device2) ->
                                                    if (!device2.connected) {
                                                        listener.connect(service, device2)
                                                    }

                                                    val deviceKinds = kinds.filter {
                                                        // data source of a sensor kind, by ordinal
                                                        val convertToDataSource = when (it.ordinal) {
                                                            0 -> DataSource.HRM
                                                            1 -> DataSource.CAD
                                                            2, 5 -> DataSource.POW
                                                            3 -> DataSource.SPD
                                                            4 -> DataSource.FEC
                                                            6 -> DataSource.UNKNOWN
                                                            else -> throw NoWhenBranchMatchedException()
                                                        }
                                                        // A kind is built only if the device lists its data
                                                        // source, so a speed-only device gets no CAD sample
                                                        // from a shared bit.
                                                        device2.availableSensors.contains(convertToDataSource)
                                                    }

                                                    deviceKinds.mapNotNull { kind: SensorKind ->
                                                        Objects.toString(kind)

                                                        // The sample class also follows the ordinal.
                                                        // POW_BALANCE yields the value and 100 minus it, and
                                                        // any ordinal above 5 yields null and is dropped.
                                                        val baseSample: BaseSample? = when (kind.ordinal) {
                                                            0 -> HeartRateValue(value2, 1)
                                                            1 -> CadenceData(value2)
                                                            2 -> PowerMeter(value2, service)
                                                            3 -> ZeroableValue(1).apply {
                                                                speed = value2
                                                            }
                                                            4 -> FecSample().apply {
                                                                value = value2
                                                            }
                                                            5 -> PowerBalanceSample(value2, 100.0 - value2)
                                                            else -> null
                                                        }

                                                        baseSample
                                                    }
                                                }

                                                // Samples from all set bits accumulate in bit order
                                                // and are published after the whole mask has been
                                                // read.
                                                arrayList.addAll(samples)
                                            }
                                        }

                                        // map is used only to publish each sample to the service;
                                        // its result list is discarded.
                                        arrayList.map { x ->
                                            x.publishTo(service)
                                        }
                                    }
                                }
                                40 -> {
                                    val listener = sink.getController()
                                    if (listener != null) {
                                        // The channel byte links this status to a connected entry
                                        // whose settings value equals it. The fields that follow
                                        // are skipped with fixed widths.
                                        val channel = BufferReader.readU8(buffer)

                                        BufferReader.readU16(buffer)
                                        BufferReader.readU8(buffer)

                                        BufferReader.readU16(buffer)
                                        BufferReader.readU8(buffer)

                                        BufferReader.readU16(buffer)
                                        BufferReader.readU16(buffer)

                                        // The status byte indexes SearchState directly, so a value
                                        // past the last constant throws
                                        // ArrayIndexOutOfBoundsException.
                                        val status = SearchState.values()[BufferReader.readU8(buffer)]
                                        BufferReader.readU8(buffer)

                                        // With no entry on this channel, run returns, and the
                                        // status is dropped.
                                        val target = listener.mDevices.values.firstOrNull {
                                            val entry = listener.connectedDevices[it.key]
                                            entry != null && entry.settings.value == channel
                                        } ?: return

                                        val entry = listener.connectedDevices[target.key]
                                        // Components are released on every status, before the
                                        // status is acted on.
                                        target.releaseComponents()

                                        val settings = entry?.settings
                                        val sensorType = entry?.sensorType

                                        Objects.toString(status)
                                        Objects.toString(settings)
                                        Objects.toString(sensorType)
                                        // Ordinal 0 changes nothing; 1 and 2 disconnect the
                                        // device; 3 reconnects it if needed. A constant past
                                        // ordinal 3 throws.
                                        when (status.ordinal) {
                                            0 -> {}

                                            1 -> {
                                                listener.disconnect(target)
                                            }

                                            2 -> {
                                                listener.disconnect(target)
                                            }

                                            3 -> {
                                                if (!target.connected) {
                                                    listener.connect(service, target)
                                                }
                                            }

                                            else -> throw NoWhenBranchMatchedException()
                                        }
                                    }
                                }
                                41 -> {
                                    val listener = sink.getController()
                                    if (listener != null) {
                                        // The mask picks which of the six channel status bytes to
                                        // act on.
                                        val mask = BufferReader.readU8(buffer)
                                        for (i in 0 until 6) {
                                            // All six bytes are read whatever the mask is, so the
                                            // buffer always advances by seven bytes. Mask 0b000011
                                            // acts on channels 0 and 1 only.
                                            val status = BufferReader.readU8(buffer)
                                            if ((1 shl i) and mask != 0) {
                                                // The entry is found by its channel setting; if none
                                                // matches, the device passed on is null.
                                                val entry = listener.connectedDevices.values.firstOrNull {
                                                    it.settings.value == i
                                                }
                                                entry?.device?.releaseComponents()
                                                // Status values of 7 and above are not reported,
                                                // though components are still released for a set
                                                // bit.
                                                if (status < 7) {
                                                    ServiceNotifier.notifyBatteryStatus(service, entry?.device, status)
                                                }
                                            }
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}
