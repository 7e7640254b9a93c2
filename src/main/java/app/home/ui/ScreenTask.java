/*
 * Runs one RideFragment action chosen by mode, mostly opening the recording screen. Mode 1 waits
 * for a running session to resume before opening it, by passing a mode 2 task as the resume
 * callback. Modes 2 and 3 open it directly. Unlisted modes start the StreamListener with the
 * fragment's context.
 */
package app.home.ui;

import app.sensors.DeviceManager;
import app.stream.StreamListener;
import app.ui2.SessionManager;

import com.velvono.xertebc.XertApp;

public final class ScreenTask implements NumberFormats {
    public final RideFragment host;
    public final int mode;

    public ScreenTask(RideFragment rideFragment, int mode) {
        this.mode = mode;
        this.host = rideFragment;
    }

    @Override
    public final void run() {
        RideFragment rideFragment;
        switch (this.mode) {
            default: {
                StreamListener.getInstance().start(true, this.host.getContext(), null);
                break;
            }
            case 3: {
                this.host.openRecording(true);
                break;
            }
            case 2: {
                this.host.openRecording(true);
                break;
            }
            case 1: {
                if (SessionManager.getInstance().isRunning()) {
                    SessionManager.getInstance().resume(new ScreenTask(this.host, 2));
                    break;
                }
                this.host.openRecording(true);
                break;
            }
            case 0: {
                rideFragment = this.host;
                XertApp app = XertApp.appRef(rideFragment.getContext()).get();
                // The timer starts with 360000 only when the app object exists, its
                // activityRunning flag is false and the device manager has at least one request.
                // The recording screen opens with false in every case.
                if (app != null && !app.activityRunning.get()) {
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    if (deviceManager.requestCount >= 1) {
                        deviceManager.startTimer(360000L);
                    }
                }
                rideFragment.openRecording(false);
            }
        }
    }
}
