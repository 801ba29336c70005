// Stand-in for Google Play services auth (com.google.android.gms.auth): a failed token request.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
