package unnamed;

import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Adds revision markers for the runs of a paragraph.
 */
final class DecorationVisitor extends ParagraphFilter
{

    private PageLayoutView layout;
    private RevisionMarkerLayer markers;

    DecorationVisitor(PageLayoutView viewIn, RevisionMarkerLayer p)
    {
        this.layout = viewIn;
        this.markers = p;
    }

    /**
     * Scan for revisions in the paragraph.
     */
    @Override
    public final boolean accepts(TextPosition pPosition, XParagraph pParagraph)
    {

        // Only runs for which hasRevision() is true get markers. All other runs are skipped.
        for (Iterator runs = pParagraph.getRuns().iterator(); runs.hasNext();)
        {
            XCharacterRun cRun = (XCharacterRun) runs.next();
            if (cRun.hasRevision())
            {
                // A startAt of -1 is mapped to offset 0, so such runs are marked at the paragraph
                // start.
                TextPosition tp = new TextPosition(pPosition, cRun.startAt == -1 ? 0 : cRun.startAt);
                float[] point = this.layout.getPositionRect(tp, false, false);
                if (cRun.getInsRevision() != null)
                {
                    // Markers sit at the bottom of the position rect (top plus height). A run that
                    // has both values gets two markers at the same point.
                    this.markers.addMarker(point[0], point[1] + point[2], tp, cRun.getInsRevision());
                }
                if (cRun.getDelRevision() != null)
                {
                    this.markers.addMarker(point[0], point[1] + point[2], tp, cRun.getDelRevision());
                }
            }
        }
        return true;
    }
}
