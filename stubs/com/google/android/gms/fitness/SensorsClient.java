package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Fit's SensorsClient. No sensors are attached here, so a look-up of data
 * sources completes at once with an empty list.
 */
public class SensorsClient {
    SensorsClient() {
    }

    public Task<List<DataSource>> findDataSources(DataSourcesRequest request) {
        return Tasks.forResult((List<DataSource>) new ArrayList<DataSource>());
    }
}
