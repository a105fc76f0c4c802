/*
 * Builds a piecewise-linear curve over positions 0 to 1 from added points and keeps a running-area
 * table of it. addPoint inserts each point in order and rebuilds that table. integralAt uses the
 * table to return the curve's area up to a position, and waveAt treats that area as a phase in
 * cycles to produce a waveform chosen by waveType. valueAt reads the curve itself.
 */
package unnamed;

import java.util.Arrays;

public class WaveGenerator {
    public double[] positions = new double[0];
    public float[] values = new float[0];
    public double[] curvatures;
    public double angularPeriod = 2 * Math.PI;
    public int waveType;

    public double valueAt(double position) {
        double v;
        if (position <= 0.0) {
            position = 1e-5;
        } else if (position >= 1.0) {
            position = .999999;
        }
        int index = Arrays.binarySearch(positions, position);
        if (index > 0) {
            v = 0;
        } else if (index == 0) {
            v = 0;
        } else {
            // A miss returns -(insertion point)-1, so index becomes the first point above position
            // and the value is interpolated from the point before it, e.g. points (0,1) and (1,3)
            // give 2 at 0.5. This needs points at or below 1e-5 and at or above .999999.
            index = -index - 1;
            double velocity = (values[index] - values[index - 1]) / (positions[index] - positions[index - 1]);
            v = values[index - 1] - velocity * positions[index - 1] + position * velocity;
        }
        return v;
    }

    public void addPoint(double position, float value) {
        // The new array length, one more than the current point count.
        int pos = values.length + 1;
        // A position equal to an existing one is inserted before it, so duplicates are kept.
        int ind = Arrays.binarySearch(positions, position);
        if (ind < 0) {
            ind = -ind - 1;
        }
        positions = Arrays.copyOf(positions, pos);
        values = Arrays.copyOf(values, pos);
        curvatures = new double[pos];
        // Shifts the tail one slot right to open index ind for the new point.
        System.arraycopy(positions, ind, positions, ind + 1, pos - ind - 1);
        System.arraycopy(values, ind, values, ind + 1, pos - ind - 1);
        positions[ind] = position;
        values[ind] = value;
        // the area under the values up to each point, which integralAt starts each segment from
        for (int i = 1; i < pos; i++) {
            // Trapezoid area per segment, with curvatures[0] left at 0, e.g. points (0,1) and
            // (1,3) give curvatures[1] = 1 * (1 + 3) / 2 = 2.
            curvatures[i] = curvatures[i - 1] + (positions[i] - positions[i - 1]) * (values[i - 1] + values[i]) / 2;
        }
    }

    public double integralAt(double time) {
        double v = 1;
        if (time < 0.0) {
            time = 0.0;
        } else if (time > 1) {
            time = 1;
        }
        int index = Arrays.binarySearch(positions, time);
        if (index > 0) {
            v = 1;
        } else if (index == 0) {
            v = 0;
        } else {
            // interpolate
            index = -index - 1;

            double velocity = (values[index] - values[index - 1]) / (positions[index] - positions[index - 1]);
            double start1 = values[index - 1]
                    - positions[index - 1] * velocity;
            double start = curvatures[index - 1];
            // Adds the area from the segment start at the line's intercept, then the extra from
            // its slope, e.g. points (0,1) and (1,3) at 0.5 give 0 + 0.5 + 0.25 = 0.75.
            double cycle1 = start + (time - positions[index - 1])
                    * start1;
            v = cycle1 + (time * time - positions[index - 1]
                    * positions[index - 1]) * velocity / 2;

        }
        return v;
    }

    public double waveAt(double position) {
        switch (waveType) {
            case 1: // square
                // Gives +1 for the first half of each cycle and -1 for the second, and 0 exactly
                // at the half.
                return Math.signum(0.5 - (integralAt(position) % 1));
            case 2: { // triangle
                // At phase 0 x is 1, giving 0; at 0.25 x is 0, giving 1, so the triangle rises
                // from zero.
                double x = Math.abs((integralAt(position) * 4 + 1) % 4 - 2);
                return 1 - x;
            }
            case 3: // saw
                // Rises from 0 at phase 0 to near 1 at 0.5, then jumps to -1.
                return (1 + integralAt(position) * 2) % 2 - 1;
            case 5: // cosine
                return (Math.cos(angularPeriod * integralAt(position)));
            case 4: // reverse saw
                return (1 - (1 + integralAt(position) * 2) % 2);
            case 6: // bounce
                // Makes two humps per cycle: 0 at phase 0, 1 at 0.25, 0 at 0.5.
                double x = 1 - Math.abs((4 * integralAt(position)) % 4 - 2);
                return 1 - x * x;
            default: // sine
                // One full sine period per unit of accumulated phase, since angularPeriod is 2π.
                return (Math.sin(angularPeriod * integralAt(position)));
        }
    }

    @Override
    public String toString() {
        String str = "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(values);
        return str;
    }
}
