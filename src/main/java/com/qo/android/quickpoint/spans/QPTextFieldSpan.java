package com.qo.android.quickpoint.spans;

import org.apache.poi.xslf.usermodel.TextField;

/**
 * Marks the characters of a text field (a:fld, such as a slide number or date) in slide text,
 * holding the field run so that its type and properties survive editing.
 */
public class QPTextFieldSpan {

    private final TextField textField;

    public QPTextFieldSpan(TextField textField) {
        this.textField = textField;
    }

    /** The field run. */
    public TextField getTextField() {
        return textField;
    }
}
