// Stand-in for Google Fit's data source (README.md)
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {

    public static final int TYPE_RAW = 0;

    public DataType dataType;

    public static final class Builder extends DataSource {

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        /**
         * Returns the builder itself; package name and type are dropped.
         */
        public DataSource build() {
            return this;
        }
    }
}
