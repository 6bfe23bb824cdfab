package unnamed;

/**
 * Runs a task and logs whatever it throws.
 */
public class SafeRunnable implements Runnable {
    public Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            AdLog.error("task failed: " + t);
        }
    }
}
