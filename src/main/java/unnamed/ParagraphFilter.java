/*
 * Base for filters judging a text position and paragraph; getValue yields null unless overridden.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

public abstract class ParagraphFilter {
    public Object   getValue() {
        return null;
    }
    
    public abstract boolean accepts(TextPosition position, XParagraph target);
}
