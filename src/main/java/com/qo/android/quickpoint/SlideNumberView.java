/*
 * Shows a slide number with an optional notes icon, built by inflating a layout into this
 * LinearLayout. The constructor adds the children, onFinishInflate looks them up, and the setters
 * then act on those two views.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.ToastCompat;

public class SlideNumberView extends LinearLayout
{

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The fields are assigned only here, so the setters below throw NullPointerException if
        // called before inflation has finished.
        numberText = (TextView)findViewById(ResourceIds.id("slide_number"));
        // The number's text color comes from ToastCompat.computeTextColor for the running
        // Quickpoint instance.
        numberText.setTextColor(ToastCompat.computeTextColor(Quickpoint.getInstance()));
        noteIcon = (ImageView)findViewById(ResourceIds.id("slide_note"));
    }

    public final void setNoteVisible(boolean visible)
    {
        int visibility;
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden icon also gives up its layout space.
        if (visible)
            visibility = 0;
        else
            visibility = 8;
        noteIcon.setVisibility(visibility);
    }
    
    public SlideNumberView(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout("quickpoint_slidenumber_controls"), this, true);
    }

    public final void setNumberText(CharSequence charsequence)
    {
        numberText.setText(charsequence);
    }

    public final void setOnSlideClickListener(View.OnClickListener onclicklistener)
    {
        // The same listener handles taps on the note icon and on the whole view.
        noteIcon.setOnClickListener(onclicklistener);
        setOnClickListener(onclicklistener);
    }

    private TextView numberText;
    private ImageView noteIcon;
}
