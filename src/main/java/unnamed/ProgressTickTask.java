/*
 * Adds one increment to the load progress. While the total stays below 10000, it shows the value
 * on the static action bar on tablets, or through setProgress on other devices.
 */
package unnamed;

final class ProgressTickTask implements Runnable {

    private LoadCallback callback;

    ProgressTickTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.progress += callback.increment;
        if (callback.progress < 10000.0F) {
            if (true == DeviceUtils.isTablet(callback.quickpoint.getResources())) {
                callback.quickpoint.getStaticActionBar().onIndexChanged(
                        (int) callback.progress);
            } else {
                callback.quickpoint.setProgress((int) callback.progress);
            }
        }
    }

}
