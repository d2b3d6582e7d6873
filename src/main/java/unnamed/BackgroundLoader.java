/*
 * Runs tasks one at a time on a single thread made by LoaderThreadFactory, wrapping each in
 * ErrorReportingRunnable so its failures become messages to an optional Handler.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundLoader
{
    private static final ExecutorService executor = Executors.newFixedThreadPool(1, new LoaderThreadFactory());

    /**
     * Executes the given runnable
     */
    public static void execute(Runnable runnable)
    {
        execute(runnable, null);
    }

    public static void execute(Runnable runnable, Handler handler)
    {
        executor.execute(new ErrorReportingRunnable(handler, runnable));
    }
}
