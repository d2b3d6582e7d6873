package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread that has a command queue that can be issued by other threads.
 */
public final class LooperThread extends Thread {

    /**
     * Null until run has created it. Other threads must not use it before then.
     */
    public Handler handler;

    public LooperThread(String s) {
        super(s);
    }

    @Override
    public final void run() {
        Looper.prepare();

        // The Handler binds to this thread's Looper, so it must come after prepare and before
        // loop, which blocks.
        handler = new Handler();

        Looper.loop();
    }
}
