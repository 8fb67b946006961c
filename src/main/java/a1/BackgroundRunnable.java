/*
 * Runnable handed to PlayerUtils.executor. Mode 17 runs an n5.a_2 task (its e()) on the executor
 * thread and drops the result.
 */
package a1;

public final class BackgroundRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public BackgroundRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 17:
                ((n5.a_2) this.target).e();
                return;
            default:
                return;
        }
    }
}
