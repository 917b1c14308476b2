package app.scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import qb.u_2;

public final class AndroidSchedulers {

    /**
     * The main-looper HandlerScheduler is built only when MainSchedulerHolder is first loaded,
     * inside this Callable.
     */
    private static final u_2 mainScheduler =
            sb.a_2.d(new Callable<u_2>() {
                @Override
                public u_2 call() {
                    return MainSchedulerHolder.instance;
                }
            });

    public static u_2 getMainScheduler() {
        return sb.a_2.e(mainScheduler);
    }

    private static final class MainSchedulerHolder {

        static final u_2 instance = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }

}
