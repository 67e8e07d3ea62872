/*
 * Keeps a piecewise-linear curve of float values over sorted positions in 0..1, plus a running
 * integral of that curve in mPhase. addPoint inserts points in order but replaces mPhase with
 * zeros. normalize must run after the last addPoint: it rescales the values and fills mPhase with
 * cumulative trapezoid areas. getPhase adds the exact integral of the current segment to the
 * stored mPhase. getWave turns that phase into one of seven shapes chosen by mWaveType, and
 * getDerivative pairs each shape with getValue.
 */
package unnamed;

import java.util.Arrays;

public class OscillatorCurve {

    /**
     * Null until the first addPoint, so normalize or getPhase before any point is added fail.
     */
    public double[] mPhase;

    public float[] mValues = new float[0];
    public double[] mPositions = new double[0];

    public double mTwoPi = Math.PI * 2;

    public int mWaveType;

    public double getValue(double pos) {
        // Clamps into the open interval so that a curve with points at 0 and 1 keeps pos strictly
        // between two points.
        if (pos <= 0.0) {
            pos = 0.00001;
        } else if (pos >= 1.0) {
            pos = 0.999999;
        }
        int index = Arrays.binarySearch(mPositions, pos);
        if (index > 0) {
            return 0;
        } else if (index == 0) {
            return 0;
        } else {
            // Converts the binarySearch result back to the insertion point, so index-1 and index
            // bracket pos. Example: points (0,1) and (1,3) with pos 0.5 give index 1, m = 2, c = 1
            // and a value of 2.
            index = -index - 1;

            double t1 = mValues[index] - mValues[index - 1];
            double m = t1 / (mPositions[index] - mPositions[index - 1]);
            double c = mValues[index - 1] - m * mPositions[index - 1];
            return pos * m + c;
        }
    }


    public void normalize() {
        // Each value is scaled by (sum of values) / (trapezoid area). Values 1 and 3 at positions
        // 0 and 1 have sum 4 and area 2, so they become 2 and 6.
        double sum = 0;
        for (int i = 0; i < mValues.length; i++) {
            sum += mValues[i];
        }
        double pos = 0;
        for (int i = 1; i < mValues.length; i++) {
            float avg = (mValues[i - 1] + mValues[i]) / 2;

            pos += (mPositions[i] - mPositions[i - 1]) * avg;
        }
        for (int i = 0; i < mValues.length; i++) {
            mValues[i] = (float) (mValues[i] * (sum / pos));

        }
        // mPhase[i] is the area under the rescaled curve up to position i. For the example above,
        // mPhase = {0, 4}.
        mPhase[0] = 0;
        for (int i = 1; i < mValues.length; i++) {
            float avg = (mValues[i - 1] + mValues[i]) / 2;
            double h = mPositions[i] - mPositions[i - 1];
            mPhase[i] = mPhase[i - 1] + h * avg;

        }

    }

    public void addPoint(double position, float value) {
        int len = mValues.length + 1;
        // A duplicate position finds the existing index, so the new point is inserted in front of
        // the old one.
        int pos = Arrays.binarySearch(mPositions, position);
        if (pos < 0) {
            pos = -pos - 1;
        }
        mPositions = Arrays.copyOf(mPositions, len);
        mValues = Arrays.copyOf(mValues, len);
        // A fresh array of zeros, so phase values stay invalid until normalize runs again.
        mPhase = new double[mPositions.length];
        // The copies are one longer than the data, so shifting the tail right by one opens slot
        // pos.
        System.arraycopy(mPositions, pos, mPositions, pos + 1, len - pos - 1);
        System.arraycopy(mValues, pos, mValues, pos + 1, len - pos - 1);
        mPositions[pos] = position;
        mValues[pos] = value;
    }

    public void setWaveType(int type) {
        mWaveType = type;
    }

    public double getPhase(double pos) {
        if (pos < 0) {
            pos = 0;
        } else if (pos > 1) {
            pos = 1;
        }
        int index = Arrays.binarySearch(mPositions, pos);
        if (index > 0) {
            return 1;
        } else if (index == 0) {
            return 0;
        } else {
            // Integrates m*x + c from the lower bracketing position to pos. With values 2 and 6 at
            // positions 0 and 1, pos 0.5 gives 0 + 2*0.5 + 4*0.25/2 = 1.5.
            index = -index - 1;
            double t1 = mValues[index] - mValues[index - 1];
            double m = t1 / (mPositions[index] - mPositions[index - 1]);
            double c = mValues[index - 1] - m * mPositions[index - 1];

            return mPhase[index - 1] + c * (pos - mPositions[index - 1])
                    + m * (pos * pos - mPositions[index - 1]
                    * mPositions[index - 1]) / 2;
        }
    }

    public double getDerivative(double pos) {
        // Multiplies getValue by a factor that depends on the wave type. For the default sine, it
        // is 2π·cos(2π·phase).
        switch (mWaveType) {
            default:
                return mTwoPi * getValue(pos)
                        * Math.cos(mTwoPi * getPhase(pos));
            case 1:
                return 0;
            case 2:
                return 4 * getValue(pos) * Math.signum(((getPhase(pos) * 4 + 3) % 4 - 2));
            case 3:
                return 2 * getValue(pos);
            case 4:
                return -2 * getValue(pos);
            case 5:
                return -mTwoPi * getValue(pos) * Math.sin(mTwoPi * getPhase(pos));
            case 6:
                return 4 * getValue(pos) * ((getPhase(pos) * 4 + 2) % 4 - 2);
        }
    }

    public double getWave(double pos) {
        // Phase 0.25 with type 2 gives 1 - |(1+1)%4 - 2| = 1. Type 1 is +1 for the first half of
        // each unit of phase and -1 for the second. Types 3 and 4 are rising and falling ramps
        // between -1 and 1.
        switch (mWaveType) {
            default:
                return Math.sin(mTwoPi * getPhase(pos));
            case 1:
                return Math.signum(.5 - getPhase(pos) % 1);
            case 2:
                return 1 - Math.abs((4 * getPhase(pos) + 1) % 4 - 2);
            case 3:
                return (getPhase(pos) * 2 + 1) % 2 - 1;
            case 4:
                return 1 - (getPhase(pos) * 2 + 1) % 2;
            case 5:
                return Math.cos(mTwoPi * getPhase(pos));
            case 6: {
                double x = 1 - Math.abs(getPhase(pos) * 4 % 4 - 2);
                return 1 - x * x;
            }
        }
    }


    @Override
    public String toString() {
        return "pos =" + Arrays.toString(mPositions) + " period=" + Arrays.toString(mValues);
    }

}
