package app.ui2;

import com.velvono.xertebc.MainService;

/**
 * A command the movement monitor gives the recording service. Command 0 (the rider has come to a
 * stop with auto recording on) stops the ride's elapsed and moving timers.
 */
public final class ServiceCommand {
    public final int command;

    public ServiceCommand(int command) {
        this.command = command;
    }

    public final void execute(MainService service) {
        if (this.command == 0) {
            service.stopActivityTimers();
        }
    }
}
