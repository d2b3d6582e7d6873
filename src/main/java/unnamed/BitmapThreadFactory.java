package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the background thread that decodes slide images: a daemon thread of background priority,
 * so decoding never holds up drawing or keeps the app alive.
 */
public final class BitmapThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "image-loader");
        thread.setDaemon(true);
        return thread;
    }
}
