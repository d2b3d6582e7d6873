package com.qo.android.quickpoint.spans;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import unnamed.Hyperlink;

/**
 * A hyperlink on a run of slide text: the click target and relationship id of the run's
 * hyperlink, with the link style and colour it is drawn in. Saving reads them back into the
 * run's character properties.
 */
public class QPClickableSpan extends ClickableSpan {

    private final String hyperlinkTarget;
    private final String hyperlinkId;
    private final Hyperlink linkStyle;
    private final int linkColor;

    public QPClickableSpan(String hyperlinkTarget, String hyperlinkId, Hyperlink linkStyle, int linkColor) {
        this.hyperlinkTarget = hyperlinkTarget;
        this.hyperlinkId = hyperlinkId;
        this.linkStyle = linkStyle;
        this.linkColor = linkColor;
    }

    /** The address the link points at. */
    public String getHyperlinkTarget() {
        return hyperlinkTarget;
    }

    /** The relationship id of the link. */
    public String getHyperlinkId() {
        return hyperlinkId;
    }

    /** The hyperlink style of the run. */
    public Hyperlink getLinkStyle() {
        return linkStyle;
    }

    /** The colour the link text is drawn in (ARGB). */
    public int getLinkColor() {
        return linkColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        if (hyperlinkTarget != null) {
            try {
                widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkTarget)));
            } catch (ActivityNotFoundException e) {
                // No app can open this target; the click does nothing.
            }
        }
    }
}
