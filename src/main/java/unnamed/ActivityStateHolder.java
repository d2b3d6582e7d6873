package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Conatiner class for OfficeActivity.
 */
public final class ActivityStateHolder {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Current mode of the activity
     */
    public int mode;

    /**
     * Default constructor.
     * @param host Host activity.
     */
    public ActivityStateHolder(final OfficeActivity host) {
        activity = host;
        // Mode starts at 0. ActivityModeClickListener sets it to 7.
        mode = 0;
    }
}
