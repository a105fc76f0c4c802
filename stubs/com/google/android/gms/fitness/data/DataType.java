package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's DataType (play-services-fitness is not served): a named kind of
 * fitness data. Only the two types the app reads are here.
 */
public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DataType{" + name + "}";
    }
}
