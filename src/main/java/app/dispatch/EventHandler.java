/*
 * Acts as one Acceptor for many event routes: the kind fixed at construction selects a branch in
 * accept, which casts the incoming event and the stored target to the types that branch expects,
 * copies a value or sample across, and usually has the target refresh itself or record the sample
 * with its timestamp. The two-argument constructor takes any kind, and every kind outside 0 to 20,
 * including the 21 set by the callback constructor, reaches the final branch. An event of the
 * wrong type for its kind fails with a ClassCastException at the cast.
 */
package app.dispatch;

import functions.Acceptor;

/**
 * Forwards an incoming event to the target object selected by {@code kind}.
 */
public final class EventHandler implements Acceptor {

    /**
     * Picks the branch taken in accept; it cannot change after construction.
     */
    public final int kind;

    /**
     * Receives the effect of each event; its runtime type must match what the chosen branch casts
     * it to.
     */
    public final Object target;

    public EventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // app.util2.Acceptor
    public final void accept(java.lang.Object param) {
        // Kind 0 passes the adjusted location on to the app state.
        if (kind == 0) {
            app.sensors2.AdjustedLocationPacket adjustedLocationPacket = (app.sensors2.AdjustedLocationPacket) param;
            state.AppStateHolder appStateHolder = (state.AppStateHolder) target;
            appStateHolder.getClass();
            appStateHolder.updateLocation(adjustedLocationPacket.location);
        } else if (kind == 1) {
            ui.datafield.SharedDispatcherHolder sharedDispatcherHolder = (ui.datafield.SharedDispatcherHolder) param;
            ui.datafield.AveragingDataField averagingDataField = (ui.datafield.AveragingDataField) target;
            averagingDataField.getClass();
            sharedDispatcherHolder.getClass();
            // Kind 1 ignores the event's contents; its arrival alone clears the maximum, sum,
            // count and peak so averaging restarts.
            averagingDataField.maxValue = 0.0d;
            averagingDataField.sum = 0.0d;
            averagingDataField.count = 0;
            averagingDataField.peakValue = 0.0d;
        } else if (kind == 2) {
            app.sensors2.CadenceData cadenceData = (app.sensors2.CadenceData) param;
            metrics.CadenceField cadenceField = (metrics.CadenceField) target;
            cadenceField.getClass();
            // Kinds 2, 7, 9 and 13 to 19 forward a value together with the sample's timestamp,
            // leaving any windowing to the target's addSample.
            long timestamp = cadenceData.timestamp;
            cadenceField.addSample(cadenceData.cadence, timestamp);
        } else if (kind == 3) {
            app.sensors2.DistanceSample distanceSample = (app.sensors2.DistanceSample) param;
            metrics.DistanceField distanceField = (metrics.DistanceField) target;
            distanceField.getClass();
            // The sample's distance is stored in the target's speed field before the refresh.
            distanceField.speed = distanceSample.distance;
            distanceField.refresh();
        } else if (kind == 4) {
            app.ride.data.TrackerHolder elevationTracker = (app.ride.data.TrackerHolder) param;
            metrics.ElevationGain elevationGain = (metrics.ElevationGain) target;
            elevationGain.getClass();
            elevationTracker.getClass();
            route.tracking.AppSettings.getInstance().getClass();
            // Kind 4 ignores its event and reloads the gain from the persisted setting named
            // elevationGain.
            elevationGain.elevationGain = route.tracking.AppSettings.getInstance().getSettings().getDouble("elevationGain");
            elevationGain.refresh();
        } else if (kind == 5) {
            app.tasks.ElevationTracker elevationReading = (app.tasks.ElevationTracker) param;
            metrics.Elevation elevation = (metrics.Elevation) target;
            elevation.getClass();
            // The elevation is computed by the tracker at the moment of the event.
            elevation.elevation = elevationReading.computeElevation();
            elevation.refresh();
        } else if (kind == 6) {
            app.tasks.GradeTracker gradeTracker = (app.tasks.GradeTracker) param;
            metrics.Grade grade = (metrics.Grade) target;
            grade.getClass();
            grade.grade = gradeTracker.grade;
            grade.refresh();
        } else if (kind == 7) {
            app.sensors2.HeartRateSample heartRateSample = (app.sensors2.HeartRateSample) param;
            metrics.HeartRateField heartRateField = (metrics.HeartRateField) target;
            heartRateField.getClass();
            long timestamp = heartRateSample.timestamp;
            heartRateField.addSample(heartRateSample.getValue(), timestamp);
        } else if (kind == 8) {
            app.sensors2.PowerBalanceSample powerBalanceSample = (app.sensors2.PowerBalanceSample) param;
            metrics.PowerBalance powerBalance = (metrics.PowerBalance) target;
            powerBalance.getClass();
            // Kind 8 keeps recent values in the target's ring buffer and turns their mean into a
            // left and right split.
            double power = powerBalanceSample.power;
            app.util2.ObjectRingBuffer objectRingBuffer = powerBalance.window;
            if (power == 0.0d && powerBalanceSample.balance == 0.0d) {
                // an all-zero sample drops the oldest entry instead of being stored
                int capacity = objectRingBuffer.capacity;
                objectRingBuffer.get((objectRingBuffer.size - 30 + capacity) % capacity);
                // The removal is done by hand: head moves one slot forward modulo capacity and
                // size drops by one, and the size check leaves an empty buffer untouched.
                int size = objectRingBuffer.size;
                if (size > 0) {
                    objectRingBuffer.size = size - 1;
                    objectRingBuffer.head = (objectRingBuffer.head + 1) % capacity;
                }
            } else {
                objectRingBuffer.add(power);
            }
            objectRingBuffer.getClass();
            double sum = 0.0d;
            int count = 0;
            // The loop visits at most the 30 newest slots, and never more than size or capacity.
            for (int i = 0; i < objectRingBuffer.capacity && i < objectRingBuffer.size && i < 30; i++) {
                // Java's remainder keeps the sign, so stepping back past slot 0 gives a negative
                // index that must be wrapped; with capacity 50, lastIndex 2 and i 5, minus 3
                // becomes 47.
                int index = (objectRingBuffer.lastIndex - i) % objectRingBuffer.capacity;
                if (index < 0) {
                    index += objectRingBuffer.capacity;
                }
                Double value = (Double) objectRingBuffer.items[index];
                // Empty slots are skipped so the mean counts only stored values.
                if (value != null) {
                    sum += value.doubleValue();
                    count++;
                }
            }
            if (count > 0) {
                // With stored values 46 and 50, left becomes 48 and right 52; with nothing stored
                // both sides fall back to 50.
                powerBalance.left = sum / count;
                powerBalance.right = 100.0d - powerBalance.left;
            } else {
                powerBalance.left = 50.0d;
                powerBalance.right = 50.0d;
            }
            powerBalance.refresh();
        } else if (kind == 9) {
            app.sensors2.BaseSample speedSample = (app.sensors2.BaseSample) param;
            metrics.SpeedField speedField = (metrics.SpeedField) target;
            speedField.getClass();
            // Kind 9 both keeps the latest speed on the field and adds it as a timed sample.
            speedField.speed = speedSample.getValue();
            long timestamp = speedSample.timestamp;
            speedField.addSample(speedSample.getValue(), timestamp);
        } else if (kind == 10) {
            ui.refresh.MetricUpdate metricUpdate = (ui.refresh.MetricUpdate) param;
            ui.refresh.MetricUpdate metricUpdate2 = (ui.refresh.MetricUpdate) target;
            // Kind 10 ignores the event and has the target update itself.
            metricUpdate2.update();
        } else if (kind == 11) {
            app.power.PairSample pairSample = (app.power.PairSample) param;
            com.velvono.xertebc.BubbleSeekbarView bubbleSeekbarView = (com.velvono.xertebc.BubbleSeekbarView) target;
            bubbleSeekbarView.offsetY = pairSample.endValue;
            bubbleSeekbarView.offsetX = pairSample.startValue;
            bubbleSeekbarView.set((int) bubbleSeekbarView.offsetX);
            // Progress is the default plus a signed square of the offset difference: start 10 and
            // end 7 add 9, while start 7 and end 10 subtract 9; the result is then clamped to 0
            // through the bar's maximum.
            double rawProgress = bubbleSeekbarView.defaultProgress + (java.lang.Math.abs(bubbleSeekbarView.offsetX - bubbleSeekbarView.offsetY) * (bubbleSeekbarView.offsetX - bubbleSeekbarView.offsetY));
            int progress = (int) rawProgress;
            int max = bubbleSeekbarView.getMax();
            if (progress > 0) {
                if (progress > max) {
                    progress = max;
                }
            } else {
                progress = 0;
            }
            bubbleSeekbarView.progressValue = progress;
            // The bar moves only while the initialized flag is false: a jump of more than 3 from
            // its shown progress sets the flag and posts an animator, while a smaller one is
            // applied at once with recolored text and a redraw; once the flag is set only
            // progressValue changes here.
            if (!bubbleSeekbarView.initialized.get()) {
                if (java.lang.Math.abs(progress - bubbleSeekbarView.getProgress()) > 3) {
                    bubbleSeekbarView.initialized.set(true);
                    bubbleSeekbarView.postOnAnimation(new app.ui2.SeekbarAnimator(bubbleSeekbarView));
                } else {
                    com.velvono.xertebc.BubbleSeekbarView bubbleSeekbarView2 = bubbleSeekbarView;
                    bubbleSeekbarView2.setProgress(bubbleSeekbarView2.progressValue);
                    bubbleSeekbarView2.mTextPaint.setColor(app.ui2.Utils.getCachedColor(bubbleSeekbarView2.getContext(), 2131100500));
                    bubbleSeekbarView2.postInvalidateOnAnimation();
                }
            }
        } else if (kind == 12) {
            app.status.StatusMessage statusMessage = (app.status.StatusMessage) param;
            com.velvono.xertebc.MainService mainService = (com.velvono.xertebc.MainService) target;
            android.app.Notification.Builder builder = mainService.notificationBuilder;
            // With no builder nothing happens; otherwise the text is replaced and the notification
            // is posted again under the same id, which Android treats as an update of the existing
            // one.
            if (builder != null) {
                builder.setContentText(statusMessage.toString());
                android.app.NotificationManager notificationManager = mainService.getNotificationManager();
                android.app.Notification.Builder builder2 = mainService.notificationBuilder;
                notificationManager.notify(77468154, builder2 != null ? builder2.build() : null);
            }
        } else if (kind == 13) {
            app.sensors2.SpeedSample2 speedSample2 = (app.sensors2.SpeedSample2) param;
            app.ui2.MetricCard metricCard = (app.ui2.MetricCard) target;
            metricCard.getClass();
            long timestamp = speedSample2.timestamp;
            metricCard.addSample(speedSample2.value, timestamp);
        } else if (kind == 14) {
            app.sensors2.BaseSample paceSample = (app.sensors2.BaseSample) param;
            app.ui2.PaceMetric paceMetric = (app.ui2.PaceMetric) target;
            paceMetric.getClass();
            long timestamp = paceSample.timestamp;
            paceMetric.addSample(paceSample.getValue(), timestamp);
        } else if (kind == 15) {
            app.sensors2.PowerSample powerSample = (app.sensors2.PowerSample) param;
            app.ui2.MetricCard metricCard2 = (app.ui2.MetricCard) target;
            metricCard2.getClass();
            long timestamp = powerSample.timestamp;
            metricCard2.addSample(powerSample.value, timestamp);
        } else if (kind == 16) {
            app.sensors2.NullDataPoint nullDataPoint = (app.sensors2.NullDataPoint) param;
            app.ui2.MetricCard metricCard3 = (app.ui2.MetricCard) target;
            metricCard3.getClass();
            long timestamp = nullDataPoint.timestamp;
            metricCard3.addSample(nullDataPoint.value, timestamp);
        } else if (kind == 17) {
            app.sensors2.SpeedSample speedSample = (app.sensors2.SpeedSample) param;
            app.ui2.ValueMetric valueMetric = (app.ui2.ValueMetric) target;
            valueMetric.getClass();
            long timestamp = speedSample.timestamp;
            valueMetric.addSample(speedSample.speed, timestamp);
        } else if (kind == 18) {
            app.sensors2.ResistanceSample resistanceSample = (app.sensors2.ResistanceSample) param;
            app.ui2.ValueMetric valueMetric2 = (app.ui2.ValueMetric) target;
            valueMetric2.getClass();
            long timestamp = resistanceSample.timestamp;
            valueMetric2.addSample(resistanceSample.value, timestamp);
        } else if (kind == 19) {
            app.sensors2.BlankDataPoint blankDataPoint = (app.sensors2.BlankDataPoint) param;
            app.ui2.ValueMetric valueMetric3 = (app.ui2.ValueMetric) target;
            valueMetric3.getClass();
            long timestamp = blankDataPoint.timestamp;
            valueMetric3.addSample(blankDataPoint.value, timestamp);
        } else if (kind == 20) {
            app.sensors2.ControlMode controlMode = (app.sensors2.ControlMode) param;
            // Kind 20 ignores a null mode and acts only for a controller that reports an ANT
            // cable; the mode becomes the manager's scheduler even when no device entry is found.
            if (controlMode != null) {
                app.sensors2.SavedDevice savedDevice = controlMode.controller;
                if (savedDevice.isAntCable()) {
                    app.sensors2.DeviceManager deviceManager = (app.sensors2.DeviceManager) target;
                    deviceManager.scheduler = controlMode;
                    app.sensors2.DeviceEntry deviceEntry = deviceManager.connectedDevices.get(savedDevice.getKey());
                    if (deviceEntry != null) {
                        app.state.BatteryEventTask batteryEventTask = deviceEntry.settings;
                        batteryEventTask.getClass();
                        app.sensors2.ConfigurationTask listener = deviceManager.getListener();
                        if (listener != null) {
                            // The command carries the device settings' code as its middle byte;
                            // with no listener nothing is written.
                            listener.write(new byte[]{29, (byte) batteryEventTask.code, -86});
                        }
                    }
                }
            }
        } else {
            app.sensors2.ControlMode controlMode2 = (app.sensors2.ControlMode) param;
            if (controlMode2 != null) {
                app.sensors2.SensorBase sensorBase = (app.sensors2.SensorBase) target;
                // A non-null mode is forwarded only when the target's session matches its
                // controller; the target must also be a ResultCallback, which the callback
                // constructor ensures.
                if (sensorBase.session.matches(controlMode2.controller)) {
                    ((app.sensors2.ResultCallback) sensorBase).onResult(controlMode2);
                }
            }
        }
    }

    /**
     * The callback must also be a SensorBase, or the cast here throws.
     */
    public EventHandler(app.sensors2.ResultCallback callback) {
        kind = 21;
        target = (app.sensors2.SensorBase) callback;
    }
}
