/*
 * Opens an ANT+ plugin connection for one requested device. As an AsyncTask it does nothing in the
 * background. onPostExecute runs on the main thread and calls run() only while the manager's
 * closing flag is false and the service has a dispatcher. run parses the request's extra field as
 * an ANT+ device type and builds the matching receiver, setting its fields. It then asks the
 * plugin for access by device number and swaps the request's components for the new receiver. A
 * non-numeric type hands the request to the manager's u method and stops.
 */
package app.sensors2;

import android.os.AsyncTask;
import android.os.Handler;

import callbacks.EventCallback;
import app.recording.display.RecordingDisplayConfig;
import app.ui2.BooleanParameter;
import app.ui2.UserRole;
import timing.ConnectionTimer;
import util.Logger2;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementing Runnable lets run() be invoked on its own as well. onPostExecute calls it directly.
 */
public final class ConnectTask extends AsyncTask<Void, Void, Void> implements Runnable {

	public final MainService       service;
    public final AntDeviceManager manager;
    public final ConnectRequest   request;
	  public ConnectTask(AntDeviceManager theManager, ConnectRequest theRequest, MainService theService) {
	    service = theService;
        manager = theManager;
        request = theRequest;
	  }
	  @Override
	  public final Void doInBackground(Void... voids) {
	    return null;
	  }
	  @Override
	  public final void onPostExecute(Void param) {
	    // If we are closing, don't try to open
	    synchronized ((AtomicBoolean) manager.e) {
	        // The check and the call to run() sit inside the same monitor on the flag. Any other
	        // code that synchronizes on it therefore waits until this access request has been
	        // issued.
	        if (!((AtomicBoolean) manager.e).get() && service.dispatcher != null)
	           run();
	    }
	  }
	  @Override
	  public final void run() {
	    ConnectRequest in = request;
	    PluginDeviceBase selectedDevice = null;
	    // Keeps only the low 16 bits, the ANT device number range 0 to 65535. For example, 70000
	    // becomes 4464.
	    final int number =  in.getDeviceNumber() & 0xffff;
	    DeviceType deviceType;
	    try {
	        // extra must hold the decimal device type. A non-numeric or null value makes parseInt
	        // throw NumberFormatException, caught below.
	        deviceType = DeviceType.getValueFromInt(Integer.parseInt(in.extra));
	    } catch (NumberFormatException e) {
	        manager.u(in);
	        return;
	    }
	    deviceType.name();
	    Logger2.getInstance();
	    // Each case builds the receiver for that type, copies the request and its name into it,
	    // and stores the handle returned by the plugin in releaseHandle. The receiver is passed
	    // twice, as both the access-result and the state-change receiver, with a proximity
	    // threshold of 0.
	    switch (deviceType) {
	        case HEARTRATE: {
	            HeartRateSensor sensor = new HeartRateSensor(service);
	            sensor.heartRateData = ConnectionTimer.create();
	            sensor.session = in;
	            sensor.label = in.name;
	            sensor.releaseHandle = AntPlusHeartRatePcc.requestAccess( service, number, 0, sensor, sensor);
	            selectedDevice = sensor;
	            break;
	        }
	        case BIKE_CADENCE: {
	           BikeCadenceReceiver sensor = new BikeCadenceReceiver(service, in.name, in);
	           sensor.releaseHandle = AntPlusBikeCadencePcc.requestAccess(service, number, 0, false, sensor, sensor);
	           selectedDevice = sensor;
	           break;
	        }
	        case BIKE_SPDCAD: {
	            BikeCadenceReceiver sensor = new BikeCadenceReceiver(service, in.name, in);
	            // Same receiver class as plain cadence, but the true flag requests a combined
	            // speed-and-cadence sensor.
	            sensor.releaseHandle = AntPlusBikeCadencePcc.requestAccess(service, number, 0, true, sensor, sensor);
	            selectedDevice = sensor;
	            break;
	        }
	        case BIKE_POWER: {
	            BikePowerReceiver sensor = new BikePowerReceiver(service);
	            // The power receiver listens to MODE_CODEC events through an EventCallback,
	            // keeping the registration. It starts with cadence state 1, zero ticks and idle
	            // time, timestamps of -1 and a pedal balance of 0.5.
	            sensor.registration = ControlMode.MODE_CODEC.subscribe(new EventCallback(sensor));
	            sensor.cadenceState = 1;
	            sensor.lastTicks = 0L;
	            sensor.idleMs = 0;
	            sensor.lastChangeMs = System.currentTimeMillis();
	            sensor.startMs = -1L;
	            sensor.firstEventTime = -1L;
	            sensor.firstRecvTime = -1L;
	            sensor.lastEventTime = -1L;
	            sensor.rightPedalFlag = null;
	            sensor.pedalBalance = 0.5;
	            sensor.session = in;
	            sensor.label = in.name;
	            sensor.releaseHandle = AntPlusBikePowerPcc.requestAccess( service, number, 0, sensor, sensor);
	            selectedDevice = sensor;
	            break;
	        }
	        case BIKE_SPD: {
	            BikeSpeedSensor sensor = new BikeSpeedSensor(service);
	            sensor.session = in;
	            sensor.label = in.name;
	            sensor.releaseHandle = AntPlusBikeSpeedDistancePcc.requestAccess( service, number, 0, false, sensor, sensor);
	            selectedDevice = sensor;
	            break;
	        }
	        case STRIDE_SDM: {
	            StrideSensor sensor = new StrideSensor(service);
	            sensor.session = in;
	            sensor.label = in.name;
	            sensor.releaseHandle = AntPlusStrideSdmPcc.requestAccess( service, number, 0, sensor, sensor);
	            selectedDevice = sensor;
	            break;
	        }
	        case FITNESS_EQUIPMENT: {
	            FitnessTrainerSensor sensor = new FitnessTrainerSensor(service);
	            // The trainer gets its own single-thread executor, with no command queued and the
	            // running flag false.
	            ThrottledExecutor worker = new ThrottledExecutor();
	            worker.command = null;
	            worker.executor = Executors.newSingleThreadExecutor();
	            worker.running = new AtomicBoolean(false);
	            sensor.dataHolder = worker;
	            // Three TrainerCallbacks, indexed 0, 1 and 2, subscribe the trainer to target
	            // power, grade and resistance updates.
	            sensor.powerSubscription = TargetPower.UPDATES.subscribe(new TrainerCallback(sensor, 0));
	            sensor.speedSubscription = TargetGrade.UPDATES.subscribe(new TrainerCallback(sensor, 1));
	            sensor.cadenceSubscription = TargetResistance.UPDATES.subscribe(new TrainerCallback(sensor, 2));
	            // The parameter is created with TRUE and then set to 1.0 before it becomes the
	            // trainer's ride config.
	            BooleanParameter powerMatch = new BooleanParameter(null, Boolean.TRUE, "Powermatch Enabled", 2, new UserRole[0]);
	            powerMatch.setValue(1.0);
	            sensor.rideConfig = powerMatch;
	            sensor.session2 = new ListenerBinding(sensor, sensor.serviceRef, 0);
	            sensor.pairing = new RecordingDisplayConfig(9);
	            // The handler is bound to the service's handler thread looper, so work posted
	            // through it and through trackingFlag runs on that thread.
	            sensor.handler = new Handler(service.handlerThread.getLooper());
	            sensor.trackingFlag = new HandlerFlag(sensor.handler);
	            sensor.session = in;
	            sensor.label = in.name;
	            // Unlike the other types, this one uses requestNewOpenAccess, with null as the
	            // final argument.
	            sensor.releaseHandle = AntPlusFitnessEquipmentPcc.requestNewOpenAccess( service, number, 0, sensor, sensor, null);
	            selectedDevice = sensor;
	            break;
	        }
	        // Other device types build no receiver, so selectedDevice stays null.
	        default:
	          break;
	    }

	    // This runs for every type. An unmatched type therefore leaves the request with its
	    // components released and nothing added.
	    in.releaseComponents();
	    if (selectedDevice != null) {
	        in.addComponent(selectedDevice);
	    }
	  }
}
