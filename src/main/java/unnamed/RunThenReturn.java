/*
 * Adapts a Runnable to a Callable that runs it and then returns a value fixed at construction.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunThenReturn implements Callable {
    public final int mode;
    public final Runnable runnable;
    public final Object value;

    public RunThenReturn(Object value, int mode, Runnable runnable) {
        this.mode = mode;
        this.runnable = runnable;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Mode 0 and every other mode take the same path; if run throws, call propagates it and
        // returns nothing.
        switch (this.mode) {
            case 0:
            default:
                this.runnable.run();
                return this.value;
        }
    }
}
