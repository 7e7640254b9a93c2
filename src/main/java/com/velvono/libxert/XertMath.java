/*
 * Static formulas for expended W' (wexp) when power changes linearly between two samples, for
 * fatigue-adjusted peak power, for mean maximal power over a duration, and for a fatigue ratio.
 * interpolateWexp splits a step where the straight line from power1 to power2 crosses ftp. Time
 * above ftp accumulates linearly, and time below ftp decays through interpolateWexpRecovery.
 * meanMaximalPower adds a hyperbolic branch beyond 1800 s, while MeanMaximalPower caps WExp and
 * uses only the closed form.
 */
package com.velvono.libxert;

public class XertMath {

    public static double interpolateWexp(double wexp1,
                                         double deltaT,
                                         double power1,
                                         double power2,
                                         double ftp,
                                         double wprime) {
        double result;

        // When both samples are at or above ftp, wexp grows by the mean excess times the time: 300
        // and 340 W against ftp 250 over 1 s add 70.
        if (power1 >= ftp) {
            // Falling across ftp, the crossing time raw_step comes from the slope. For power1 300,
            // power2 200, ftp 250 and deltaT 1, the slope is -100 and raw_step is 0.5; the
            // triangle above ftp adds 50 × 0.25 = 12.5, then recovery runs for the remaining 0.5
            // at mean (250 + 200)/2 = 225.
            if (power2 < ftp) {
                // Two-step interpolation: power crosses ftp going down
                double raw_step = (ftp - power1) / ((power2 - power1) / deltaT);
                // raw_step must lie within [0, deltaT]; otherwise an IllegalStateException is
                // thrown.
                if (raw_step < 0.0) {
                    throw new IllegalStateException();
                }
                if (raw_step > deltaT) {
                    throw new IllegalStateException();
                }

                // part a before cross, then recovery for the remaining time
                double wexp2 = wexp1 + (power1 - ftp) * (raw_step / 2.0);
                result = interpolateWexpRecovery(
                        wexp2, deltaT - raw_step, ftp, power2, ftp, wprime);
            }
            else {
                // Simple average approximation:
                result = wexp1 + ((power1 + power2) / 2.0 - ftp) * deltaT;
            }
        }
        else {
            // Rising across ftp, recovery at the mean of power1 and ftp runs up to raw_step; the
            // remaining time then adds (power2 − ftp)/2 per second linearly.
            if (power2 > ftp) {
                // Two-step interpolation: power crosses ftp going up
                double raw_step = (ftp - power1) / ((power2 - power1) / deltaT);
                if (raw_step < 0.0) {
                    throw new IllegalStateException();
                }
                if (raw_step > deltaT) {
                    throw new IllegalStateException();
                }

                // recovery before cross, then linear part for the remaining time
                result = interpolateWexpRecovery(
                        wexp1, raw_step, power1, ftp, ftp, wprime)
                        + ((ftp + power2) / 2.0 - ftp) * (deltaT - raw_step);
            }
            else {
                // simple recovery case
                result = interpolateWexpRecovery(wexp1, deltaT, power1, power2, ftp, wprime);
            }
        }
        return result;
    }


    public static double interpolateWexpRecovery(double wexp1,
                                  double time,
                                  double a,
                                  double b,
                                  double ftp,
                                  double wprime)
    {
        double p_avg = (a + b) / 2.0;
        // The exponent is negative when the mean power is below ftp, so wexp decays: wexp1 10000,
        // mean 200, ftp 250, time 1 and wprime 20000 give 10000 × e^−0.0025 ≈ 9975. A mean above
        // ftp makes it grow.
        return wexp1 * Math.exp((p_avg - ftp) * time / wprime);
    }

    public static double fatigueAdjustedPmax(double Pmax, double Pmin, double Wprime_exp, double Wprime) {
        // Expended W' is capped at W', so x stays in [0, 1] for non-negative inputs; Pmax 1000,
        // Pmin 400 and half of W' expended give x 0.25 and 1000 − 150 = 850.
        double x = Math.pow(Math.min(Wprime_exp, Wprime) / Wprime, 2);
        return Pmax - ((Pmax - Pmin) * x);
    }

    public static double meanMaximalPower(double duration, double cp, double fatigueAdjustedPmax, double wExp, double wPrime) {
        //  compute mean maximal power over specified duration
        double pMaxPrime = fatigueAdjustedPmax - wPrime / 400;
        double avgMax;
        // Up to 1800 s a closed form is used; it divides by duration and by fatigueAdjustedPmax −
        // cp, so neither may be zero, and wExp is used without a cap.
        if (duration <= 1800) {
            // compute AvgMax
            double root = Math.sqrt(Math.pow(fatigueAdjustedPmax, 2) * 4 * Math.pow(duration, 2)
                    - 8 * fatigueAdjustedPmax * cp * Math.pow(duration, 2)
                    - fatigueAdjustedPmax * 4 * duration * wExp
                    + Math.pow(cp, 2) * 4 * Math.pow(duration, 2)
                    + cp * 4 * duration * wExp
                    + Math.pow(wPrime, 2));
            avgMax = (-wPrime * root + Math.pow(fatigueAdjustedPmax, 2) * 2 * Math.pow(duration, 2)
                    - fatigueAdjustedPmax * 2 * cp * Math.pow(duration, 2)
                    - fatigueAdjustedPmax * 2 * duration * wExp
                    + cp * 2 * duration * wExp
                    + Math.pow(wPrime, 2))
                    / (Math.pow(duration, 2) * 2 * (fatigueAdjustedPmax - cp));
        }
        else {
            // compute hyperbolic tail
            double hyperbolic_decay = (duration / 3600 * 120) + 2000;
            // pMaxPrime (fatigueAdjustedPmax − wPrime/400) is used only in this branch; at 3600 s
            // hyperbolic_decay is 120 + 2000 = 2120.
            double k = ((pMaxPrime / fatigueAdjustedPmax / 2) + (wPrime / (34 * hyperbolic_decay))) / (hyperbolic_decay * 1000);
            // compute coefficients to quadratic solver
            double a = Math.pow(duration, 2) * 160000;
            double b = wPrime * -duration - wPrime * 400 - pMaxPrime * 400 * duration;
            double c = Math.pow(k, 2) * wPrime * Math.pow(duration, 3) + Math.pow(k, 2) * (wPrime * 400) * Math.pow(duration, 2);
            // quadratic solver
            double numerator = Math.sqrt(Math.max(1, a - b * 4 * c)) - 400 * duration;
            // Math.max keeps the square-root argument at least 1; c equals
            // k²·wPrime·duration²·(duration + 400), so the denominator is positive when k is
            // non-zero and wPrime and duration are positive, and otherwise cp is returned.
            double denominator = c * 2;

            // fall back to cp when the denominator is not positive
            avgMax = (denominator > 0) ? numerator / denominator : cp;
        }
        return avgMax;
    }

    public static double fatRatio(double pw, double cp, double fatWpr) {
        // tau defaults to 1.5.
        return fatRatio(pw, cp, fatWpr, 1.5); // default tau = 1.5
    }

    public static double fatRatio(double pw, double cp, double fatWpr, double tau) {

        // Fatigue ratio calculation, bounded to at most 1

        double bounding_wpr = fatWpr / 400; //upper limit of Wprime

        // Compute the limits of the function
        double pos = cp - bounding_wpr;
        // With fatWpr 20000 and cp 250, bounding_wpr is 50, pos 200, pos2 300 and neg 25 − 2 = 23,
        // giving the root x ≈ (√800 + 500)/2 ≈ 264.1.
        double pos2 = fatWpr * 2 / 400 + pos;
        double neg = bounding_wpr / 2 - pos / 100;

        // root of the intersection
        double x = (Math.sqrt(-4 * neg * pos2 + 4 * neg * pos + sq(pos2) - 2 * pos2 * pos + sq(pos)) + pos2 + pos) * 0.5;

        // decay constant
        double decay = -neg / Math.log(1 - Math.exp(-bounding_wpr / pos * tau));

        // exp is always positive, so min(1, …) lies in (0, 1] and the ratio lies in [0, 1); it is
        // 0 whenever the exponent is non-negative.
        return 1 - Math.min(1, Math.exp(-(pos2 - x) / (pos2 - pos) * (x - pw) / decay));
    }

    public static double MeanMaximalPower(double t, double CP, double Pmax, double WExp, double Wprime) {

        // compute mean maximal power over specified duration

        if (WExp > Wprime){ // expended W' is capped at W'
            // The same closed form as the short branch of meanMaximalPower, but expended W' is
            // capped at Wprime first, and there is no separate branch for long durations.
            WExp = Wprime;
        }

        double a = -Wprime * Math.sqrt(Math.pow(Pmax, 2) * 4 * Math.pow(t, 2)
                - 8 * Pmax * CP * Math.pow(t, 2)
                - Pmax * 4 * t * WExp
                + Math.pow(CP, 2) * 4 * Math.pow(t, 2)
                + 4 * CP * t * WExp
                + Math.pow(Wprime, 2))
                + Math.pow(Pmax, 2) * 2 * Math.pow(t, 2);
        double b = Pmax * 2;
        double myPow = (a - b * CP * Math.pow(t, 2) - b * t * WExp + CP * 2 * t * WExp + Math.pow(Wprime, 2))
                / (Math.pow(t, 2) * 2 * (Pmax - CP));

        return myPow;

    }

    public static double sq(double x) {
        // Used by fatRatio to square its terms.
        return x * x;
    }

}
