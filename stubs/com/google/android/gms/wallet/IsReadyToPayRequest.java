// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest (Google Pay API), which is not
// served: the JSON request the app builds, kept as given.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
