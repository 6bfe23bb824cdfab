package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * runQueued: one serial queue (config fetch, then preload, then reports, in order).
 * runInBackground: a pool for work that needs no order.
 */
public class AdTaskRunner {
    public static final ExecutorService queue = Executors.newSingleThreadExecutor();
    public static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable r) {
        pool.execute(new SafeRunnable(r));
    }

    public static void runQueued(Runnable r) {
        queue.execute(new SafeRunnable(r));
    }
}
