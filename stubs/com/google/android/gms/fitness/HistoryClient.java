// Stand-in for Google Fit's history client (README.md)
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.stream.Collectors;

public class HistoryClient extends RecordingClient {

    HistoryClient(Context context, GoogleSignInAccount account) {
        super(context, account);
    }

    public Task<Void> insertData(DataSet dataSet) {
        DataType type = dataSet.dataSource.dataType;
        // Saved locally as start,end,value strings; nothing is sent to Google Fit.
        return add(type, "points/" + account.email + "/" + type.name,
                dataSet.dataPoints.stream().map(String::valueOf).collect(Collectors.toCollection(HashSet::new)));
    }
}
