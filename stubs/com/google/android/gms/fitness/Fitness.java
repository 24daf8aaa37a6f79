// Stand-in for Google Fit, keeping its side in SharedPreferences "google_fit" (README.md)
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataType;

public final class Fitness {

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient(context, account);
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context, account);
    }

    /**
     * Not in real Fitness; the local store of grants, subscriptions and points.
     */
    public static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_fit", Context.MODE_PRIVATE);
    }

    public static String grantKey(GoogleSignInAccount account, DataType type) {
        return "grant/" + account.email + "/" + type.name;
    }
}
