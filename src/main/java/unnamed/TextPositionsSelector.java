package unnamed;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class TextPositionsSelector implements Runnable
{
    private QuickwordStateRestorer restore;
    private TextPosition[] positions;

    TextPositionsSelector(QuickwordStateRestorer restore, TextPosition[] positions)
    {
        this.restore = restore;
        this.positions = positions;
        return;
    }

    @Override
    public final void run()
    {
        // positions holds a start and an end. A caret is set only if the start can show one and
        // the positions differ by exactly 1, e.g. 5 and 6. Otherwise a range is selected.
        if (Quickword.getPageControl(restore.quickword).canShowCaret(positions[0]) && 
            (Math.abs(positions[1].getCursorPos() - positions[0].getCursorPos()) == 1))
        { // Show caret only on one character selection
            Quickword.getPageControl(restore.quickword).setCaret(positions[0]);
            Quickword.getPageControl(restore.quickword).getSelectionController().selectSingle(positions[0], positions[1]);
        }
        else
        { //show selection on multiple selection
            Quickword.getPageControl(restore.quickword).getSelectionController().selectRange(positions[0], positions[1]);
        }

        return;    
    }
}
