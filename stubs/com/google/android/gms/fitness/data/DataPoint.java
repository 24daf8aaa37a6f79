// Stand-in for Google Fit's data point (README.md)
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class DataPoint {

    private long startMillis, endMillis;
    private final Value value = new Value();

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        startMillis = timeUnit.toMillis(startTime);
        endMillis = timeUnit.toMillis(endTime);
        return this;
    }

    public Value getValue(Field field) {
        // Field ignored; every field shares one value.
        return value;
    }

    @Override
    public String toString() {
        return startMillis + "," + endMillis + "," + value.value;
    }
}
