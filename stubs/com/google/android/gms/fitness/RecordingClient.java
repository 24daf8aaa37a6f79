// Stand-in for Google Fit's recording client (README.md)
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class RecordingClient {

    final Context context;
    final GoogleSignInAccount account;

    RecordingClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<Void> subscribe(DataType dataType) {
        // Only notes the name locally; nothing records in the background.
        return add(dataType, "subscriptions/" + account.email, new HashSet<>(Set.of(dataType.name)));
    }

    Task<Void> add(DataType type, String key, Set<String> entries) {
        SharedPreferences store = Fitness.store(context);
        // Grant comes from a local flag, not Google's servers.
        if (!store.getBoolean(Fitness.grantKey(account, type), false))
            return Tasks.forException(new ApiException(new Status(5000)));
        entries.addAll(store.getStringSet(key, new HashSet<>()));
        store.edit().putStringSet(key, entries).commit();
        return Tasks.forResult(null);
    }
}
