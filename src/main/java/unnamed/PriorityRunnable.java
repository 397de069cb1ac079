/*
 * Wraps a task so that it runs after the current thread's priority is set: mode 0 uses -16 and
 * every other mode uses -3.
 */
package unnamed;

public final class PriorityRunnable implements Runnable {

    public final int mode;

    public final Runnable task;

    public PriorityRunnable(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 uses -16, which is higher than the -3 used for every other value.
                android.os.Process.setThreadPriority(-16);
                this.task.run();
                return;
            default:
                android.os.Process.setThreadPriority(-3);
                this.task.run();
                return;
        }
    }
}
