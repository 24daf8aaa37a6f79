// Stand-in for Google Sign-In's account (README.md)
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }
}
