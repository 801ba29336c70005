// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesRepairableException
// (outside code): thrown when Play services need an update or must be enabled by the user.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    /**
     * The status code is dropped here; the real exception keeps it for getConnectionStatusCode().
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
    }
}
