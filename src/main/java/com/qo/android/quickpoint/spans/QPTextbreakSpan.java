package com.qo.android.quickpoint.spans;

import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.TextBreak;

/**
 * Marks the character that stands for a line break (a:br) in slide text, holding the break run
 * so that its character properties survive editing.
 */
public class QPTextbreakSpan {

    private final TextBreak textBreak;

    public QPTextbreakSpan(TextBreak textBreak) {
        this.textBreak = textBreak;
    }

    /** The break run. */
    public CharacterRun getCharacterRun() {
        return textBreak;
    }
}
