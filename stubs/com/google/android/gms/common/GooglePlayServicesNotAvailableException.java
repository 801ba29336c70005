// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (outside code): thrown when Play services are missing on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
