// Stand-in for Google Fit's value (README.md)
package com.google.android.gms.fitness.data;

public final class Value {

    float value;

    public void setFloat(float value) {
        this.value = value;
    }
}
