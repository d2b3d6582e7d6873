package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The font colour button: a {@link ColorButton} whose bar shows the colour of the text.
 */
public class FontColorButton extends ColorButton {

    public FontColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
