package unnamed;

import android.text.style.ParagraphStyle;

import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Carries a slide paragraph's properties on the paragraph's range of the editable text, so the
 * paragraph can be rebuilt with them after editing.
 */
public final class ParagraphPropsSpan implements ParagraphStyle {

    private final ParagraphProperties properties;

    public ParagraphPropsSpan(ParagraphProperties properties) {
        this.properties = properties;
    }

    public ParagraphProperties getProperties() {
        return properties;
    }
}
