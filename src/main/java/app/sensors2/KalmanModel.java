/*
 * Supplies the model matrices for an Apache Commons Math Kalman filter over a two-value state,
 * taking its noise levels from the wrapped KalmanLocationFilter. The transition, control and
 * measurement matrices are 2x2 identities, so the prediction carries the state over unchanged and
 * each measurement maps straight onto it. Measurement noise puts accuracyVariance on the diagonal
 * and process noise puts speedVariance there, both read each time the method is called. The
 * initial estimate is the first two entries of the filter's measurement built from its origin with
 * weight 1.0.
 */
package app.sensors2;

import org.apache.commons.math3.filter.MeasurementModel;
import org.apache.commons.math3.filter.ProcessModel;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

public final class KalmanModel implements ProcessModel, MeasurementModel {
    public final KalmanLocationFilter state;
    public KalmanModel(KalmanLocationFilter src) {
        this.state = src;
    }

    @Override
    public RealMatrix getControlMatrix() {
        double[][] mat = {{1,0},{0,1}};
        return new Array2DRowRealMatrix(mat);
    }

    @Override
    public RealMatrix getInitialErrorCovariance() {
        // The starting error covariance is an all-zero 2x2 matrix.
        return new Array2DRowRealMatrix(2, 2);
    }

    @Override
    public RealVector getInitialStateEstimate() {
        return this.state.buildMeasurement(this.state.origin, 1.0d).getSubVector(0, 2);
    }

    @Override
    public RealMatrix getMeasurementMatrix() {
        // 2x2 identity measurement matrix
        double[][] mat = {{1, 0}, {0, 1}};
        return new Array2DRowRealMatrix(mat);
    }

    @Override
    public RealMatrix getMeasurementNoise() {
        double m = this.state.accuracyVariance;
        return new Array2DRowRealMatrix(new double[][]{{m, 0},{0, m}});
    }

    @Override
    public RealMatrix getProcessNoise() {
        double m = this.state.speedVariance;
        return new Array2DRowRealMatrix(new double[][]{{m, 0},{0, m}});
    }

    @Override
    public RealMatrix getStateTransitionMatrix() {
        double[][] coords = new double[][]{{1, 0},{0, 1}};
        return new Array2DRowRealMatrix(coords);
    }
}
