/*
 * A LinearLayout that inflates an alignment control layout, keeps its left, center and right views
 * and an overlay view, and forwards alignment and alignment-mode changes to that overlay.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.AlignmentMode;
import unnamed.ResourceIds;

/**
 * View to provide a common control, to allow a user to select an
 * alignment. This view is comprised of a combination of other views.
 *
 */
public class QWAlignmentView extends LinearLayout {
    QWAlignmentOverlay alignmentOverlay;
    View leftAlignmentView;
    View centerAlignmentView;
    View rightAlignmentView;

    public QWAlignmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Delegates to the overlay, then requests a redraw with postInvalidate, which Android allows
     * from a non-UI thread.
     */
    public final void setAlignment(int i) {
        alignmentOverlay.setAlignment(i);
        postInvalidate();
    }

    protected void initViews(Context context) {
        LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(-1, -2);
        // Inflated without a parent, so the layout params above take effect through addView.
        View view = layoutinflater.inflate(ResourceIds.getLayoutId("qw_alignment_control"), null);
        addView(view, layoutparams);
        leftAlignmentView = view.findViewById(ResourceIds.getViewId("left_alignment"));
        centerAlignmentView = view.findViewById(ResourceIds.getViewId("center_alignment"));
        rightAlignmentView = view.findViewById(ResourceIds.getViewId("right_alignment"));
        // The constructor runs this method, so alignmentOverlay is set before setAlignment or
        // setAlignmentMode can dereference it.
        alignmentOverlay = (QWAlignmentOverlay) view.findViewById(ResourceIds.getViewId("controlView"));
        alignmentOverlay.selectView(leftAlignmentView, 12F);
    }

    public final void setAlignmentMode(AlignmentMode alignmentmode) {
        alignmentOverlay.setAlignmentMode(alignmentmode);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
    }
}
