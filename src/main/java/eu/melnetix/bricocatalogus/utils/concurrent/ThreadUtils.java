package eu.melnetix.bricocatalogus.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on the main (UI) thread.
 */
@Singleton
public class ThreadUtils {

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once on the main thread, else posts to the main looper. */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // On the main thread the task finishes before this returns; from any other thread it
            // runs later.
            runnable.run();
        } else {
            _mainHandler.post(runnable);
        }
    }
}
