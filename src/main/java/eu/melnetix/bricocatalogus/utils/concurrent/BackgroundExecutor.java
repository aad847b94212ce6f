/*
 * Hands runnables to a cached thread pool that reuses idle threads and creates new ones on demand,
 * so tasks may run concurrently and in any order.
 */
package eu.melnetix.bricocatalogus.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on a pool of background threads.
 */
@Singleton
public class BackgroundExecutor {

    private final ExecutorService _executor = Executors.newCachedThreadPool();

    @Inject
    public BackgroundExecutor() {
    }

    public void execute(Runnable runnable) {
        _executor.execute(runnable);
    }
}
