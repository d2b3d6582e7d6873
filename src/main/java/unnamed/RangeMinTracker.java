/*
 * Table visitor that records the smallest leftover width over the visited rows. For each row it
 * sums the weights over the column range shared with start..end, then subtracts the row's
 * selection width.
 */
package unnamed;

final class RangeMinTracker
    extends TableVisitor
{
    final TableLayout2 owner;
    /**
     * start and end are inclusive indexes into weights and must be set before visiting.
     */
    int start;
    int end;
    float[] weights;
    float bestScore = 0.0F;
    /**
     * Never reset here, so a reused tracker keeps its earlier minimum unless the caller clears
     * hasScore.
     */
    boolean hasScore = false;

    private RangeMinTracker(TableLayout2 owner)
    {
        this.owner = owner;
    }

    RangeMinTracker(TableLayout2 owner, byte marker)
    {
        this(owner);
    }

    // Tracks the smallest remaining width over the visited rows
    @Override
    public final boolean visitCell(CellLayout visitedRow, int rangeStart, int rowIndex, int rangeEnd, float offset, Segment anchorBounds, Segment selectionBounds)
    {
        // A full range resets bestScore to 0 and return false, leaving hasScore as it was.
        if(Segment.isFullRange(anchorBounds, selectionBounds))
        {
            bestScore = 0.0F;
            return false;
        }
        float sum = 0.0F;
        int highestReadable = Math.max(rangeStart, start);
        int lowestReadable = Math.min(end, rangeEnd);
        // For example, start 2, end 5 and range 0..3 sum indexes 2 and 3; with weights 10 and 20
        // and a selection width of 12, restWidth is 18. If the ranges do not overlap, the loop is
        // skipped and sum stays 0.
        for(int index = highestReadable; index <= lowestReadable; index++)
        {
            sum += weights[index];
        }
        float restWidth = sum - visitedRow.getSelectionWidth(anchorBounds, selectionBounds);
        if(!hasScore || restWidth < bestScore)
        {
            bestScore = restWidth;
        }
        hasScore = true;
        return true;
    }
}
