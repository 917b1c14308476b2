/*
 * Provides the RxJava scheduler for Android's main thread, backed by a HandlerScheduler on the
 * main Looper. RxAndroidPlugins hooks can replace it when it is first created and on each
 * getMainScheduler call.
 */
package app.scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {

    private static final Scheduler mainScheduler =
            io.reactivex.android.plugins.RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() {
                    return MainSchedulerHolder.instance;
                }
            });

    public static Scheduler getMainScheduler() {
        return io.reactivex.android.plugins.RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    private static final class MainSchedulerHolder {

        /**
         * The holder class delays creating the Handler until the callable above first asks for it.
         */
        static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }

}
