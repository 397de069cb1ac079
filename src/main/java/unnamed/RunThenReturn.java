package unnamed;

import java.util.concurrent.Callable;

public final class RunThenReturn implements Callable {
    public final int mode;
    public final Runnable runnable;
    public final Object value;

    public RunThenReturn(Object obj, int i, Runnable runnable) {
        this.mode = i;
        this.runnable = runnable;
        this.value = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
            default:
                this.runnable.run();
                return this.value;
        }
    }
}
