package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

import java.util.TimerTask;

/**
 * Timer task that notifies the host activity.
 *
 */
public final class AutoSaveTimerTask extends TimerTask {

    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    public AutoSaveTimerTask(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Process timed events.
     */
    @Override
    public final void run() {
        // This runs on the timer's background thread, and each run calls finishActivity on the
        // host.
        OfficeActivity.finishActivity(this.activity);
    }
}
