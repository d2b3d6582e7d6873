/*
 * Limits an inner ParagraphFilter to a position range: positions before start pass outright, those
 * from start up to end are asked of the inner filter, and later ones fail.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class BoundedFilter extends ParagraphFilter {
    private TextPosition     start, end;
    private ParagraphFilter  inner;
    
    BoundedFilter(TextPosition start2, TextPosition end2, ParagraphFilter inner) {
        this.start = start2;
        this.end   = end2;
        this.inner = inner;
    }
    
    @Override
    public Object getValue() {
        return inner.getValue();
    }
    
    @Override
    public boolean accepts(TextPosition position, XParagraph target) {
        // A null end leaves the range open-ended.
        return (TextPosition.comparator.compare(position, start) < 0) ? true :
            (end == null) || (TextPosition.comparator.compare(position, end) < 0) ?
                inner.accepts(position, target) : false;
    }
}
