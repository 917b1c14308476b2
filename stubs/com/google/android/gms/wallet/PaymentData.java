// Stand-in for com.google.android.gms.wallet.PaymentData (Google Pay API), which is not served:
// the result type of a payment sheet. This device never produces one.
package com.google.android.gms.wallet;

public final class PaymentData {

    private PaymentData() {
    }
}
