/*
 * Creates the track-changes marker layer for a page and shares one AuthorColorMap with it, so
 * author colors stay consistent. enabled starts false and is public for callers to switch.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class TrackChangesController
{

    private AuthorColorMap colorMap;
    public boolean enabled;
    private Quickword quickword;
    public RevisionMarkerLayer markerView;
    private PageControl pageControl;

    public TrackChangesController(Quickword quickword, PageControl pageControl)
    {
        enabled = false;
        colorMap = new AuthorColorMap();
        this.quickword = quickword;
        this.pageControl = pageControl;
        markerView = new RevisionMarkerLayer(quickword, pageControl, colorMap);
    }
}
