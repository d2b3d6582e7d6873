/*
 * Holds the view's per-page rectangle lists behind one lock; with nothing set it reports zero
 * pages and hands out a blank page.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class PageList {
    
    private Vector<PageRects> pages;
    
    private RenderView view;
    
    public PageList(RenderView view)
    {
    	this.view = view;
    }
    
    public final synchronized int getPageCount()
    {
        return this.pages == null ? 0 : this.pages.size();
    }
    
    public final synchronized PageRects getPage(int index)
    {
        if (this.pages == null)
		{
			XYRect blank = new XYRect(0, 0, 0, 0);
			Vector<XYRect> blankRects = new Vector<XYRect>();
			blankRects.addElement(blank);
			return new PageRects(blankRects, 0);
		}
        
        // Indexes past the end fall back to the last page, e.g. index 9 of 3 pages returns element
        // 2; a negative index or an empty list still makes elementAt throw.
        return this.pages.elementAt(
                index >= this.pages.size() ? this.pages.size() - 1 : index);
    }
    
    public final synchronized void setPages(Vector<PageRects> pages)
    {
        if (this.pages != null)
        {
            // Clears the old vector in place, so anyone still holding it sees it empty.
            this.pages.clear();
            this.pages = null;
        }
        this.pages = pages;
    }
    
    public final synchronized boolean hasPages()
    {
        return this.pages != null
            && !this.pages.isEmpty();
    }
}
