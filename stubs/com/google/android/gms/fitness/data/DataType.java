// Stand-in for Google Fit's data type (README.md)
package com.google.android.gms.fitness.data;

public final class DataType {

    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight");

    public final String name;

    private DataType(String name) {
        this.name = name;
    }
}
