package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Shows the Quickpoint toolbar on click.
 */
public final class ToolbarClickListener6 implements View.OnClickListener {

    private Quickpoint quickpoint;

    private ToolbarClickListener6(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    public ToolbarClickListener6(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View v) {
        Quickpoint.getToolbar(quickpoint).show();
    }

}
