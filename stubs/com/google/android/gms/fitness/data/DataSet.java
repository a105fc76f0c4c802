package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's DataSet: the data read for one type (the stand-in store holds no
 * points, so a set read from it is empty).
 */
public final class DataSet {
    private final DataType dataType;

    public DataSet(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public boolean isEmpty() {
        return true;
    }
}
