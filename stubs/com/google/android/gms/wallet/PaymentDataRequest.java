// Stand-in for com.google.android.gms.wallet.PaymentDataRequest (Google Pay API), which is not
// served: the JSON request the app builds, kept as given.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
