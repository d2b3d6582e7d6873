/*
 * Resets the load progress to zero and spreads a target of 10000 over the step count, or 3500 when
 * there are 1000 steps or more. For example, 200 steps give 50 per step and 1000 steps give 3.5.
 */
package unnamed;

final class ProgressStartTask implements Runnable {

    private LoadCallback callback;

    private int steps;

    ProgressStartTask(LoadCallback callback, int steps) {
        this.callback = callback;
        this.steps = steps;
    }

    public final void run() {
        callback.progress = 0.0F;
        float f1 = 10000.0F;
        if (steps >= 1000) {
            f1 = 3500.0F;
        }
        float f2 = f1 - callback.progress;
        callback.increment = (f2 / steps);
    }

}
