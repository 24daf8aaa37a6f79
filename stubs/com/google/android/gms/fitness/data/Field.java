// Stand-in for Google Fit's field (README.md)
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_WEIGHT = new Field();
}
