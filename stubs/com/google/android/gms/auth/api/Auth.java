// Stand-in for Google Sign-In's result reader (README.md)
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {

    public static final Auth GoogleSignInApi = new Auth();

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // Success rests only on an account-name extra, unlike real Sign-In.
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
    }
}
