// Stand-in for Google Sign-In (README.md)
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount lastSignedIn;

    /**
     * Ignores context; set only by getSignedInAccountFromIntent in this process.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (!result.isSuccess())
            return Tasks.forException(new ApiException(new Status(12501)));
        lastSignedIn = result.account;
        return Tasks.forResult(lastSignedIn);
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          FitnessOptions options) {
        // Grants at once, before consent returns; real Google Fit grants only on user approval.
        for (DataType type : options.dataTypes)
            Fitness.store(activity).edit().putBoolean(Fitness.grantKey(account, type), true).commit();
        activity.startActivityForResult(new Intent("com.google.android.gms.fitness.CONSENT"), requestCode);
    }
}
