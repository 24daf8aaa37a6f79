// Stand-in for Google Fit's data set (README.md)
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {

    public final DataSource dataSource;
    public final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        // Real points carry the source; these carry none.
        return new DataPoint();
    }

    public void add(DataPoint point) {
        dataPoints.add(point);
    }
}
