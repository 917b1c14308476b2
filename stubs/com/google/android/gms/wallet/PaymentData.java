// Stand-in for com.google.android.gms.wallet.PaymentData of Google Pay (not served here): the
// payment's JSON, carried in the result Intent that AutoResolveHelper delivers.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private static final String EXTRA = PaymentData.class.getName();

    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }

    void putIntoIntent(Intent data) {
        data.putExtra(EXTRA, json);
    }
}
