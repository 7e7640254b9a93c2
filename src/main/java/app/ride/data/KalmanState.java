/*
 * Holds fixed dimensions (16, 5, 3 and 4), preallocated 16-entry state and 4-entry output buffers,
 * and scalar tuning values. The estimate is seeded from the sample's getMaxCapacity, and the class
 * has no logic beyond its constructor.
 */
package app.ride.data;

public final class KalmanState {
    public double gain;
    public double measurementNoise;
    public double processNoise;
    public int step;
    public double estimate;

    public final int stateDim;
    public final int obsDim;
    public final int outputDim;
    public final double[] stateBuffer;
    public final double[] outputBuffer;
    public final int inputDim;
    public int maxIndex;

    public KalmanState(RideSample sample) {
        this.estimate = sample.getMaxCapacity();
        sample.getMaxCapacity();
        this.stateDim = 16;
        this.obsDim = 5;
        this.inputDim = 3;
        this.outputDim = 4;
        this.stateBuffer = new double[16];
        this.outputBuffer = new double[4];
        // This is 15, the last valid index of stateBuffer.
        this.maxIndex = this.stateDim - 1;
    }
}
