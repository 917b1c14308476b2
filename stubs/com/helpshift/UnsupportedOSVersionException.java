// Stand-in for com.helpshift.UnsupportedOSVersionException (Helpshift SDK X), which is not served:
// what Helpshift.install throws on an Android version the SDK does not support.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
