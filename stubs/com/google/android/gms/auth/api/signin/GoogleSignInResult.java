// Stand-in for Google Sign-In's result (README.md)
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Ignores status; account presence decides.
     */
    public boolean isSuccess() {
        return account != null;
    }
}
