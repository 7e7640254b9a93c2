/*
 * Turns a stream of timestamped samples into two outputs: a moving average over the last size
 * seconds, passed to onSmoothedSample once per elapsed second, and a plain average of all samples,
 * passed to onWindow once more than 850 ms have passed. Subclasses must supply onSmoothedSample;
 * onWindow does nothing unless overridden.
 */
package app.power;

import io.realm.Q_2;

public abstract class RollingAverager {
    public final double[] ringBuffer;

    public double windowSum;
    public double sampleSum;
    public int sampleCount;
    public int windowCount;
    public long startTime;

    public long lastSecond;
    
    public int ringIndex;

    public RollingAverager(int size) {
        windowSum = 0.0;
        sampleSum = 0.0;
        sampleCount = 0;
        windowCount = 0;
        startTime = -1;
        lastSecond = -1;
        ringBuffer = new double[size];
        // Starting one slot before the end makes the first write land at index 0.
        ringIndex = size - 1;
    }

    public abstract void onSmoothedSample(Q_2 realm, double smoothed);

    public void onWindow(Q_2 realm, long currentTime, double windowDuration, double avgSample) {}

    public final void addSample(Q_2 realm, long currentTime, double avgSample) {
        long currentSecond = currentTime / 1000;

        if (startTime == -1) {
            startTime = currentTime;
        }
        if (lastSecond == -1) {
            lastSecond = currentSecond;
        }
        windowSum += avgSample;
        sampleSum += avgSample;
        windowCount++;
        sampleCount++;

        // The sample just added counts toward the second that is closing. Its mean is written once
        // per elapsed second, capped at 10, so a 3 s gap writes it three times and calls
        // onSmoothedSample three times. The smoothed value divides by the full buffer length, so
        // unfilled zero slots pull it down: with size 30 and three writes of 200, the result is
        // 20.
        if (currentSecond > lastSecond) {
            long toDelta = currentSecond - lastSecond;
            double to = Math.min((double) toDelta, 10.0);

            windowSum = windowCount > 0 ? windowSum / windowCount : 0.0;

            for (int i = 0; i < to; i++) {
                ++ringIndex;
                if (ringIndex >= ringBuffer.length) {
                    ringIndex = 0;
                }
                ringBuffer[ringIndex] = windowSum;
                double total = 0.0;

                for (double v : ringBuffer) {
                    total += v;
                }
                total /= (double) ringBuffer.length;
                onSmoothedSample(realm, total);
            }

            windowSum = 0.0;
            windowCount = 0;
            lastSecond = currentSecond;
        }

        // Samples at 0 ms and 900 ms trigger this block with a duration of 0.9 s and the mean of
        // both samples; the incoming avgSample argument is overwritten with that mean.
        if (currentTime > startTime + 850) {
            long windowDuration = currentTime - startTime;
            double to = Math.min((double) windowDuration / 1000, 10.0);
            avgSample = sampleSum / (double) sampleCount;

            onWindow(realm, currentTime, to, avgSample);

            sampleSum = 0.0;
            sampleCount = 0;
            startTime = currentTime;
        }
    }
}
