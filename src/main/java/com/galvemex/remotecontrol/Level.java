/*
 * Describes one modifier's value with its bounds and step count, and compares instances field by
 * field, so two readings of the same modifier can be told apart.
 */
package com.galvemex.remotecontrol;

/** Value of one modifier and the range it can take. */
public final class Level {
    final double value;
    final double minValue;
    final double maxValue;
    final int numSteps;

    public Level(double value, double minValue, double maxValue, int numSteps) {
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.numSteps = numSteps;
    }

    public double getValue() {
        return value;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int getNumSteps() {
        return numSteps;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Level)) {
            return false;
        }
        Level other = (Level) o;
        // Equal only when all four fields match exactly: a value of 2.0 in the range -6.0 to 6.0
        // with 12 steps differs from the same level with 13 steps.
        return value == other.value
            && minValue == other.minValue
            && maxValue == other.maxValue
            && numSteps == other.numSteps;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(value, minValue, maxValue, numSteps);
    }
}
