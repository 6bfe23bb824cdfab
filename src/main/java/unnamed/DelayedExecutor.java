package unnamed;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayedExecutor {
    public static void schedule(Runnable r, long ms) {
        SdkUtils.postDelayed(r, ms);
    }
}
