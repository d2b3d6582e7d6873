/*
 * Background task that replaces only the current search hit, then rescans that paragraph so the
 * current hit moves on, and scrolls there. If no results are stored it searches first; if that
 * finds none, it shows the no-matches message and stops. The replacing flag stays true while the
 * paragraph is swapped, so highlights are not drawn from stale ranges.
 */
package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ReplaceOneTask extends BackgroundTask
{
    private SearchController controller;
    private String searchText;
    private String replacement;

    ReplaceOneTask(SearchController _parent, String btName, String _find, String _replacement)
    {
        super(btName);
        controller = _parent;
        searchText = _find;
        replacement = _replacement;
    }
	
    @Override
    public final void execute()
    {
        controller.replacing = true;
		
        boolean visible = false;

        if (controller.searchResults.isEmpty())
        {
            controller.searchResults.reset();
            controller.searchResults = new SearchHits(searchText, controller.pageControl.getDocument());

            if (controller.searchResults.isEmpty())
            {
                controller.pageControl.showNoMatches();
                controller.pageControl.invalidate();
                controller.replacing = false;
                return;
            }
        }
        ParagraphMatches entry = controller.searchResults.getCurrentEntry();
        TextPosition position = controller.positionOf(entry);
        List<MatchRange> list = entry.matches;
        MatchRange range = null;
        if (!list.isEmpty())
        {
            XParagraph pr = TextPositionNode.getParagraph(position);
            // The hit is chosen by the current match index within the current paragraph entry.
            range = list.get(controller.searchResults.getMatchIndex());
            Object[] p_chars = pr.getTextAndRuns();

            // Inserting at range.end leaves the characters before it where they were, so the
            // deletion that follows can still use the original range.end.
            p_chars = MVBaseEditor.insertIntoArrays(replacement, range.end, p_chars);
            p_chars = MVBaseEditor.deleteChars(range.end - range.start, range.end, p_chars);
            TextPosition cursor = controller.pageControl.getCursorController().getCursorPosition();
            if (cursor.getItemIdx(0) == position.getItemIdx(0) && cursor.getCursorPos() > range.start && new TextPosition(controller.pageControl.getCursorController().getCursorPosition()/*relatively to cell*/, 0).equals(new TextPosition(position, 0)))
            {
                controller.pageControl.getCursorController().setCursorPosition(new TextPosition(cursor/*relatively to cell*/, Math.max(cursor.getCursorPos() + replacement.length() - (range.end - range.start), 0)));
            }

            XParagraph resultParagraph = MVBaseEditor.createParagraph((char[]) p_chars[0], (XCharacterRun[]) p_chars[1], pr);

            Quickword.getUndoRedoManager().openTransaction(position);
            MVBaseEditor.replaceParagraph2(position, resultParagraph, position);

            // The position is derived again and the edited paragraph is rescanned, so the stored
            // ranges and the current match index agree with the new text.
            TextPosition p = controller.positionOf(entry);
            controller.searchResults.updateAfterReplace(TextPositionNode.getParagraph(p));
            controller.scrollToCurrent();
            visible = true;
        }

        // modified is only raised when a hit was replaced.
        if ((!controller.pageControl.getCursorController().modified) && visible)
            controller.pageControl.getCursorController().modified = true;

        controller.replacing = false;
        controller.pageControl.redraw();
    }
}
