package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 *	Delivers posted long-press events to the dispatcher after a hold delay.
 */
final class LongPressThread extends Thread {

    final SheetEditorController dispatcher;

    private View pendingView;
    private MotionEvent pendingEvent;
    private int x;
    private int y;

    private boolean started;

    private final Object stateLock = new Object();
    private final Object delayLock = new Object();
    private final Object wakeLock = new Object();

    /**
     *	Creates a new long-press synchronization thread.
     */
    LongPressThread(SheetEditorController dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     *	Begins the thread execution in the background.
     *	No effect if it was previously started.
     */
    public void startOnce() {
        // The flag is set under the lock so concurrent callers start the thread once; a second
        // Thread.start would throw IllegalThreadStateException.
        synchronized (this.stateLock) {
            if (this.started) {
                return;
            }
            this.started = true;
        }
        super.start();
    }

    /**
     *	Posts the specified long-press event to be executed after the hold delay.
     */
    void post(View view, MotionEvent event, int x, int y) {
        // A newer post replaces any event not yet taken, so only the latest is delivered.
        synchronized (this.stateLock) {
            this.pendingView = view;
            this.pendingEvent = event;
            this.x = x;
            this.y = y;
        }
        // notify must hold the monitor it signals; a post made while the thread is not waiting is
        // still found through pendingEvent.
        synchronized (this.wakeLock) {
            this.wakeLock.notify();
        }
    }

    /*
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {

        while (true) {

            // Wait for a new pending event.

            synchronized (this.wakeLock) {
                try {
                    // The timeout makes the loop recheck pendingEvent at least every 10 seconds.
                    this.wakeLock.wait(10000L);
                } catch (Throwable e) {
                    // Assuming that the wakeup is due to new event.
                }
            }

            synchronized (this.stateLock) {
                if (this.pendingEvent == null) {
                    continue;
                }
            }

            // Wait for the hold duration.

            synchronized (this.delayLock) {
                try {
                    // Hold delay of 200 ms; posts during it replace the pending event.
                    delayLock.wait(200L);
                } catch (Throwable e) {
                    // Ignored.
                }
            }

            // Take the pending event and clear it.
            View view;
            MotionEvent event;
            int x, y;
            // Reading and clearing under one lock hands each event to the dispatcher at most once.
            synchronized (this.stateLock) {
                view = this.pendingView;
                event = this.pendingEvent;
                x = this.x;
                y = this.y;
                synchronized (this.stateLock) {
                    this.pendingView = null;
                    this.pendingEvent = null;
                    this.x = 0;
                    this.y = 0;
                }
            }

            // Run the long-press.

            this.dispatcher.runOnUi(new LongPressRunnable(this, view, event, x, y));
        }
    }
}
