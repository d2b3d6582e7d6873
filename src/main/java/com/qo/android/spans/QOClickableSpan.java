package com.qo.android.spans;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A hyperlink in document text: drawn underlined in the link colour; a click opens the link's
 * address in the app that handles it.
 */
public class QOClickableSpan extends ClickableSpan {
    private final String hyperlink;
    private int linkColor;
    private String clickUrl;

    public QOClickableSpan(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    /** The link target as the document stores it. */
    public final String getHyperlink() {
        return hyperlink;
    }

    public final int getLinkColor() {
        return linkColor;
    }

    public final void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    /** The address a click opens; the hyperlink itself when none is set. */
    public final String getClickUrl() {
        return clickUrl;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(linkColor);
        paint.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        String address = clickUrl != null ? clickUrl : hyperlink;
        if (address == null || address.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app handles this kind of address
        }
    }
}
