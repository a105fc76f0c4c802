package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Fit's HistoryClient (play-services-fitness is not served). There is no Fit
 * store here, so a read completes at once with one empty data set per requested type.
 */
public class HistoryClient {
    HistoryClient() {
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> sets = new ArrayList<>();
        // Aggregated types come back as data sets, whereas Google Fit returns aggregated reads as
        // buckets in getBuckets.
        for (DataType type : request.getAggregatedDataTypes()) {
            sets.add(new DataSet(type));
        }
        for (DataType type : request.getDataTypes()) {
            sets.add(new DataSet(type));
        }
        return Tasks.forResult(new DataReadResponse(sets));
    }
}
