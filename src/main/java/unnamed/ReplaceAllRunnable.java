/*
 * Replaces every search hit in the document with one string under a single undo transaction, then
 * clears the results and reports how many hits were replaced. It reuses the controller's results
 * if there are any, and otherwise searches afresh. Each paragraph is rebuilt from its text and run
 * arrays and swapped in, while the replacing flag keeps highlight drawing off during the edit.
 */
package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ReplaceAllRunnable implements Runnable
{
    private SearchController controller;
    private String searchText;
    private String replacement;

    ReplaceAllRunnable(SearchController _parent, String _find, String _replacement)
    {
        controller = _parent;
        searchText = _find;
        replacement = _replacement;
    }

    @Override
    public final void run()
    {
        controller.replacing = true;
        boolean visible = false;
        int total = 0;
        // With no stored results, the search is run again for searchText over the whole document.
        if (controller.searchResults.isEmpty())
        {
            controller.searchResults.reset();
            controller.searchResults = new SearchHits(searchText, controller.pageControl.getDocument());
        }

        if (!controller.searchResults.isEmpty())
        {
            TextPosition forUndo = controller.pageControl.getCursorController().getCursorPosition();
            Quickword.getUndoRedoManager().openTransaction(forUndo);
            for (ParagraphMatches entry : controller.searchResults.getEntries())
            {
                TextPosition position = controller.positionOf(entry);
                XParagraph pr = TextPositionNode.getParagraph(position);
                Object[] p_chars = pr.getTextAndRuns();
                // diff is how many characters the paragraph has shrunk so far, so later ranges,
                // taken from the unedited text, are shifted. Example: hits [2,4) and [6,8) with a
                // replacement of length 3 make diff 2-3 = -1, so the second hit is edited at
                // [7,9).
                int diff = 0;
                for (MatchRange range : entry.matches)
                {
                    total++;
                    int start = range.start - diff;
                    int end = range.end - diff;
                    p_chars = MVBaseEditor.deleteChars(end - start, end, MVBaseEditor.insertIntoArrays(replacement, end, p_chars));
                    TextPosition cursor = controller.pageControl.getCursorController().getCursorPosition();
                    // A cursor later in this same paragraph moves by the change in length, never
                    // below 0; e.g. cursor 10, hit [4,6) and a replacement of length 5 give 13.
                    if (cursor.getItemIdx(0) == position.getItemIdx(0) && cursor.getCursorPos() > range.start && new TextPosition(controller.pageControl.getCursorController().getCursorPosition()/*relatively to cell*/, 0).equals(new TextPosition(position, 0)))
                    {
                        controller.pageControl.getCursorController().setCursorPosition(new TextPosition(cursor/*relatively to cell*/, Math.max(cursor.getCursorPos() + replacement.length() - (range.end - range.start), 0)));
                    }
                    visible = true;
                    diff = diff + end - start - replacement.length();
                }
                XParagraph p = MVBaseEditor.createParagraph((char[]) p_chars[0], (XCharacterRun[]) p_chars[1], pr);
                MVBaseEditor.replaceParagraph2(position, p, position);
                controller.pageControl.getCursorController().setCursorPosition(position);
            }
            Quickword.getUndoRedoManager().closeTransaction2();
        }

        controller.searchResults.reset();
        controller.pageControl.invalidate();

        // The modified flag is only raised when at least one hit was replaced.
        if ((!controller.pageControl.getCursorController().modified) && visible)
            controller.pageControl.getCursorController().modified = true;

        controller.replacing = false;
        controller.pageControl.redraw();
        Quickword.notifyFileNotSaved();
        controller.pageControl.showReplaceCount(total);
    }
}
