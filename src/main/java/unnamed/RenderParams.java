/*
 * Holds viewer settings and per-document state, which the view, its worker threads and renderers
 * share through public fields. The constructor fixes the permission and cache choices, the default
 * layout and the zoom step tables. Fields such as loaded and formEditable are written later by the
 * worker threads.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.am.pdflib.render.XYPoint;

import java.io.File;

public final class RenderParams {
   public int defaultZoom;
   public boolean dualPage;
   public boolean allowComments;
   public boolean allowFormFill;
   public boolean allowExtract;
   public String documentName;
   public int[] zoomSteps;
   private boolean cancelled;
   public int renderFlags;
   public boolean useCache;
   public int zoomMode;
   public boolean fitWidth;
   public boolean fullScreen;
   public int[] zoomStepsFit;
   public boolean printable;
   public boolean selectable;
   public boolean enabled;
   public boolean hasPassword;
   public boolean annotatable;
   public String userPassword;
   public boolean copyable;
   public int visiblePage;
   public boolean formEditable;
   public StatusListener statusListener;
   public PageCache cache;
   public int rotation;
   public boolean twoPage;
   public boolean loaded;
   public boolean thumbnails;
   public Uri documentUri;
   public int pageIndex;
   /**
    * Until a session is set, getPageCount reports 0 pages.
    */
   public FontRegistry renderSession;
   public File documentFile;
   public boolean showToolbar;
   public boolean showPageNumber;
   public PdfPageLayout pageLayout;
   public String ownerPassword;
   public boolean continuous;
   public XYPoint scrollOffset;
   /** Set while annotations are hidden from view. */
   public boolean hidden;
   /** Read aloud moves on to the next page by itself. */
   public boolean autoAdvance;
   /** The text searched last. */
   public String searchTerm;
   public TextFinder finder;
   /** Hit tests of line annotations count only the line itself, not its bounding box. */
   public boolean strictHit;

   public RenderParams(int flags, boolean useCache, boolean allowComments, boolean allowFormFill, boolean allowExtract, boolean fullScreen) {
      this.cache = new PageCache();
      this.renderFlags = flags;
      this.cancelled = false;
      this.useCache = useCache;
      this.allowComments = allowComments;
      this.allowFormFill = allowFormFill;
      this.allowExtract = allowExtract;
      this.fullScreen = fullScreen;
      this.enabled = true;
      // Full-screen mode turns on the toolbar and the page number; otherwise both stay false.
      if(this.fullScreen) {
         this.showToolbar = true;
         this.showPageNumber = true;
      }

      this.rotation = 0;
      this.dualPage = false;
      this.scrollOffset = new XYPoint();
      this.visiblePage = 0;
      this.zoomMode = 2;
      // zoomStepsFit is the same table with an extra leading 0 entry; when flag bit 2 is set, the
      // fit table stops at 15000.
      this.zoomSteps = new int[]{2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000, 12500, 15000, 20000, 30000, 40000};
      this.zoomStepsFit = new int[]{0, 2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000, 12500, 15000, 20000, 30000, 40000};
      if((this.renderFlags & 2) == 2) {
         this.zoomStepsFit = new int[]{0, 2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000, 12500, 15000};
      }

      // With 13 steps, (13 + 1) / 2 gives index 7, so the default zoom is 10000.
      this.defaultZoom = this.zoomSteps[(this.zoomSteps.length + 1) / 2];
   }

   public final int getPageCount() {
      return this.renderSession != null?this.renderSession.pageCount:0;
   }
}
