// Stand-in for com.google.android.gms.wallet.AutoResolveHelper of Google Pay (not served here).
// When the payment task succeeds, its PaymentData reaches the activity's onActivityResult with
// RESULT_OK and the request code, on the main thread; when it fails (no payment), nothing is
// delivered.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        // A failed task delivers nothing here, while Google Pay's helper reports it to
        // onActivityResult as cancelled or an error.
        task.addOnSuccessListener(activity, paymentData -> {
            Intent data = new Intent();
            paymentData.putIntoIntent(data);
            deliver(activity, requestCode, Activity.RESULT_OK, data);
        });
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // onActivityResult is protected: the result is handed to it as the system would.
            Method onActivityResult = Activity.class.getDeclaredMethod(
                    "onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
