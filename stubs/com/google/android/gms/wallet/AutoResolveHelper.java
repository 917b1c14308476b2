// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (Google Pay API), which is not
// served. resolveTask hands the outcome of a payment task to the activity as an activity result
// with the given request code, as the library does: RESULT_OK when it succeeds, RESULT_CANCELED
// when canceled, RESULT_ERROR when it fails.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, completed -> {
            int resultCode = completed.isCanceled() ? Activity.RESULT_CANCELED
                : completed.isSuccessful() ? Activity.RESULT_OK : RESULT_ERROR;
            PendingIntent result = activity.createPendingResult(requestCode, new Intent(),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            try {
                result.send(resultCode);
            } catch (PendingIntent.CanceledException e) {
                // The activity is gone; nobody is waiting for the result.
            }
        });
    }
}
