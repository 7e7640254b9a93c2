/*
 * Sends basic-resistance, target-power and slope requests to an ANT+ fitness-equipment trainer,
 * one at a time, on a background thread. Each setter claims the busy flag under the object lock,
 * returns at once if a command is already in flight, and otherwise hands a new command to execute,
 * which queues it and starts a 5-second timeout. A command's done callback runs when the trainer
 * answers or the request throws. It cancels the timer and clears busy, but only if its captured
 * generation still matches. The timeout instead advances the generation and clears busy itself.
 */
package com.velvono.xertebc.Receiver;

import com.velvono.common.user.XertUser;
import com.velvono.common.util.Time;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.Utils.XertTimer;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc.TrainerMethods;

import java.math.BigDecimal;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ANTTrainerCommandExecutor implements Executor
{
    public Runnable currentCmd = null;
    /**
     * There is one worker thread, so the run bodies of queued commands execute one after another
     * in submission order.
     */
    public Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set by a setter when it claims the executor and cleared by the done callback or the timeout;
     * while it is set, every setter returns without sending.
     */
    public AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Changed only by the timeout; each command captures it when created to tell whether its done
     * callback is stale.
     */
    private int cmdGeneration = 0;

    public static ANTTrainerCommandExecutor create()
    {
        return new ANTTrainerCommandExecutor();
    }

    /**
     * The busy check and set share one synchronized block, so two callers can't both claim the
     * executor.
     */
    public void setBasicResistance(TrainerMethods trainer, BigDecimal basicResistance)
    {
        synchronized (this)
        {
            if (busy.get() == true)
                return;

            busy.set(true);
        }

        // Example: command A captures 0 and times out, so the generation becomes 1 and busy
        // clears. Command B then captures 1. A's late callback sees 0 != 1 and returns, leaving
        // B's timer and busy flag alone.
        final int generation = cmdGeneration;
        currentCmd = new SetResistanceCmd(trainer, basicResistance, () -> {
            synchronized (this)
            {
                if (generation != cmdGeneration)
                    return;
                cancelTimer();
                busy.set(false);
            }
        });

        execute(currentCmd);
    }

    /**
     * Unlike the other two setters, this one logs the request it drops.
     */
    public void setTargetPower(TrainerMethods trainer, BigDecimal targetPwr)
    {
        synchronized (this)
        {
            if (busy.get() == true) {
                log("still running " + (currentCmd != null ? currentCmd.toString() : "nocurrentcmd") + ", dropping setTgtPwr(" + targetPwr + ")");
                return;
            }
            busy.set(true);
        }

        final int generation = cmdGeneration;
        currentCmd = new SetTargetPowerCmd(trainer, targetPwr, () -> {
            synchronized (this)
            {
                if (generation != cmdGeneration)
                    return;
                cancelTimer();
                busy.set(false);
            }
        });

        execute(currentCmd);
    }

    /**
     * Sends a track-resistance request carrying the slope and the shared rolling resistance
     * coefficient.
     */
    public void setSlope(TrainerMethods trainer, BigDecimal slope)
    {
        synchronized (this)
        {
            if (busy.get() == true)
                return;

            busy.set(true);
        }

        final int generation = cmdGeneration;
        currentCmd = new SetSlopeCmd(trainer, slope, () -> {
            synchronized (this)
            {
                if (generation != cmdGeneration)
                    return;
                cancelTimer();
                busy.set(false);
            }
        });

        execute(currentCmd);
    }

    /**
     * This also serves as the Executor method, so calling it directly skips the busy check and
     * replaces any pending timeout with a new 5000 ms one.
     */
    @Override
    public synchronized void execute(Runnable command)
    {
        log("running " + command.toString());
        executor.execute(command);
        setTimer(5000);
    }

    public XertTimer timeoutTimer;
    public long timeoutStartTime = 0;

    // Releases the busy flag if the trainer never answers the command
    public final void setTimer(long milli)
    {
        // Only one timeout is kept pending; the previous one is cancelled before a new one starts.
        cancelTimer();

        timeoutStartTime = Time.nowMillis();
        timeoutTimer = XertTimer.simple(milli, () ->
        {
            synchronized (this)
            {
                log(" cmd timeout, startTime=" + timeoutStartTime);

                // A timed-out command may still call done later. Advancing the generation makes
                // that late call do nothing, so a newer command keeps its timer and busy flag.
                cmdGeneration++;
                if (busy.get() == true)
                    busy.set(false);
            }
        });
    }
    /**
     * Does nothing when no timer is pending, and nulls the field so a repeat call is also a no-op.
     */
    public final void cancelTimer() {

        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Output appears only when the current user has verbose ANT logging enabled.
     */
    public static void log(String msg)
    {
        if (XertUser.instance().verboseANTLogging())
            XertLogger.log("ANTCMD: " + msg);
    }

    /**
     * Subclasses call done both from the trainer's response callback and from the exception path,
     * so busy can be released either way.
     */
    public static abstract class BaseCommand implements Runnable
    {
        public TrainerMethods trainer;
        public Runnable done;

        public BaseCommand(TrainerMethods trainer, Runnable done)
        {
            this.trainer = trainer;
            this.done = done;
        }
    }

    public static class SetResistanceCmd extends BaseCommand
    {
        public BigDecimal resistance;

        public SetResistanceCmd(TrainerMethods trainer, BigDecimal resistance, Runnable done)
        {
            super(trainer, done);

            this.resistance = resistance;
        }

        @Override
        public void run()
        {
            log("   starting " + this.toString());
            try {
                // The status argument is never inspected, so any reported outcome releases the
                // executor.
                trainer.requestSetBasicResistance(resistance, status ->
                {
                    log("   finished " + this.toString());
                    done.run();
                });
            } catch (Exception e) {
                // Done runs before the failure is logged, freeing the executor even if logging
                // itself fails.
                done.run();
                log("   exception sending " + this.toString() + ", " + e.toString());
            }
        }

        @Override
        public String toString() {
            return "Resistance(" + resistance + ")";
        }
    }

    public static class SetTargetPowerCmd extends BaseCommand
    {
        public BigDecimal targetPower;

        public SetTargetPowerCmd(TrainerMethods trainer, BigDecimal targetPwr, Runnable done)
        {
            super(trainer, done);

            this.targetPower = targetPwr;
        }

        @Override
        public void run()
        {
            log("   starting " + this.toString());
            try {
                trainer.requestSetTargetPower(targetPower, status ->
                {
                    log("   finished " + this.toString());
                    done.run();
                });
            } catch (Exception e) {
                done.run();
                log("   exception sending " + this.toString() + ", " + e.toString());
            }
        }

        @Override
        public String toString() {
            return "TargetPwr(" + targetPower + ")";
        }
    }

    public static class SetSlopeCmd extends BaseCommand
    {
        /**
         * Static and shared by every slope command; it is passed as the rolling resistance
         * argument of each track-resistance request.
         */
        public static BigDecimal rollingResistanceCoefficient = new BigDecimal(0.004);
        public BigDecimal slope;

        public SetSlopeCmd(TrainerMethods trainer, BigDecimal slope, Runnable done)
        {
            super(trainer, done);

            this.slope = slope;
        }

        @Override
        public void run()
        {
            log("   starting " + this.toString());
            try {
                trainer.requestSetTrackResistance(slope, rollingResistanceCoefficient, status ->
                {
                    log("   finished " + this.toString());
                    done.run();
                });
            } catch (Exception e) {
                done.run();
                log("   exception sending " + this.toString() + ", " + e.toString());
            }
        }

        @Override
        public String toString() {
            return "SlopeCmd(" + slope + ")";
        }
    }
}
