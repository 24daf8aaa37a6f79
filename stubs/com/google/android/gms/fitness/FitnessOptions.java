// Stand-in for Google Fit's options, its own builder (README.md)
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public class FitnessOptions {

    public static final int ACCESS_WRITE = 1;

    public final Set<DataType> dataTypes = new HashSet<>();

    public static FitnessOptions builder() {
        return new FitnessOptions();
    }

    /**
     * Access argument ignored; only the data type is kept.
     */
    public FitnessOptions addDataType(DataType dataType, int access) {
        dataTypes.add(dataType);
        return this;
    }

    public FitnessOptions build() {
        return this;
    }
}
