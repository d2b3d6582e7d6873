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
        // positions holds a start and an end. An object (picture) is selected only if the start is one and
        // the positions differ by exactly 1, e.g. 5 and 6. Otherwise a range is selected.
        if (Quickword.getPageControl(restore.quickword).isObjectAt(positions[0]) && 
            (Math.abs(positions[1].getCursorPos() - positions[0].getCursorPos()) == 1))
        { // Select the object on one character selection
            Quickword.getPageControl(restore.quickword).restoreCursor(positions[0]);
            Quickword.getPageControl(restore.quickword).getTextSelectionHandler().selectImage(positions[0], positions[1]);
        }
        else
        { //show selection on multiple selection
            Quickword.getPageControl(restore.quickword).getTextSelectionHandler().selectRange(positions[0], positions[1]);
        }

        return;    
    }
}
