package unnamed;

import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

public final class ClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    public ClickListener(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any click on the attached view applies the cell being edited.
        this.quicksheet.applyCellEdit();
    }
}
