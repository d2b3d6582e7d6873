package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Shows the Quickpoint toolbar on click.
 */
public final class ToolbarClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private ToolbarClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    public ToolbarClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View v) {
        Quickpoint.getToolbar(quickpoint).show();
    }

}
