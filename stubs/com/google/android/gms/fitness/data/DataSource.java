package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's DataSource: a sensor or app that produces one data type. */
public final class DataSource {
    private final DataType dataType;

    public DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }
}
