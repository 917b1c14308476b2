// Stand-in for com.google.android.gms.wallet.PaymentsClient of Google Pay (not served here). It
// answers from GooglePayStandIn: not ready, and a payment request that fails as cancelled, unless
// a test has set otherwise.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    /**
     * The request is ignored here, while Google Pay checks its payment methods.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(GooglePayStandIn.isReady());
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = GooglePayStandIn.takePaymentRequest(request.toJson());
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new PaymentData(json));
    }
}
