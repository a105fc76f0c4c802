/*
 * Keeps only data types; the real request and builder also take data source types.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Fit's DataSourcesRequest: the data types whose sources are looked up. */
public final class DataSourcesRequest {
    private final List<DataType> dataTypes;

    private DataSourcesRequest(List<DataType> dataTypes) {
        this.dataTypes = Collections.unmodifiableList(dataTypes);
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();

        public Builder setDataTypes(DataType... types) {
            dataTypes.clear();
            dataTypes.addAll(Arrays.asList(types));
            return this;
        }

        public DataSourcesRequest build() {
            if (dataTypes.isEmpty()) {
                throw new IllegalStateException("Must specify at least one data type");
            }
            return new DataSourcesRequest(new ArrayList<>(dataTypes));
        }
    }
}
