// Stand-in state for Google Pay (com.google.android.gms.wallet, not served here): the answers the
// stand-in PaymentsClient gives. Unless a test's own call sets them, Google Pay is not ready and
// no payment is made.
package com.google.android.gms.wallet;

public final class GooglePayStandIn {
    private static boolean ready;
    private static String paymentDataJson;
    private static String lastPaymentDataRequest;

    private GooglePayStandIn() {
    }

    /** Test hook: what isReadyToPay answers from now on. */
    public static synchronized void setReady(boolean isReady) {
        ready = isReady;
    }

    /** Test hook: the PaymentData JSON that loadPaymentData gives from now on (null: no payment). */
    public static synchronized void setPaymentData(String json) {
        paymentDataJson = json;
    }

    /** Test hook: the JSON of the last payment data request, or null. */
    public static synchronized String lastPaymentDataRequest() {
        return lastPaymentDataRequest;
    }

    /** Test hook: back to not ready, no payment, no request seen. */
    public static synchronized void reset() {
        ready = false;
        paymentDataJson = null;
        lastPaymentDataRequest = null;
    }

    static synchronized boolean isReady() {
        return ready;
    }

    static synchronized String takePaymentRequest(String requestJson) {
        lastPaymentDataRequest = requestJson;
        return paymentDataJson;
    }
}
