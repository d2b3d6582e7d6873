package unnamed;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Locale;
import java.util.Vector;

/**
 * Finds text in the open document, page by page, in the page text (PageAnnotations), ignoring
 * case. The matches of the page found last are kept in device space for the view to highlight.
 */
public final class TextFinder {
    private final RenderView view;
    private String term;
    private int page;
    private int index;
    private PageRects matches;

    public TextFinder(RenderView view) {
        this.view = view;
    }

    private FontRegistry session() {
        RenderParams state = view.getDocumentState();
        return state != null ? state.renderSession : null;
    }

    /** The matches of the term on the current page, or null when it has none. */
    public PageRects findMatch(String text) {
        RenderParams state = view.getDocumentState();
        if (state == null || text == null || text.length() == 0) {
            return null;
        }
        PageRects found = matchesOn(state.pageIndex, text);
        return found.rects.isEmpty() ? null : found;
    }

    /** The matches of the current term on the pages from start on (all pages when wrap is set). */
    public Vector<PageRects> findMatches(int start, boolean wrap) {
        Vector<PageRects> all = new Vector<PageRects>();
        FontRegistry s = session();
        if (s == null || term == null) {
            return all;
        }
        int count = s.pageCount;
        for (int i = 0; i < count; i++) {
            int p = start + i;
            if (p > count) {
                if (!wrap) {
                    break;
                }
                p -= count;
            }
            PageRects r = matchesOn(p, term);
            if (!r.rects.isEmpty()) {
                all.addElement(r);
            }
        }
        return all;
    }

    public void findNext(String text) {
        find(text, 1);
    }

    public void findPrevious(String text) {
        find(text, -1);
    }

    /** The matches shown now, or null. */
    public PageRects getMatches() {
        return matches;
    }

    private void find(String text, int step) {
        FontRegistry s = session();
        RenderParams state = view.getDocumentState();
        if (s == null || state == null || text == null || text.length() == 0) {
            return;
        }
        boolean sameTerm = text.equals(term);
        term = text;
        state.searchTerm = text;
        int count = s.pageCount;
        // Next and Previous step through the matches of the page found last, then on to the next
        // page with matches, at its first (or, going back, its last).
        boolean onPage = sameTerm && matches != null && index + step >= 0 && index + step < matches.rects.size();
        int from = onPage ? page : sameTerm && page > 0 ? page + step : state.pageIndex;
        for (int i = 0; i < count; i++) {
            int p = ((from - 1 + i * step) % count + count) % count + 1;
            PageRects r = matchesOn(p, text);
            if (!r.rects.isEmpty()) {
                index = onPage ? index + step : step > 0 ? 0 : r.rects.size() - 1;
                page = p;
                matches = r;
                XYRect at = r.rects.elementAt(index);
                view.gotoPoint(p, 9, new XYPoint(at.x, at.y), 0, true);
                return;
            }
        }
        matches = null;
        view.postInvalidate();
    }

    private PageRects matchesOn(int p, String text) {
        Vector<XYRect> rects = new Vector<XYRect>();
        FontRegistry s = session();
        PageAnnotations pageText = s != null ? s.getPageAnnotations(p, false) : null;
        if (pageText != null) {
            String needle = text.toLowerCase(Locale.ROOT);
            for (PageAnnotations.TextLine line : pageText.getLines()) {
                String hay = line.text.toLowerCase(Locale.ROOT);
                int at = hay.indexOf(needle);
                while (at >= 0) {
                    float charWidth = line.size * 0.5f;
                    int x0 = Math.round(line.x + at * charWidth);
                    int x1 = Math.round(line.x + (at + needle.length()) * charWidth);
                    XYPoint a = s.toDevicePoint(x0 * 100, Math.round((line.y + line.size) * 100), p);
                    XYPoint b = s.toDevicePoint(x1 * 100, Math.round((line.y - line.size * 0.25f) * 100), p);
                    rects.addElement(new XYRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
                    at = hay.indexOf(needle, at + needle.length());
                }
            }
        }
        return new PageRects(rects, p);
    }
}
