package unnamed;

import com.lormelio.mx.remote.ServiceListActivity;

/** The service list's connection error: retry loads the list again, anything else closes it. */
public final class ServiceErrorRetryListener implements DialogActionListener {

    private final ServiceListActivity activity;

    public ServiceErrorRetryListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    /** The dialog's Retry button. */
    @Override
    public void onNegative() {
        activity.recreate();
    }

    /** Cancel, or backing out of the dialog. */
    @Override
    public void onPositive() {
        activity.finish();
    }

    @Override
    public void onNeutral() {
        activity.finish();
    }

    @Override
    public void onStart() {
        activity.finish();
    }
}
