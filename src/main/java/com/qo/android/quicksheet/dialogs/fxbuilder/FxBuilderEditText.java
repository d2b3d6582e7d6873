package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Text field of the function builder popup; the popup focuses it when shown. */
public class FxBuilderEditText extends EditText {

    public FxBuilderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
