/*
 * A horizontal bar with a title text and a progress bar. It finds both views after inflation so
 * that setTitle and setProgressVisible can update them.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ResourceIds;

public class MbToolbar extends LinearLayout {
    private TextView titleView;
    private ProgressBar progressBar;

    public MbToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setTitle(int i) {
        this.titleView.setText(i);
    }

    public final void setProgressVisible(boolean z) {
        // Uses INVISIBLE rather than GONE, so the progress bar keeps its space and the title does
        // not shift.
        this.progressBar.setVisibility(z ? 0 : 4);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(ResourceIds.getId("title"));
        this.progressBar = (ProgressBar) findViewById(ResourceIds.getId("progress_bar"));
    }
}
