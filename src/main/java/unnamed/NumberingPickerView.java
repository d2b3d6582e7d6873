package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tablet format toolbox's numbering picker: a {@link ListTypePicker} that takes the hosting
 * toolbox's header colour and tab highlight.
 */
public class NumberingPickerView extends ListTypePicker {

    public NumberingPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kind of list: 0 bullets, otherwise numbering. */
    public final void setNumberingCode(final int numberingCode) {
        setKind(numberingCode);
    }

    /** The current list type. */
    public final void setGlyphCode(final int glyphCode) {
        showListType(glyphCode);
    }

    /** Selects a list type chosen elsewhere, such as by the paragraph panel's buttons. */
    public final void selectGlyphCode(final int glyphCode) {
        showListType(glyphCode);
    }

    /** Runs when the picker is done. */
    public final void setActionListener(final HideCallback listener) {
        setHideCallback(listener);
    }

    public final void setHeaderColor(final int color) {
        setBackgroundColor(color);
    }

    public final void setHighlightResource(final int resourceId) {
        getChildAt(1).setBackgroundResource(resourceId);
    }
}
