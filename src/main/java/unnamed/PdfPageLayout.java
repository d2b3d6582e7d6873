/*
 * Lays out a document's pages along one scrolling axis and keeps an off-screen bitmap of the
 * visible view, which a background thread fills in. Page sizes are measured lazily into a cache in
 * resolution units. getPageRect scales them by scaleX / resolutionX and adds margins, or, after
 * setReflowMode, places view-sized slots in which the current page is stretched to its reflowed
 * length. scrollTo shifts the bitmap by the scroll delta, queues the exposed areas as dirty
 * regions, paints quick page images and frames, blits the bitmap and then wakes the render thread.
 * That thread runs renderDirtyRegions for the current page while holding this object's monitor;
 * requestRedraw, resetRender and destroy set stopped to cut a pass short and then wait on that
 * monitor. The constructor starts the thread, and destroy ends it and recycles the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements Runnable so this object is the render thread's body; its monitor is both the lock and
 * the wait/notify channel between that thread and callers.
 */
public final class PdfPageLayout implements Runnable {
   /**
    * Set by requestRedraw and destroy to end a render pass early. It is volatile because the
    * render loops read it without a lock, and scrollTo clears it before starting a new pass.
    */
   private volatile boolean stopped;
   /**
    * Cached page sizes and flow-axis offsets in resolution units, indexed by page number. Slot 0
    * stays empty, so the page - 1 lookup for page 1 finds null.
    */
   private XYRect[] pageRects;
   /**
    * Hit regions of the current page in reflow mode, in page coordinates and in content order;
    * they drive both partial redraws and scroll stops.
    */
   private Vector<PageRegion> hitRegions;
   /**
    * True after setReflowMode and false after showPageAtZoom; it selects slot layout and block
    * drawing instead of scaled page content.
    */
   private boolean fixedLayout;
   /**
    * Display scale: a page measured at resolutionX units spans measured * scaleX / resolutionX
    * pixels, so a scaleX equal to resolutionX draws one pixel per unit.
    */
   public int scaleX;
   public int scaleY;
   private int currentPage;
   /**
    * Scale and page seen by the previous scrollTo; a difference makes it repaint the quick page
    * images.
    */
   private int lastScale;
   private int lastPage;
   /**
    * Number of the current page's draw elements already in the bitmap. A pass starts at this
    * index, and zero means start over.
    */
   private int renderedUpTo;
   /**
    * Length of the current page along the flow axis in reflow mode; zero means one view length.
    */
   private int contentExtent;
   /**
    * Size of page 1; pages not yet measured are assumed to have it.
    */
   private int defaultWidth;
   private int defaultHeight;
   /**
    * Smallest and largest measured sizes. The fit zooms use the maxima, and inverted-color margins
    * use the minima.
    */
   private int minWidth;
   private int maxWidth;
   private int minHeight;
   private int maxHeight;
   /**
    * Gap placed before each page along the flow axis and the inset across it; any nonzero value
    * turns on frames, shadows and the background fill.
    */
   private int marginX;
   private int marginY;
   private int viewWidth;
   private int viewHeight;
   /**
    * Content coordinate shown at the view's top-left corner.
    */
   private XYPoint scrollOffset = new XYPoint();
   /**
    * Cached result of getContentSize; zero in both fields means it must be recomputed.
    */
   private XYPoint contentSize = new XYPoint();
   /**
    * Reflow gap between a hit region's left edge and where fills and horizontal stops begin; twice
    * this gap is left above a vertical stop.
    */
   private int borderWidth = 5;
   private int mode = 0;
   /**
    * Part of the bitmap, in view coordinates, whose content is complete. It moves with the pixels
    * when scrolling and covers the whole view after a finished pass.
    */
   private XYRect dirtyRect = new XYRect();
   /**
    * View-coordinate areas still to render; scrollTo and resetRender rebuild it under its own
    * lock.
    */
   private Vector<XYRect> dirtyRegions = new Vector<>();
   /**
    * 1 puts pages at the left margin, 2 centers them, and any other value aligns them to the
    * right.
    */
   private int alignMode = 2;
   /**
    * Opaque ARGB fill outside the pages when no background drawable is set.
    */
   private int backgroundColor = -7829368;
   private PdfDocument document;
   private FontRegistry pageSource;
   /**
    * Physical screen size, used for the square bitmap and for computeDeviceFitZoom.
    */
   private int deviceWidth;
   private int deviceHeight;
   /**
    * Divisor for zoom values: zoomForMode turns a zoom z into zoomBase * z / 10000, and the fit
    * computations divide by zoomBase so that round trip yields a scale.
    */
   private int zoomBase;
   /**
    * Extra room subtracted from the view in the fit computations and in alignment.
    */
   private int padding;
   /**
    * Page rotation in degrees; 0, 90, 180 and 270 are handled.
    */
   private int rotation;
   /**
    * Bits read by the is* tests: 1 paged reflow, 2 isInvertedColors, 0x10000 isHorizontalFlow,
    * 0x20000 isVerticalLayout and 0x40000 isLandscapeLayout.
    */
   private int flags;
   /**
    * Units per inch-equivalent at which page sizes are requested from the source; the constructor
    * sets both to 300.
    */
   public int resolutionY;
   public int resolutionX;
   /**
    * Square off-screen bitmap. bitmapCanvas draws into it, scrollTo copies it to the screen, and
    * the render thread fills it.
    */
   private Bitmap pageBitmap;
   private Canvas bitmapCanvas;
   private Paint bitmapPaint;
   /**
    * Page count, read once from the source at construction.
    */
   private int pageCount;
   private Drawable background;
   /**
    * Color filled over the pages on top of the blitted bitmap; zero turns it off.
    */
   private int highlightColor;
   /**
    * 0 means idle, 1 means a pass is requested or running, and 2 means the thread should exit; it
    * is written and waited on under this object's monitor.
    */
   private int renderState;
   private Thread renderThread;

   /**
    * The order of steps matters: page sizes need pageSource and rotation, margins need the sizes,
    * and the render thread is started last, after every field it reads has been set.
    */
   public PdfPageLayout(PdfDocument document, FontRegistry pageSource, int deviceWidth, int deviceHeight, int zoomBase, int padding, int rotation, int flags, int alignMode, int backgroundColor, Drawable background, int highlightColor) {
      this.document = document;
      this.pageSource = pageSource;
      this.deviceWidth = deviceWidth;
      this.deviceHeight = deviceHeight;
      this.zoomBase = zoomBase;
      this.padding = padding;
      this.rotation = rotation;
      this.flags = flags;
      this.alignMode = alignMode;
      this.resolutionY = 300;
      this.resolutionX = 300;
      // The view size is still zero at this point, so the region queued here is empty until
      // setViewSize and a later reset.
      this.resetRender(true);
      // A square with the longer device side fits the view in either orientation without
      // reallocating.
      int bitmapSize = Math.max(this.deviceWidth, this.deviceHeight);
      // RGB_565 has no alpha channel, so everything drawn into the bitmap ends up opaque.
      this.pageBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.RGB_565);
      this.bitmapCanvas = new Canvas(this.pageBitmap);
      this.bitmapPaint = new Paint();
      this.bitmapPaint.setAntiAlias(true);
      this.bitmapPaint.setFilterBitmap(true);
      this.pageCount = this.pageSource.pageCount;
      this.initPageSizes();
      this.updateMargins();
      // Zero keeps the field's default color.
      if(backgroundColor != 0) {
         this.backgroundColor = backgroundColor;
      }

      if(background != null) {
         this.background = background;
      }

      this.highlightColor = highlightColor;
      this.renderState = 0;
      // The thread blocks in run until scrollTo requests a pass.
      this.renderThread = new Thread(this);
      this.renderThread.setPriority(5);
      this.renderThread.start();
   }

   /**
    * Paints the background around pages firstPage to lastPage by clipping those pages out. Nothing
    * is drawn when hasPageBorder is false.
    */
   private void drawBackgroundOutside(Canvas canvas, int firstPage, int lastPage) {
      if(this.hasPageBorder()) {
         Path path = new Path();

         while(firstPage <= lastPage) {
            RectF pageRect = this.getPageRect(firstPage, false).toRectF();
            // Widened by one pixel so the frame lines that scrollTo draws on the right and bottom
            // edges stay outside the filled area.
            ++pageRect.right;
            ++pageRect.bottom;
            path.addRect(pageRect, Path.Direction.CW);
            ++firstPage;
         }

         canvas.save();
         // The page rects are in content coordinates; this offset moves them into the bitmap's
         // view coordinates.
         path.offset((float)(-this.scrollOffset.x), (float)(-this.scrollOffset.y));
         canvas.clipPath(path, Region.Op.DIFFERENCE);
         if(this.background != null) {
            // Drawable.draw paints within the drawable's own bounds, and this class never sets
            // them.
            this.background.draw(canvas);
         } else {
            canvas.drawColor(this.backgroundColor);
         }

         canvas.restore();
      }

   }

   /**
    * Paints a quick image of one page at rect: either the source's cached bitmap of the page
    * scaled to fill, or a flat color. With clipToRegions the drawing is repeated once per dirty
    * region, clipped to it; otherwise it runs once without a clip. message is shown only for pages
    * the source reports as inverted or locked.
    */
   private void drawPage(Canvas canvas, XYRect rect, int page, boolean clipToRegions, String message) {
      Paint fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      Rect pageRect = rect.toRect();
      Bitmap bitmap;
      // In reflow mode no cached bitmap is used, so the page always gets the flat fill.
      if(this.fixedLayout) {
         bitmap = null;
      } else {
         bitmap = this.pageSource.getBitmap(page);
      }

      boolean inverted = this.pageSource.isInverted(page);
      boolean locked = this.pageSource.isLocked(page);
      if(this.fixedLayout) {
         this.pageSource.prepare(page);
      }

      Enumeration<XYRect> regions = this.dirtyRegions.elements();

      // The second condition lets the unclipped case enter once, and the break below ends it; with
      // clipping and no regions, nothing is drawn.
      while(regions.hasMoreElements() || !clipToRegions) {
         canvas.save();
         if(clipToRegions) {
            canvas.clipRect(regions.nextElement().toRect());
         }

         // Each rotation branch moves the origin to the corner where the rotated page's top-left
         // lands, and for 90 and 270 it swaps the target size, so the rotated bitmap exactly
         // covers rect.
         if(bitmap != null && !inverted && !locked) {
            RectF target = null;
            if(this.rotation == 0) {
               target = new RectF(0.0F, 0.0F, (float)rect.width, (float)rect.height);
               canvas.translate((float)(rect.x - this.scrollOffset.x), (float)(rect.y - this.scrollOffset.y));
            } else if(this.rotation == 90) {
               target = new RectF(0.0F, 0.0F, (float)rect.height, (float)rect.width);
               canvas.translate((float)(rect.x + rect.width - this.scrollOffset.x), (float)(rect.y - this.scrollOffset.y));
               canvas.rotate(90.0F);
            } else if(this.rotation == 180) {
               target = new RectF(0.0F, 0.0F, (float)rect.width, (float)rect.height);
               canvas.translate((float)(rect.x + rect.width - this.scrollOffset.x), (float)(rect.y + rect.height - this.scrollOffset.y));
               canvas.rotate(180.0F);
            } else if(this.rotation == 270) {
               target = new RectF(0.0F, 0.0F, (float)rect.height, (float)rect.width);
               canvas.translate((float)(rect.x - this.scrollOffset.x), (float)(rect.y + rect.height - this.scrollOffset.y));
               canvas.rotate(270.0F);
            }

            // FILL scales each axis independently, so a bitmap whose aspect ratio differs from
            // rect is stretched rather than letterboxed.
            RectF source = new RectF(0.0F, 0.0F, (float)bitmap.getWidth(), (float)bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
            Paint drawPaint = new Paint();
            // Drawing a recycled Bitmap throws, so isRecycled is checked while holding the
            // bitmap's monitor.
            synchronized(bitmap) {
               if(!bitmap.isRecycled()) {
                  canvas.drawBitmap(bitmap, matrix, drawPaint);
               }
            }
         } else {
            int color;
            // Inverted-color mode, clipped current pages and pages that are inverted or locked use
            // the source's background; only an unclipped plain page gets the fixed fill color.
            if(this.isInvertedColors()) {
               color = this.pageSource.renderState.backgroundColor;
            } else if(!clipToRegions && !inverted && !locked) {
               color = -3355444;
            } else {
               color = this.pageSource.renderState.backgroundColor;
            }

            fillPaint.setColor(color);
            // pageRect is in content coordinates, so only the scroll offset is undone, and the
            // page itself is not translated.
            canvas.translate((float)(-this.scrollOffset.x), (float)(-this.scrollOffset.y));
            canvas.drawRect(pageRect, fillPaint);
            if(message != null && (inverted || locked)) {
               Utils.drawCenteredText(canvas, pageRect, message);
            }
         }

         canvas.restore();
         if(!clipToRegions) {
            break;
         }
      }

   }

   /**
    * Draws every block of the current page's annotations into the bitmap, each with a fresh
    * RenderState and with rect passed to drawBlock. It never checks stopped, so once it starts it
    * draws every block.
    */
   private void renderPageElements(XYRect rect) {
      FontRegistry source = this.pageSource;
      int page = this.currentPage;
      PageAnnotations annotations = source.getPageAnnotations(page, false);
      Vector<ContentBlock> blocks;
      if(annotations != null) {
         blocks = annotations.getBlocks();
      } else {
         blocks = null;
      }

      if(blocks != null && blocks.size() > 0) {
         PageDrawer drawer = new PageDrawer(this.bitmapCanvas, this.bitmapPaint, this.pageBitmap);
         int count = blocks.size();

         for(int index = 0; index < count; ++index) {
            ContentBlock block = blocks.elementAt(index);
            drawer.drawBlock(block.left, block.top, block.right, block.bottom, rect, new RenderState());
            Enumeration<Object> elements = block.elements.elements();

            while(elements.hasMoreElements()) {
               Object element = elements.nextElement();
               if(element instanceof ReflowParagraph) {
                  // lastRun is kept across lines, so a run that continues onto the next line is
                  // drawn once; a run that comes back after a different one is drawn again.
                  TextRun lastRun = null;
                  for(LineNode line = ((ReflowParagraph)element).lines; line != null; line = line.prev) {
                     for(CharBox box = line.prevRef; box != null; box = box.next) {
                        // consecutive boxes share a run; draw each run once
                        if(box.run != lastRun) {
                           box.run.draw(drawer);
                           lastRun = box.run;
                        }
                     }
                  }
               } else if(element instanceof DividerGroup) {
                  Enumeration<CombDivider> dividers = ((DividerGroup)element).dividers.elements();
                  while(dividers.hasMoreElements()) {
                     dividers.nextElement().draw(drawer);
                  }
               } else if(element instanceof PageShapeGroup) {
                  Enumeration<PageShapeItem> items = ((PageShapeGroup)element).items.elements();
                  while(items.hasMoreElements()) {
                     items.nextElement().draw(drawer);
                  }
               }
            }
         }

      }
   }

   /**
    * Values 0 to 3 pick fit page, fit width, fit height or device fit; any other value is used as
    * the zoom. The result is zoomBase * zoom / 10000. Example: a view 1010 wide, padding 0, a
    * widest page of 2550 units and zoomBase 100. Fit width is 1000 * 300 * 100 / 2550 = 11764,
    * then 11764 * 100 / 100 = 11764, and 100 * 11764 / 10000 = 117, so that page draws 2550 * 117
    * / 300 = 994 pixels wide.
    */
   private int zoomForMode(int zoom) {
      if(zoom == 0) {
         zoom = this.computeFitPageZoom();
      } else if(zoom == 1) {
         zoom = this.computeFitWidthZoom();
      } else if(zoom == 2) {
         zoom = this.computeFitHeightZoom();
      } else if(zoom == 3) {
         zoom = this.computeDeviceFitZoom();
      }

      return this.zoomBase * zoom / 10000;
   }

   /**
    * Returns a page's rectangle in content pixels. measure is passed on to getOrLayoutPageRect, so
    * true fetches and caches the real size.
    */
   private XYRect getPageRect(int page, boolean measure) {
      XYRect rect = new XYRect();
      if(this.fixedLayout) {
         // In reflow mode every page is a view-sized slot, one margin apart, and the current page
         // is stretched to contentExtent, which pushes later pages along. Example: viewHeight 800,
         // marginY 5, current page 2 and extent 3000 give page 1 at y 5, page 2 at 810 with height
         // 3000, and page 3 at 5 + 805 * 2 + 2200 = 3815, which is 810 + 3000 + 5.
         if(this.isVerticalLayout()) {
            rect.width = this.viewWidth;
            int extent;
            if(this.contentExtent > 0) {
               extent = this.contentExtent;
            } else {
               extent = this.viewHeight;
            }

            if(page == this.currentPage) {
               rect.height = extent;
            } else {
               rect.height = this.viewHeight;
            }

            rect.x = 0;
            int margin = this.marginY;
            rect.y = margin + (this.viewHeight + margin) * (page - 1);
            if(page > this.currentPage) {
               rect.y = extent - this.viewHeight + rect.y;
            }
         } else {
            rect.height = this.viewHeight;
            int extent;
            if(this.contentExtent > 0) {
               extent = this.contentExtent;
            } else {
               extent = this.viewWidth;
            }

            if(page == this.currentPage) {
               rect.width = extent;
            } else {
               rect.width = this.viewWidth;
            }

            int margin = this.marginX;
            rect.x = margin + (this.viewWidth + margin) * (page - 1);
            rect.y = 0;
            if(page > this.currentPage) {
               rect.x = extent - this.viewWidth + rect.x;
            }
         }
      } else {
         // In scaled mode the cached size and offset, in resolution units, are scaled to pixels.
         XYRect pageRect = this.getOrLayoutPageRect(page, measure);
         int zoomY;
         int zoomX;
         boolean uniform;
         // In landscape layout, pages other than the current one use the scale from
         // getDefaultZoom, so a zoom changes only the current page.
         if(this.isLandscapeLayout()) {
            zoomX = zoomY = this.zoomForCurrentFit();
            uniform = true;
         } else {
            zoomX = this.scaleX;
            zoomY = this.scaleY;
            uniform = false;
         }

         if(page == this.currentPage) {
            rect.width = pageRect.width * this.scaleX / this.resolutionX;
            rect.height = pageRect.height * this.scaleY / this.resolutionY;
         } else {
            rect.width = pageRect.width * zoomX / this.resolutionX;
            rect.height = pageRect.height * zoomY / this.resolutionY;
         }

         if(this.isVerticalLayout()) {
            // With alignMode 2 a page is centered within the widest page's column, or within the
            // view if that lies further right; other values keep at least marginX on the left.
            if(this.alignMode == 1) {
               rect.x = this.marginX;
            } else if(this.alignMode == 2) {
               rect.x = Math.max((this.maxWidth - pageRect.width) / 2 * zoomX / this.resolutionX + this.marginX, (this.viewWidth - this.padding - rect.width) / 2);
            } else {
               rect.x = Math.max(this.marginX, this.viewWidth - this.padding - rect.width - this.marginX);
            }

            // The offset grows with the page number, and its product with the scale can exceed the
            // int range (1000 pages of 3300 units at scale 700 is about 2.3e9), so it is computed
            // in long. marginY * page puts one margin before every page, the first one included.
            rect.y = (int)((long)zoomX * (long)pageRect.y / (long)this.resolutionX) + this.marginY * page;
            // With inverted colors or a single page, a page shorter than the view is centered
            // vertically; a single narrow page with alignMode 2 is also centered horizontally.
            if((this.isInvertedColors() || this.pageCount == 1) && rect.height + this.marginY * 2 < this.viewHeight) {
               rect.y += (this.viewHeight - (rect.height + this.marginY * 2)) / 2;
               if(this.pageCount == 1 && rect.width + this.marginX * 2 < this.viewWidth && this.alignMode == 2) {
                  rect.x = (this.viewWidth - rect.width) / 2;
               }
            }
         } else {
            // Horizontal flow works the same way along x, with one marginX before each page.
            rect.x = (int)((long)pageRect.x * (long)zoomX / (long)this.resolutionX) + this.marginX * page;
            if(uniform) {
               // In landscape layout pages are centered vertically in the view, keeping at least
               // marginY above them.
               rect.y = Math.max(this.marginY, (this.viewHeight - this.padding - rect.height) / 2);
            } else {
               rect.y = Math.max((this.maxHeight - pageRect.height) / 2 * zoomY / this.resolutionY + this.marginY, (this.viewHeight - this.padding - rect.height) / 2);
            }

            if(uniform && this.currentPage > 0) {
               // The offsets were summed at the fit scale, but the current page is drawn at
               // scaleX, so later pages move right by the difference between its two widths.
               if(page > this.currentPage) {
                  XYRect current = this.getOrLayoutPageRect(this.currentPage, measure);
                  rect.x = current.width * this.scaleX / this.resolutionX - current.width * zoomX / this.resolutionX + rect.x;
               }

               // Adding scrollOffset.y keeps the other pages at the same height on screen while
               // the zoomed current page scrolls vertically.
               if(page != this.currentPage) {
                  rect.y += this.scrollOffset.y;
               }
            }
         }
      }

      return rect;
   }

   /**
    * Fills the rects of up to five pages around the one under the view with highlightColor, drawn
    * over the blitted bitmap, so the color's alpha decides how much of the pages shows through;
    * zero draws nothing.
    */
   private void drawHighlight(Canvas canvas) {
      if(this.highlightColor != 0) {
         int page = this.findPageAt((XYPoint)null);
         int first = Math.max(1, page - 2);
         int last = Math.min(this.pageCount, page + 2);
         Path path = new Path();

         while(first <= last) {
            RectF pageRect = this.getPageRect(first, false).toRectF();
            ++pageRect.right;
            ++pageRect.bottom;
            path.addRect(pageRect, Path.Direction.CW);
            ++first;
         }

         path.offset((float)(-this.scrollOffset.x), (float)(-this.scrollOffset.y));
         Paint paint = new Paint();
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(this.highlightColor);
         canvas.drawPath(path, paint);
      }

   }

   /**
    * Starting from page, moves forward while the next page begins before the view's far edge; it
    * returns page itself if the next page starts beyond the view.
    */
   private int findLastVisiblePage(int page) {
      if(this.isVerticalLayout()) {
         int bottom = this.scrollOffset.y + this.viewHeight;

         for(int next = page + 1; next <= this.pageCount && this.getPageRect(next, false).y < bottom; ++next) {
            page = next;
         }
      } else {
         int right = this.scrollOffset.x + this.viewWidth;

         for(int next = page + 1; next <= this.pageCount && this.getPageRect(next, false).x < right; ++next) {
            page = next;
         }
      }

      return page;
   }

   /**
    * Chooses margins for the layout mode. In scaled inverted-color mode the narrowest page at the
    * fit-page scale is centered across the view, with a minimum of 40. Example: scale 117,
    * narrowest page 2550 and view 1100 give a width of 117 * 2550 / 300 = 994 and marginX = (1100
    * - 994) / 2 = 53.
    */
   private void updateMargins() {
      if(this.fixedLayout) {
         this.marginX = 0;
         if(this.isInvertedColors()) {
            this.marginY = 0;
         } else {
            this.marginY = 5;
         }
      } else if(this.isInvertedColors()) {
         int zoom = this.zoomForMode(0);
         if(this.isHorizontalFlow()) {
            int width = zoom * this.minWidth / this.resolutionX;
            this.marginX = (this.viewWidth - width) / 2;
            this.marginX = Math.max(this.marginX, 40);
            this.marginY = 5;
         } else {
            int height = zoom * this.minHeight / this.resolutionY;
            this.marginY = (this.viewHeight - height) / 2 + 4;
            this.marginY = Math.max(this.marginY, 40);
            this.marginX = 5;
         }
      } else {
         this.marginY = 5;
         this.marginX = 5;
      }

      // With neither a background color nor a drawable, pages get no vertical gap.
      if(this.backgroundColor == 0 && this.background == null) {
         this.marginY = 0;
      }

   }

   /**
    * Reallocates the cache, so every page is measured again when first needed. Page 1 becomes the
    * default, minimum and maximum, and pages 2 to 10 are measured at once so that the min and max
    * sizes already include them.
    */
   private void initPageSizes() {
      this.pageRects = new XYRect[this.pageCount + 1];
      // The comparisons inside this call use the previous defaults and limits; the assignments
      // below replace them with page 1's size.
      XYRect first = this.getOrLayoutPageRect(1, true);
      int width = first.width;
      this.maxWidth = width;
      this.minWidth = width;
      this.defaultWidth = width;
      int height = first.height;
      this.maxHeight = height;
      this.minHeight = height;
      this.defaultHeight = height;
      int last = Math.min(10, this.pageCount);

      for(int page = 2; page <= last; ++page) {
         this.getOrLayoutPageRect(page, true);
      }

   }

   /**
    * Zeroing both fields makes getContentSize recompute on its next call.
    */
   private void resetContentSize() {
      XYPoint size = this.contentSize;
      this.contentSize.y = 0;
      size.x = 0;
   }

   /**
    * stopped is set before taking the monitor. The render thread holds the monitor for a whole
    * pass, so this makes the pass end early and then lets this call in. Leaving renderState at 0
    * means no new pass runs until scrollTo asks again.
    */
   private void requestRedraw() {
      this.stopped = true;
      synchronized(this) {
         this.renderState = 0;
         this.notify();
      }
   }

   // Renders the pending dirty regions of the current page into the off-screen bitmap.
   private void renderDirtyRegions() {
      // Cleared by the caller before the pass is requested. requestRedraw or destroy can set it at
      // any moment, and every loop below checks it so that a pass can stop part way.
      int drawnCount = 0;
      XYRect pageRect = this.getPageRect(this.currentPage, false);
      Rect pageClip = pageRect.toRect();
      // Inset by one pixel so region drawing leaves the frame lines drawn by scrollTo intact.
      if(this.hasPageBorder()) {
         pageClip.inset(1, 1);
      }

      pageClip.offset(-this.scrollOffset.x, -this.scrollOffset.y);
      PageDrawer drawer = new PageDrawer(this.bitmapCanvas, this.bitmapPaint, this.pageBitmap, this);
      Enumeration<XYRect> regions = this.dirtyRegions.elements();

      // Each region is drawn on its own under its own clip, and the loop ends early once stopped
      // is set.
      while(regions.hasMoreElements() && !this.stopped) {
         // The save count is restored in finally, so a failure part way through leaves no stray
         // clip or transform for the next region.
         int saveCount = this.bitmapCanvas.getSaveCount();
         try {
            this.bitmapCanvas.save();
            // Copied so the coordinate changes below do not alter the queued region.
            XYRect region = new XYRect(regions.nextElement());
            this.bitmapCanvas.clipRect(region.toRect());
            this.bitmapCanvas.clipRect(pageClip);
            // For rotated pages in scaled mode the canvas is turned as in drawPage, and the region
            // is mapped into the unrotated page's coordinates. Example at 90 degrees with the page
            // at (100, 50), sized 600x800, and no scroll: the view region (200, 100, 50, 40)
            // becomes (50, 450, 40, 50).
            if(this.rotation != 0 && !this.fixedLayout) {
               // map the region into the rotated page's coordinates
               if(this.rotation == 90) {
                  this.bitmapCanvas.translate((float)(pageRect.x + pageRect.width - this.scrollOffset.x), (float)(pageRect.y - this.scrollOffset.y));
                  this.bitmapCanvas.rotate(90.0F);
                  int x = region.x;
                  region.x = region.y - pageRect.y + this.scrollOffset.y;
                  region.y = pageRect.x + pageRect.width - this.scrollOffset.x - x - region.width;
                  int width = region.width;
                  region.width = region.height;
                  region.height = width;
               } else if(this.rotation == 180) {
                  this.bitmapCanvas.translate((float)(pageRect.x + pageRect.width - this.scrollOffset.x), (float)(pageRect.y + pageRect.height - this.scrollOffset.y));
                  this.bitmapCanvas.rotate(180.0F);
                  region.x = pageRect.x - this.scrollOffset.x + pageRect.width - region.x - region.width;
                  region.y = pageRect.y - this.scrollOffset.y + pageRect.height - region.y - region.height;
               } else if(this.rotation == 270) {
                  this.bitmapCanvas.translate((float)(pageRect.x - this.scrollOffset.x), (float)(pageRect.y + pageRect.height - this.scrollOffset.y));
                  this.bitmapCanvas.rotate(270.0F);
                  int x = region.x;
                  region.x = pageRect.y + pageRect.height - this.scrollOffset.y - region.y - region.height;
                  region.y = x - pageRect.x + this.scrollOffset.x;
                  int width = region.width;
                  region.width = region.height;
                  region.height = width;
               }
            } else {
               // Unrotated: translate to the page origin and move the region into page coordinates
               // with the same shift.
               int dx = pageRect.x - this.scrollOffset.x;
               int dy = pageRect.y - this.scrollOffset.y;
               this.bitmapCanvas.translate((float)dx, (float)dy);
               region.offset(-dx, -dy);
            }

            // Reflow: walk the hit regions in content order, first painting block fills and then
            // drawing the items that overlap the region.
            if(this.fixedLayout) {
               int lastFilledBlock = -1;
               int lastDrawnBlock = -1;
               int regionRight = region.x + region.width;
               int regionBottom = region.y + region.height;
               Vector<ContentBlock> blocks = this.pageSource.getBlocks(this.currentPage);
               if(blocks != null) {
                  int count = this.hitRegions.size();

                  for(int index = 0; index < count && !this.stopped; ++index) {
                     PageRegion hit = this.hitRegions.elementAt(index);
                     ContentBlock block = blocks.elementAt(hit.blockIndex);
                     // Fills are painted only when the page background is -1, which as ARGB is
                     // opaque white; lastFilledBlock makes each block's fill be handled once.
                     if(this.pageSource.renderState.backgroundColor == -1 && hit.blockIndex > lastFilledBlock) {
                        lastFilledBlock = hit.blockIndex;
                        // A fill whose RGB part is white is skipped, whatever its alpha.
                        if((block.fillColor & 0xffffff) != 16777215) {
                           // fill consecutive blocks of the same color column by column
                           Paint paint = new Paint();
                           paint.setColor(block.fillColor | 0xff000000);
                           paint.setStyle(Paint.Style.FILL);
                           int left = hit.left;
                           int top = hit.top;
                           int bottom = hit.bottom;

                           // Later hit regions of blocks with the same fill extend the strip
                           // downward while they share its left edge; a new left edge flushes the
                           // strip and starts another, and a block with a different fill ends the
                           // run. Each strip spans viewWidth, starting borderWidth left of its
                           // region.
                           for(int next = index + 1; next < count; ++next) {
                              PageRegion following = this.hitRegions.elementAt(next);
                              if(following.blockIndex != lastFilledBlock) {
                                 if(blocks.elementAt(following.blockIndex).fillColor != block.fillColor) {
                                    break;
                                 }

                                 lastFilledBlock = following.blockIndex;
                              }

                              if(following.left == left) {
                                 bottom = following.bottom;
                              } else {
                                 this.bitmapCanvas.drawRect((float)(left - this.borderWidth), (float)top, (float)(left - this.borderWidth + this.viewWidth), (float)bottom, paint);
                                 left = following.left;
                                 top = following.top;
                                 bottom = following.bottom;
                              }
                           }

                           this.bitmapCanvas.drawRect((float)(left - this.borderWidth), (float)top, (float)(left - this.borderWidth + this.viewWidth), (float)bottom, paint);
                        }
                     }

                     // An overlap test with inclusive edges, so a hit region that only touches the
                     // area is also drawn.
                     if(hit.right >= region.x && hit.bottom >= region.y && hit.left <= regionRight && hit.top <= regionBottom) {
                        // Kind 0 is one ShapeBlock item, drawn at unit scale; its line rects use
                        // the first run's color made opaque.
                        if(hit.kind == 0) {
                           drawer.drawBlock(1, 1, 0, 0, region, this.pageSource.renderState);
                           ShapeBlock shape = (ShapeBlock)block.elements.elementAt(hit.itemIndex);
                           Enumeration<TextRun> runs = shape.runs.elements();
                           while(runs.hasMoreElements()) {
                              runs.nextElement().draw(drawer);
                           }

                           if(shape.lineRects != null) {
                              TextRun firstRun = shape.runs.firstElement();
                              this.bitmapPaint.setColor(firstRun.color | 0xff000000);
                              Enumeration<XYRect> lineRects = shape.lineRects.elements();
                              while(lineRects.hasMoreElements()) {
                                 XYRect lineRect = lineRects.nextElement();
                                 this.bitmapCanvas.drawRect((float)lineRect.x, (float)lineRect.y, (float)(lineRect.x + lineRect.width), (float)(lineRect.y + lineRect.height), this.bitmapPaint);
                              }
                           }
                        } else if(hit.kind == 1 && hit.blockIndex > lastDrawnBlock) {
                           lastDrawnBlock = hit.blockIndex;
                           drawer.drawBlock(block.left, block.top, block.right, block.bottom, region, this.pageSource.renderState);
                           Enumeration<Object> elements = block.elements.elements();

                           while(elements.hasMoreElements()) {
                              Object element = elements.nextElement();
                              if(element instanceof ReflowParagraph) {
                                 TextRun lastRun = null;
                                 for(LineNode line = ((ReflowParagraph)element).lines; line != null; line = line.prev) {
                                    for(CharBox box = line.prevRef; box != null; box = box.next) {
                                       if(box.run != lastRun) {
                                          box.run.draw(drawer);
                                          lastRun = box.run;
                                       }
                                    }
                                 }
                              } else if(element instanceof DividerGroup) {
                                 Enumeration<CombDivider> dividers = ((DividerGroup)element).dividers.elements();
                                 while(dividers.hasMoreElements()) {
                                    dividers.nextElement().draw(drawer);
                                 }
                              } else if(element instanceof PageShapeGroup) {
                                 Enumeration<PageShapeItem> items = ((PageShapeGroup)element).items.elements();
                                 while(items.hasMoreElements()) {
                                    items.nextElement().draw(drawer);
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Annotation blocks are drawn after the content, on top of it, and only when the
                  // page has content blocks.
                  this.renderPageElements(region);
               }
            } else {
               // Scaled mode: set the page's scale and draw the source's elements from
               // renderedUpTo onward, so a pass queued by resetRender(false) adds only the new
               // elements over what the bitmap already holds.
               this.pageSource.prepare(this.currentPage);
               drawer.drawBlock(this.scaleX, this.resolutionX, 0, 0, region, this.pageSource.renderState);
               Vector<AnnotDrawElement> elements = this.pageSource.getDrawElements(this.currentPage);
               if(elements != null && elements.size() > 0) {
                  // On a fresh start, a page that has a cached bitmap is first cleared to the
                  // background inside the clip, which removes the quick image drawPage painted
                  // there.
                  if(this.renderedUpTo == 0 && this.pageSource.getBitmap(this.currentPage) != null) {
                     this.bitmapCanvas.drawColor(this.pageSource.renderState.backgroundColor);
                  }

                  drawnCount = elements.size();
                  if(drawnCount > 0) {
                     // A trailing PageShapeItem with bit 4 set is left out of drawnCount and has the
                     // bit cleared, so it is skipped in this pass. renderedUpTo then stops just
                     // before it, so the next pass draws it. It is held back only once.
                     AnnotDrawElement last = elements.lastElement();
                     if(last instanceof PageShapeItem) {
                        PageShapeItem item = (PageShapeItem)last;
                        if((item.flags & 4) == 4) {
                           item.flags &= ~4;
                           --drawnCount;
                        }
                     }
                  }

                  for(int index = this.renderedUpTo; index < drawnCount && !this.stopped; ++index) {
                     elements.elementAt(index).draw(drawer);
                  }
               }
            }
         } catch (Exception e) {
            System.out.println("RenderContext: Rendering Exception");
         } catch (Error e) {
            System.out.println("RenderContext: Rendering Error");
         } finally {
            this.bitmapCanvas.restoreToCount(saveCount);
         }
      }

      // A finished pass records its progress, drops the regions, marks the whole view complete and
      // tells the document. A stopped pass resets renderedUpTo so the next pass draws every
      // element again.
      if(!this.stopped) {
         this.renderedUpTo = drawnCount;
         this.dirtyRegions.removeAllElements();
         this.dirtyRect.set(0, 0, this.viewWidth, this.viewHeight);
         if(this.document != null) {
            this.document.onRenderStep(12, this.currentPage);
         }
      } else {
         this.renderedUpTo = 0;
      }

   }

   /**
    * Any margin means pages are separated, which turns on frames, shadows, the background fill and
    * the one-pixel clip inset.
    */
   private boolean hasPageBorder() {
      return this.marginX > 0 || this.marginY > 0;
   }

   /**
    * The scale that pages other than the current one use in landscape layout.
    */
   private int zoomForCurrentFit() {
      return this.zoomForMode(this.getDefaultZoom());
   }

   /**
    * Starts at findPageAt's page, steps back until a page ends at or before the view's leading
    * edge, then scans forward to the first page that ends past that edge; it falls back to 1.
    */
   private int findFirstVisiblePage() {
      int page = this.findPageAt((XYPoint)null);
      if(this.isVerticalLayout()) {
         int top = this.scrollOffset.y;

         while(page > 0) {
            XYRect rect = this.getPageRect(page, false);
            if(rect.y + rect.height <= top) {
               break;
            }

            --page;
         }

         for(page = page > 0 ? page : 1; page <= this.pageCount; ++page) {
            XYRect rect = this.getPageRect(page, false);
            if(rect.y + rect.height > top) {
               return page;
            }
         }
      } else {
         int left = this.scrollOffset.x;

         while(page > 0) {
            XYRect rect = this.getPageRect(page, false);
            if(rect.x + rect.width <= left) {
               break;
            }

            --page;
         }

         for(page = page > 0 ? page : 1; page <= this.pageCount; ++page) {
            XYRect rect = this.getPageRect(page, false);
            if(rect.x + rect.width > left) {
               return page;
            }
         }
      }

      return 1;
   }

   /**
    * Returns the fit-width zoom value, in the units zoomForMode accepts.
    */
   public final int getDefaultZoom() {
      this.computeFitPageZoom();
      return this.computeFitWidthZoom();
   }

   /**
    * Fit-page zoom for one page's measured size (measuring it if needed), leaving 10 pixels plus
    * padding on each axis.
    */
   public final int computeZoomForPage(int page) {
      XYRect rect = this.getOrLayoutPageRect(page, true);
      return Math.min((this.viewWidth - 10 - this.padding) * this.resolutionX * 100 / rect.width, (this.viewHeight - 10 - this.padding) * this.resolutionY * 100 / rect.height) * 100 / this.zoomBase;
   }

   /**
    * Fit for a given size in resolution units. Each axis's fit is reduced by padding once more
    * when the other axis would then overflow the view, and the smaller of the two wins.
    */
   public final int computeZoomForSize(int width, int height) {
      int availableWidth = this.viewWidth - 10 - this.padding;
      int widthZoom = this.resolutionX * availableWidth * 100 / width;
      if(height * widthZoom / (this.resolutionX * 100) > this.viewHeight) {
         widthZoom = (availableWidth - this.padding) * this.resolutionX * 100 / width;
      }

      int availableHeight = this.viewHeight - 10 - this.padding;
      int heightZoom = this.resolutionY * availableHeight * 100 / height;
      if(width * heightZoom / (this.resolutionY * 100) > this.viewWidth) {
         heightZoom = (availableHeight - this.padding) * this.resolutionY * 100 / height;
      }

      return Math.min(widthZoom * 100 / this.zoomBase, heightZoom * 100 / this.zoomBase);
   }

   /**
    * Returns the page whose span holds the view's center, with half a margin of slack on each
    * side. At the start (top within marginY) it returns 1, and near the end (within one view plus
    * a margin of the content end) the last page. The search steps back from currentPage to a page
    * wholly before top, then goes forward; it returns 1 if no page matches. Example: viewHeight
    * 800 and top 2000 test the center 2400.
    */
   public final int findPageAt(XYPoint point) {
      int result = 1;
      if(this.isVerticalLayout()) {
         int top;
         if(point == null) {
            top = this.scrollOffset.y;
         } else {
            top = point.y;
         }

         if(top > this.marginY) {
            if(top < this.getContentSize().y - this.viewHeight - this.marginY) {
               int center = this.viewHeight / 2 + top;
               int slack = this.marginY / 2;
               int page = this.currentPage;

               while(true) {
                  if(page <= 0) {
                     page = 1;
                     break;
                  }

                  XYRect rect = this.getPageRect(page, false);
                  if(rect.y + rect.height + slack <= top) {
                     break;
                  }

                  --page;
               }

               for(; page <= this.pageCount; ++page) {
                  XYRect rect = this.getPageRect(page, false);
                  if(center >= rect.y - slack && center <= rect.y + rect.height + slack) {
                     return page;
                  }
               }

               return result;
            }

            result = this.pageCount;
         }
      } else {
         int left;
         if(point == null) {
            left = this.scrollOffset.x;
         } else {
            left = point.x;
         }

         if(left > this.marginX) {
            if(left < this.getContentSize().x - this.viewWidth - this.marginX) {
               int center = this.viewWidth / 2 + left;
               int slack = this.marginX / 2;
               int page = this.currentPage;

               while(true) {
                  if(page <= 0) {
                     page = 1;
                     break;
                  }

                  XYRect rect = this.getPageRect(page, false);
                  if(rect.x + rect.width + slack <= left) {
                     break;
                  }

                  --page;
               }

               for(; page <= this.pageCount; ++page) {
                  XYRect rect = this.getPageRect(page, false);
                  if(center >= rect.x - slack && center <= rect.x + rect.width + slack) {
                     return page;
                  }
               }

               return result;
            }

            result = this.pageCount;
         }
      }

      return result;
   }

   /**
    * Origin of the current page in content pixels; reflow scroll stops are measured from it.
    */
   public final XYPoint getCurrentPageOrigin() {
      XYRect rect = this.getPageRect(this.currentPage, false);
      return new XYPoint(rect.x, rect.y);
   }

   /**
    * Reflow scroll stops; hit-region coordinates are relative to the page, so the page origin is
    * added. Vertically, the first region in list order that reaches below the view's bottom and
    * whose top, less twice borderWidth, lies below point sets the stop, leaving that gap above the
    * region. Horizontally, the first region that starts right of the view sets a stop borderWidth
    * before it. Returns null when nothing qualifies or there are no hit regions.
    */
   public final XYPoint getNextScrollStop(XYPoint point) {
      if(this.hitRegions != null && this.hitRegions.size() > 0) {
         XYRect pageRect = this.getPageRect(this.currentPage, false);
         if(this.isVerticalLayout()) {
            int bottom = point.y + this.viewHeight;
            int count = this.hitRegions.size();

            for(int index = 0; index < count; ++index) {
               PageRegion region = this.hitRegions.elementAt(index);
               if(region.bottom + pageRect.y > bottom && region.top + pageRect.y - this.borderWidth * 2 > point.y) {
                  return new XYPoint(pageRect.x, region.top + pageRect.y - this.borderWidth * 2);
               }
            }

            return null;
         }

         int right = point.x + this.viewWidth;
         int count = this.hitRegions.size();

         for(int index = 0; index < count; ++index) {
            PageRegion region = this.hitRegions.elementAt(index);
            if(region.left + pageRect.x > right) {
               return new XYPoint(region.left + pageRect.x - this.borderWidth, pageRect.y);
            }
         }
      }

      return null;
   }

   public final XYRect getPageBounds(int page) {
      return this.getPageRect(page, false);
   }

   /**
    * Returns the cached rect in resolution units. With measure false and no cache entry, it
    * returns a default-size estimate that is not stored. The position along the flow axis follows
    * the previous page, or is summed over earlier pages, counting unmeasured ones at the default
    * length.
    */
   public final XYRect getOrLayoutPageRect(int page, boolean measure) {
      XYRect rect;
      if(this.pageRects[page] != null) {
         rect = this.pageRects[page];
      } else {
         rect = new XYRect();
         if(measure) {
            // 90 and 270 degree rotations swap the measured width and height.
            PixelPageSize size = this.pageSource.getPageSize(page, this.resolutionX, this.resolutionY);
            rect.width = size.width;
            rect.height = size.height;
            if(this.rotation == 90 || this.rotation == 270) {
               int width = rect.width;
               rect.width = rect.height;
               rect.height = width;
            }

            this.pageRects[page] = rect;
         } else {
            rect.width = this.defaultWidth;
            rect.height = this.defaultHeight;
         }

         // Example: defaultHeight 3300, page 1 cached at 0 and page 3 cached at 6600. Measuring
         // page 2 at 2000 tall puts it at 3300, and because its height differs from the default,
         // page 3 moves to 5300.
         if(this.isVerticalLayout()) {
            if(this.pageRects[page - 1] != null) {
               XYRect previous = this.pageRects[page - 1];
               rect.y = previous.y + previous.height;
            } else {
               for(int index = 1; index < page; ++index) {
                  XYRect previous = this.pageRects[index];
                  if(previous != null) {
                     rect.y = previous.y + previous.height;
                  } else {
                     rect.y += this.defaultHeight;
                  }
               }
            }

            // A size other than the default shifts every cached later page, counting uncached ones
            // at the default length; earlier entries are left as they are.
            if(rect.height != this.defaultHeight) {
               int position = rect.y + rect.height;

               for(int index = page + 1; index < this.pageRects.length; ++index) {
                  XYRect following = this.pageRects[index];
                  if(following != null) {
                     following.y = position;
                     position += following.height;
                  } else {
                     position += this.defaultHeight;
                  }
               }
            }
         } else {
            if(this.pageRects[page - 1] != null) {
               XYRect previous = this.pageRects[page - 1];
               rect.x = previous.x + previous.width;
            } else {
               for(int index = 1; index < page; ++index) {
                  XYRect previous = this.pageRects[index];
                  if(previous != null) {
                     rect.x = previous.x + previous.width;
                  } else {
                     rect.x += this.defaultWidth;
                  }
               }
            }

            if(rect.width != this.defaultWidth) {
               int position = rect.x + rect.width;

               for(int index = page + 1; index < this.pageRects.length; ++index) {
                  XYRect following = this.pageRects[index];
                  if(following != null) {
                     following.x = position;
                     position += following.width;
                  } else {
                     position += this.defaultWidth;
                  }
               }
            }
         }

         // A size off the default or outside the known range invalidates the content size and
         // widens the min or max; a new minimum width also recomputes margins, which can depend on
         // it.
         if(rect.width != this.defaultWidth || rect.height != this.defaultHeight || rect.width < this.minWidth || rect.width > this.maxWidth || rect.height < this.minHeight || rect.height > this.maxHeight) {
            this.resetContentSize();
            if(rect.width < this.minWidth) {
               this.minWidth = rect.width;
               this.updateMargins();
            } else if(rect.width > this.maxWidth) {
               this.maxWidth = rect.width;
            }

            if(rect.height < this.minHeight) {
               this.minHeight = rect.height;
            } else if(rect.height > this.maxHeight) {
               this.maxHeight = rect.height;
            }
         }
      }

      return rect;
   }

   public final void clearBackground() {
      this.background = null;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Switches to scaled mode at zoom (0 to 3 pick a fit, as in zoomForMode) with page as the
    * current page. The bitmap is not reset here.
    */
   public final void showPageAtZoom(int zoom, int page) {
      this.fixedLayout = false;
      this.currentPage = page;
      int scale = this.zoomForMode(zoom);
      this.scaleY = scale;
      this.scaleX = scale;
      this.updateMargins();
      this.resetContentSize();
   }

   /**
    * Switches to reflow mode; zoom is scaled as in zoomForMode, but without the fit modes. With
    * layout, the page's blocks are laid out to width by height and the extent they need is kept;
    * without it the extent is 0 and the hit regions are dropped. The hit regions must be built
    * before getEndScrollPosition runs below.
    */
   public final void setReflowMode(int zoom, int page, int width, int height, boolean layout) {
      this.fixedLayout = true;
      this.currentPage = page;
      this.scaleX = this.scaleY = this.zoomBase * zoom / 10000;
      this.updateMargins();
      if(!layout) {
         this.contentExtent = 0;
         this.hitRegions = null;
      } else {
         PageAnnotations annotations = this.pageSource.getPageAnnotations(page, false);
         if(annotations != null) {
            this.contentExtent = annotations.layoutBlocks(width, height, this.borderWidth, this.scaleX, this.resolutionX, this.zoomBase, this.flags);
         } else {
            this.contentExtent = 0;
         }

         this.pageSource.updatePageSize(page, this.scaleX, this.resolutionX);
      }

      boolean paged = (this.flags & 1) == 1;
      boolean vertical = this.isVerticalLayout();
      if(this.contentExtent > 0) {
         Vector<ContentBlock> blocks = this.pageSource.getBlocks(page);
         this.hitRegions = new Vector<>(100, 50);
         int blockIndex = 0;
         Enumeration<ContentBlock> blockEnum = blocks.elements();

         while(blockEnum.hasMoreElements()) {
            ContentBlock block = blockEnum.nextElement();
            // Type 1 blocks add one kind 0 region per ShapeBlock; itemIndex counts every element,
            // so it indexes block.elements directly.
            if(block.type == 1) {
               int itemIndex = 0;
               Enumeration<Object> elements = block.elements.elements();

               while(elements.hasMoreElements()) {
                  Object element = elements.nextElement();
                  if(element instanceof ShapeBlock) {
                     ShapeBlock shape = (ShapeBlock)element;
                     PageRegion region = new PageRegion(shape.left, shape.top, shape.right, shape.bottom, 0, blockIndex, itemIndex);
                     this.hitRegions.addElement(region);
                  }

                  ++itemIndex;
               }
            } else if(block.type == 2 || block.type == 3) {
               // In paged vertical mode a type 2 or 3 block is cut into 20-unit slices, so scroll
               // stops are at most 20 units apart. Example: top 100 and bottom 145 give (45 + 19)
               // / 20 = 3 slices, 100-120, 120-140 and 140-160, the last one passing the bottom.
               if(paged && vertical) {
                  // split into slices of 20 units
                  int sliceCount = (block.regionBottom - block.regionTop + 20 - 1) / 20;
                  int sliceTop = block.regionTop;

                  for(int slice = 0; slice < sliceCount; ++slice) {
                     PageRegion region = new PageRegion(block.regionLeft, sliceTop, block.regionRight, sliceTop + 20, 1, blockIndex, slice);
                     this.hitRegions.addElement(region);
                     sliceTop += 20;
                  }
               } else {
                  PageRegion region = new PageRegion(block.regionLeft, block.regionTop, block.regionRight, block.regionBottom, 1, blockIndex, 0);
                  this.hitRegions.addElement(region);
               }
            }

            ++blockIndex;
         }
      }

      // Paged: the vertical extent is at least one view less both margins, and the horizontal
      // extent is rounded up to whole view widths, with at least one (2500 with width 1000 becomes
      // 3000). Unpaged: it runs from the page origin to the last scroll stop plus one view, so the
      // last stop still shows a full view.
      if(paged) {
         if(vertical) {
            this.contentExtent = Math.max(this.contentExtent, height - this.marginY * 2);
         } else {
            this.contentExtent = Math.max(1, (this.contentExtent + width - 1) / width) * width;
         }
      } else {
         XYPoint start = this.getCurrentPageOrigin();
         XYPoint end = this.getEndScrollPosition();
         if(vertical) {
            this.contentExtent = end.y - start.y + height;
         } else {
            this.contentExtent = end.x - start.x + width;
         }
      }

      this.resetContentSize();
   }

   /**
    * Draws the visible pages' vector content and page fields straight to canvas, bypassing the
    * bitmap; it does nothing in reflow mode. The bounds passed to drawBlock are at least 10000
    * pixels each way.
    */
   public final void drawPages(Canvas canvas) {
      if(!this.fixedLayout) {
         Paint paint = new Paint();
         PageDrawer drawer = new PageDrawer(canvas, paint, (Bitmap)null);
         // Both bounds are scaled with scaleX and resolutionX.
         XYRect bounds = new XYRect(0, 0, Math.max(this.maxWidth * this.scaleX / this.resolutionX, 10000), Math.max(this.maxHeight * this.scaleX / this.resolutionX, 10000));
         int page = this.findFirstVisiblePage();
         int lastVisible = this.findLastVisiblePage(page);

         while(page <= lastVisible) {
            XYRect rect = this.getPageRect(page, false);
            canvas.save();
            // The same corner-and-rotate mapping as drawPage.
            if(this.rotation == 0) {
               canvas.translate((float)(rect.x - this.scrollOffset.x), (float)(rect.y - this.scrollOffset.y));
            } else if(this.rotation == 90) {
               canvas.translate((float)(rect.x + rect.width - this.scrollOffset.x), (float)(rect.y - this.scrollOffset.y));
               canvas.rotate(90.0F);
            } else if(this.rotation == 180) {
               canvas.translate((float)(rect.x + rect.width - this.scrollOffset.x), (float)(rect.y + rect.height - this.scrollOffset.y));
               canvas.rotate(180.0F);
            } else if(this.rotation == 270) {
               canvas.translate((float)(rect.x - this.scrollOffset.x), (float)(rect.y + rect.height - this.scrollOffset.y));
               canvas.rotate(270.0F);
            }

            boolean isCurrent = page == this.currentPage;
            int zoom;
            if(this.isLandscapeLayout() && !isCurrent) {
               zoom = this.zoomForCurrentFit();
            } else {
               zoom = this.scaleX;
            }

            drawer.drawBlock(zoom, this.resolutionX, 0, 0, bounds, new RenderState());
            // The page content first, then the page's annotations and fields over it.
            Vector<AnnotDrawElement> content = this.pageSource.getDrawElements(page);
            for(int index = 0; content != null && index < content.size(); ++index) {
               content.elementAt(index).draw(drawer);
            }

            Vector<AnnotDrawElement> elements = this.pageSource.document.getPageFields(page);
            int count = elements.size();

            for(int index = 0; index < count; ++index) {
               elements.elementAt(index).draw(drawer);
            }

            canvas.restore();
            ++page;
         }

      }
   }

   // Scrolls the off-screen bitmap to the given position, reusing already rendered content.
   public final void scrollTo(Canvas canvas, XYPoint point, String message, boolean deferRender) {
      // While currentPage is 0 nothing is shifted or rendered, but the existing bitmap is still
      // blitted.
      if(this.currentPage != 0) {
         // Stops and waits out any running pass before the bitmap is touched.
         this.requestRedraw();
         synchronized(this.dirtyRegions) {
            // dx and dy are how far the content moves within the view: scrolling down by 300 gives
            // dy = -300.
            int dx = this.scrollOffset.x - point.x;
            int dy = this.scrollOffset.y - point.y;
            // Only content that is already complete (dirtyRect) is worth moving.
            if((dx != 0 || dy != 0) && this.dirtyRect.width != 0 && this.dirtyRect.height != 0) {
               XYRect viewRect = new XYRect(0, 0, this.viewWidth, this.viewHeight);
               if(this.dirtyRect.width != 0 && this.dirtyRect.height != 0) {
                  XYRect valid = this.dirtyRect;
                  Rect source = valid.toRect();
                  Rect target = new Rect(source);
                  target.offset(dx, dy);
                  // Moving down, or right on the same row, puts the target after the source in the
                  // same bitmap, so the copy runs in strips from the far end, each no longer than
                  // the shift. Example: a complete height of 800 and dy 300 copy rows 500-800 to
                  // 800-1100, then 200-500 to 500-800, then 0-200 to 300-500.
                  if(dy >= 0 && (dy != 0 || dx >= 0)) {
                     // copy in strips so that overlapping source and target do not corrupt each other
                     if(dy == 0 && dx >= 0) {
                        source.left = source.right;
                        target.left = target.right;

                        do {
                           int step = Math.min(dx, source.left - valid.x);
                           source.left -= step;
                           target.left -= step;
                           this.bitmapCanvas.drawBitmap(this.pageBitmap, source, target, null);
                           source.right = source.left;
                           target.right = target.left;
                        } while(source.left > valid.x);
                     } else {
                        source.top = source.bottom;
                        target.top = target.bottom;

                        do {
                           int step = Math.min(dy, source.top - valid.y);
                           source.top -= step;
                           target.top -= step;
                           this.bitmapCanvas.drawBitmap(this.pageBitmap, source, target, null);
                           source.bottom = source.top;
                           target.bottom = target.top;
                        } while(source.top > valid.y);
                     }
                  } else {
                     // Moving up or left copies in a single call.
                     this.bitmapCanvas.drawBitmap(this.pageBitmap, source, target, null);
                  }

                  // The complete area follows the pixels and is cut to the view.
                  this.dirtyRect.offset(dx, dy);
                  this.dirtyRect.intersect(viewRect);
               }

               // When the complete area sits in a corner of the view and reaches the two edges
               // there, the rest of the view is exactly one side strip plus one top or bottom
               // strip, and these replace the list. Example: a 1000x800 view scrolled down 300
               // leaves (0, 0, 1000, 500) complete, so the only region is (0, 500, 1000, 300).
               if(this.dirtyRect.x == 0 && this.dirtyRect.y == 0) {
                  this.dirtyRegions.removeAllElements();
                  if(this.dirtyRect.width < this.viewWidth) {
                     this.dirtyRegions.addElement(new XYRect(this.dirtyRect.width, 0, this.viewWidth - this.dirtyRect.width, this.dirtyRect.height));
                  }

                  if(this.dirtyRect.height < this.viewHeight) {
                     this.dirtyRegions.addElement(new XYRect(0, this.dirtyRect.height, this.viewWidth, this.viewHeight - this.dirtyRect.height));
                  }
               } else if(this.dirtyRect.x > 0 && this.dirtyRect.y == 0 && this.dirtyRect.x + this.dirtyRect.width == this.viewWidth) {
                  this.dirtyRegions.removeAllElements();
                  if(this.dirtyRect.width < this.viewWidth) {
                     this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth - this.dirtyRect.width, this.dirtyRect.height));
                  }

                  if(this.dirtyRect.height < this.viewHeight) {
                     this.dirtyRegions.addElement(new XYRect(0, this.dirtyRect.height, this.viewWidth, this.viewHeight - this.dirtyRect.height));
                  }
               } else if(this.dirtyRect.x > 0 && this.dirtyRect.y > 0 && this.dirtyRect.x + this.dirtyRect.width == this.viewWidth && this.dirtyRect.y + this.dirtyRect.height == this.viewHeight) {
                  this.dirtyRegions.removeAllElements();
                  if(this.dirtyRect.width < this.viewWidth) {
                     this.dirtyRegions.addElement(new XYRect(0, this.dirtyRect.y, this.viewWidth - this.dirtyRect.width, this.dirtyRect.height));
                  }

                  if(this.dirtyRect.height < this.viewHeight) {
                     this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight - this.dirtyRect.height));
                  }
               } else if(this.dirtyRect.x == 0 && this.dirtyRect.y > 0 && this.dirtyRect.y + this.dirtyRect.height == this.viewHeight) {
                  this.dirtyRegions.removeAllElements();
                  if(this.dirtyRect.width < this.viewWidth) {
                     this.dirtyRegions.addElement(new XYRect(this.dirtyRect.width, this.dirtyRect.y, this.viewWidth - this.dirtyRect.width, this.dirtyRect.height));
                  }

                  if(this.dirtyRect.height < this.viewHeight) {
                     this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight - this.dirtyRect.height));
                  }
               } else {
                  // Otherwise the queued regions move with the content, and the newly exposed edge
                  // strips are added; regions may overlap.
                  Enumeration<XYRect> regions = this.dirtyRegions.elements();
                  while(regions.hasMoreElements()) {
                     XYRect region = regions.nextElement();
                     region.offset(dx, dy);
                     region.intersect(viewRect);
                  }

                  if(dx < 0) {
                     this.dirtyRegions.addElement(new XYRect(this.viewWidth + dx, 0, -dx, this.viewHeight));
                  } else if(dx > 0) {
                     this.dirtyRegions.addElement(new XYRect(0, 0, dx, this.viewHeight));
                  }

                  if(dy < 0) {
                     this.dirtyRegions.addElement(new XYRect(0, this.viewHeight + dy, this.viewWidth, -dy));
                  } else if(dy > 0) {
                     this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth, dy));
                  }
               }
            }

            this.scrollOffset.x = point.x;
            this.scrollOffset.y = point.y;
            int shiftX = 0;
            int shiftY = 0;
            // The pages within two of the one under the view are measured now, which can move or
            // resize them.
            int page = this.findPageAt((XYPoint)null);
            XYRect before = this.getPageRect(page, false);
            int first = Math.max(1, page - 2);
            int last = Math.min(this.pageCount, page + 2);

            for(; first <= last; ++first) {
               this.getPageRect(first, true);
            }

            XYRect after = this.getPageRect(page, false);
            // keep the page under the view stable when measuring changed its size
            if(this.isVerticalLayout()) {
               shiftY = after.y - before.y;
               // A page that was shorter than the view also keeps its center, so half of its size
               // change is taken back.
               if(before.height != after.height && before.height < this.viewHeight) {
                  shiftY -= (before.height - after.height) / 2;
               }
            } else {
               shiftX = after.x - before.x;
               if(before.width != after.width && before.width < this.viewWidth) {
                  shiftX -= (before.width - after.width) / 2;
               }
            }

            // point is changed too, so the caller sees the corrected position, and all bitmap
            // content is discarded.
            if(shiftX != 0 || shiftY != 0) {
               this.scrollOffset.x += shiftX;
               this.scrollOffset.y += shiftY;
               point.x += shiftX;
               point.y += shiftY;
               this.resetRender(true);
            }

            // Quick page images are repainted only when something moved or changed since the last
            // call, or when nothing of the current page has been rendered yet.
            if(this.dirtyRegions.size() > 0 && (dx != 0 || dy != 0 || this.scaleX != this.lastScale || this.currentPage != this.lastPage || this.renderedUpTo == 0 || shiftX != 0 || shiftY != 0)) {
               this.renderedUpTo = 0;
               int firstVisible = this.findFirstVisiblePage();
               int lastVisible = this.findLastVisiblePage(firstVisible);
               this.drawBackgroundOutside(this.bitmapCanvas, firstVisible, lastVisible);

               for(; firstVisible <= lastVisible; ++firstVisible) {
                  boolean isCurrent;
                  if(firstVisible == this.currentPage) {
                     isCurrent = true;
                  } else {
                     isCurrent = false;
                  }

                  XYRect pageRect = this.getPageRect(firstVisible, false);
                  // The current page is painted only inside dirty regions, so its rendered parts
                  // stay; other pages are painted whole.
                  this.drawPage(this.bitmapCanvas, pageRect, firstVisible, isCurrent, message);
                  Canvas target = this.bitmapCanvas;
                  if(this.hasPageBorder()) {
                     // page frame and drop shadow
                     Paint paint = new Paint();
                     target.save();
                     target.translate((float)(-this.scrollOffset.x), (float)(-this.scrollOffset.y));
                     // The current page's frame is opaque black and the others use a second color;
                     // a half-transparent black shadow is then drawn one to three pixels outside
                     // the left, right and bottom edges.
                     paint.setColor(isCurrent ? -16777216 : -12303292);
                     int right = pageRect.x + pageRect.width;
                     int bottom = pageRect.y + pageRect.height;
                     target.drawLine((float)pageRect.x, (float)pageRect.y, (float)right, (float)pageRect.y, paint);
                     target.drawLine((float)right, (float)pageRect.y, (float)right, (float)(bottom + 1), paint);
                     target.drawLine((float)pageRect.x, (float)bottom, (float)right, (float)bottom, paint);
                     target.drawLine((float)pageRect.x, (float)pageRect.y, (float)pageRect.x, (float)(bottom + 1), paint);
                     paint.setColor(-16777216);
                     paint.setAlpha(128);
                     int shadowLeft = pageRect.x - 1;
                     int shadowTop = pageRect.y + 3;
                     int shadowRight = right + 1;
                     int shadowBottom = bottom + 1;
                     target.drawLine((float)shadowLeft, (float)shadowTop, (float)shadowLeft, (float)(shadowBottom + 1), paint);
                     target.drawLine((float)shadowRight, (float)shadowTop, (float)shadowRight, (float)(shadowBottom + 1), paint);
                     target.drawLine((float)shadowLeft, (float)shadowBottom, (float)(shadowRight + 1), (float)shadowBottom, paint);
                     target.drawLine((float)(shadowLeft + 1), (float)(shadowBottom + 1), (float)shadowRight, (float)(shadowBottom + 1), paint);
                     target.drawLine((float)(shadowLeft + 2), (float)(shadowBottom + 2), (float)(shadowRight - 1), (float)(shadowBottom + 2), paint);
                     paint.setAlpha(255);
                     target.restore();
                  }
               }
            }
         }

         // Recorded for the change test on the next call.
         this.lastScale = this.scaleX;
         this.lastPage = this.currentPage;
         // Inverted-color reflow renders on the caller's thread before the blit, so the first blit
         // already holds the content. stopped is cleared first because requestRedraw set it.
         if(this.fixedLayout && this.isInvertedColors() && this.dirtyRegions.size() > 0) {
            this.stopped = false;
            this.renderDirtyRegions();
         }

         if(canvas != null) {
            // Blitted at the view origin; only the view-sized top-left part of the bitmap holds
            // current content.
            canvas.drawBitmap(this.pageBitmap, 0.0F, 0.0F, null);
            this.drawHighlight(canvas);
         }

         if(this.dirtyRegions.size() > 0) {
            // With deferRender the regions go to the render thread; otherwise they are dropped and
            // the view is marked complete, leaving the quick images in place.
            if(deferRender) {
               synchronized(this) {
                  this.stopped = false;
                  this.renderState = 1;
                  this.notify();
               }
            } else {
               this.dirtyRegions.removeAllElements();
               this.dirtyRect.set(0, 0, this.viewWidth, this.viewHeight);
            }
         }
      }
   }

   /**
    * Moves the view without touching the bitmap or the queued regions; the next scrollTo measures
    * its shift from this position.
    */
   public final void setScrollPosition(XYPoint point) {
      this.scrollOffset.x = point.x;
      this.scrollOffset.y = point.y;
   }

   /**
    * Waits out any pass, then queues the whole view and marks nothing complete. With clearProgress
    * false, renderedUpTo is kept, so the next scaled pass draws only the elements added since the
    * last one.
    */
   public final void resetRender(boolean clearProgress) {
      this.requestRedraw();
      synchronized(this.dirtyRegions) {
         if(clearProgress) {
            this.renderedUpTo = 0;
         }

         this.dirtyRegions.removeAllElements();
         // Uses the current view size, so a call made before setViewSize queues an empty region.
         this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight));
         this.dirtyRect.set(0, 0, 0, 0);
      }
   }

   public final boolean isLandscapeLayout() {
      return (this.flags & 0x40000) == 262144;
   }

   /**
    * The current page always counts as visible; other pages are tested along the flow axis only,
    * and touching edges count as visible.
    */
   public final boolean isPageVisible(int page) {
      boolean visible = true;
      if(page != this.currentPage) {
         XYRect view = new XYRect(this.scrollOffset.x, this.scrollOffset.y, this.viewWidth, this.viewHeight);
         XYRect rect = this.getPageRect(page, false);
         if(this.isVerticalLayout()) {
            if(rect.y > view.y + view.height) {
               visible = false;
            } else if(rect.y + rect.height < view.y) {
               visible = false;
            }
         } else if(rect.x > view.x + view.width) {
            visible = false;
         } else if(rect.x + rect.width < view.x) {
            visible = false;
         }
      }

      return visible;
   }

   /**
    * Fits the tallest page; if the widest page would then be wider than the view, the height
    * allowance is cut by padding once more.
    */
   public final int computeFitHeightZoom() {
      int availableHeight = this.viewHeight - 10 - this.padding;
      int zoom = this.resolutionY * availableHeight * 100 / this.maxHeight;
      if(this.maxWidth * zoom / (this.resolutionY * 100) > this.viewWidth) {
         zoom = (availableHeight - this.padding) * this.resolutionY * 100 / this.maxHeight;
      }

      return zoom * 100 / this.zoomBase;
   }

   /**
    * point is in view coordinates. Scanning from the first visible page, it returns the first page
    * whose span, widened by one margin on each side, holds the point, or 1.
    */
   public final int findPageNear(XYPoint point) {
      int page = this.findFirstVisiblePage();
      if(this.isVerticalLayout()) {
         int y = point.y + this.scrollOffset.y;

         for(; page <= this.pageCount; ++page) {
            XYRect rect = this.getPageRect(page, false);
            if(y >= rect.y - this.marginY && y <= rect.y + rect.height + this.marginY) {
               return page;
            }
         }
      } else {
         int x = point.x + this.scrollOffset.x;

         for(; page <= this.pageCount; ++page) {
            XYRect rect = this.getPageRect(page, false);
            if(x >= rect.x - this.marginX && x <= rect.x + rect.width + this.marginX) {
               return page;
            }
         }
      }

      return 1;
   }

   /**
    * Follows scroll stops from the page origin to the last one. Vertically, each stop belongs to a
    * region lower than the previous one, so the walk takes at most one step per hit region.
    */
   public final XYPoint getEndScrollPosition() {
      XYPoint point = this.getCurrentPageOrigin();

      while(true) {
         XYPoint next = this.getNextScrollStop(point);
         if(next == null) {
            return point;
         }

         point = next;
      }
   }

   /**
    * Walks the stops forward from the page origin and returns the last one strictly before point
    * on the flow axis; it returns null when point is at or before the origin, or when there are no
    * hit regions.
    */
   public final XYPoint getPreviousScrollStop(XYPoint point) {
      XYPoint previous = null;
      if(this.hitRegions != null && this.hitRegions.size() > 0) {
         XYPoint stop = this.getCurrentPageOrigin();
         if(this.isVerticalLayout()) {
            XYPoint next;
            for(; stop != null && stop.y < point.y; stop = next) {
               next = this.getNextScrollStop(stop);
               previous = stop;
            }
         } else {
            XYPoint next;
            for(; stop != null && stop.x < point.x; stop = next) {
               next = this.getNextScrollStop(stop);
               previous = stop;
            }
         }
      }

      return previous;
   }

   /**
    * Ends the render thread and frees the bitmap. After this call pageSource and bitmapCanvas are
    * null, so the object must not be used again.
    */
   public final void destroy() {
      this.stopped = true;
      synchronized(this) {
         this.renderState = 2;
         this.notify();
      }

      try {
         // Waiting for the thread to exit before recycling keeps a running pass from drawing into
         // a recycled bitmap; stopped, set above, makes that pass end soon.
         this.renderThread.join();
      } catch (InterruptedException e) {
      }

      this.renderThread = null;
      if(this.pageBitmap != null) {
         this.pageBitmap.recycle();
         this.pageBitmap = null;
      }

      this.bitmapCanvas = null;
      this.pageSource = null;
      this.document = null;
      this.background = null;
   }

   /**
    * The reset comes first so that no pass is running; sizes are then measured again because 90
    * and 270 swap the measured width and height.
    */
   public final void setRotation(int rotation) {
      if(this.rotation != rotation) {
         this.resetRender(true);
         this.rotation = rotation;
         this.initPageSizes();
         this.updateMargins();
         this.resetContentSize();
      }

   }

   /**
    * Only stores the size; dirty regions and margins keep the old size until resetRender and
    * updateMargins run.
    */
   public final void setViewSize(int width, int height) {
      this.viewWidth = width;
      this.viewHeight = height;
   }

   public final boolean isHorizontalFlow() {
      return (this.flags & 0x10000) == 65536;
   }

   /**
    * The smaller of the fit-width and fit-height values for the largest page size, leaving 10
    * pixels plus padding on each axis.
    */
   public final int computeFitPageZoom() {
      return Math.min((this.viewWidth - 10 - this.padding) * this.resolutionX * 100 / this.maxWidth, (this.viewHeight - 10 - this.padding) * this.resolutionY * 100 / this.maxHeight) * 100 / this.zoomBase;
   }

   /**
    * Computed on demand. Along the flow axis it is the last page's end plus one margin. Across it,
    * it is the widest or tallest page at scaleX plus both margins, zero in reflow mode, or, in
    * horizontal landscape layout, the current page's height.
    */
   public final XYPoint getContentSize() {
      if(this.contentSize.x == 0 && this.contentSize.y == 0) {
         XYRect last = this.getPageRect(this.pageCount, false);
         if(this.isVerticalLayout()) {
            if(this.fixedLayout) {
               this.contentSize.x = 0;
            } else {
               this.contentSize.x = this.maxWidth * this.scaleX / this.resolutionX + this.marginX * 2;
            }

            this.contentSize.y = last.y + last.height + this.marginY;
         } else {
            if(this.fixedLayout) {
               this.contentSize.y = 0;
            } else if(this.isLandscapeLayout()) {
               this.contentSize.y = this.getOrLayoutPageRect(this.currentPage, true).height * this.scaleX / this.resolutionX + this.marginY * 2;
            } else {
               this.contentSize.y = this.maxHeight * this.scaleX / this.resolutionX + this.marginY * 2;
            }

            this.contentSize.x = last.x + last.width + this.marginX;
         }
      }

      return this.contentSize;
   }

   /**
    * Only grows the bitmap. resetRender stops any pass before the old bitmap is recycled, and the
    * canvas is then pointed at the new one.
    */
   public final void ensureBitmapSize(int width, int height) {
      int size = Math.max(width, height);
      if(this.pageBitmap != null && (this.pageBitmap.getWidth() < size || this.pageBitmap.getHeight() < size)) {
         this.resetRender(true);
         this.pageBitmap.recycle();
         this.pageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
         this.bitmapCanvas.setBitmap(this.pageBitmap);
      }

   }

   /**
    * True from the moment scrollTo queues a pass until run has finished it.
    */
   public final boolean isRedrawPending() {
      return this.renderState == 1;
   }

   /**
    * Fits the largest page into the device held upright, using the short side for width and the
    * long side for height, whatever the current view size is.
    */
   public final int computeDeviceFitZoom() {
      int shortSide = Math.min(this.deviceWidth, this.deviceHeight);
      int longSide = Math.max(this.deviceWidth, this.deviceHeight);
      return Math.min((shortSide - 10 - this.padding) * this.resolutionX * 100 / this.maxWidth, (longSide - 10 - this.padding) * this.resolutionY * 100 / this.maxHeight) * 100 / this.zoomBase;
   }

   public final boolean isInvertedColors() {
      return (this.flags & 2) == 2;
   }

   public final int computeFitWidthZoom() {
      int availableWidth = this.viewWidth - 10 - this.padding;
      int zoom = this.resolutionX * availableWidth * 100 / this.maxWidth;
      if(this.maxHeight * zoom / (this.resolutionX * 100) > this.viewHeight) {
         zoom = (availableWidth - this.padding) * this.resolutionX * 100 / this.maxWidth;
      }

      return zoom * 100 / this.zoomBase;
   }

   public final boolean isVerticalLayout() {
      return (this.flags & 0x20000) == 131072;
   }

   public final int getRenderedUpTo() {
      return this.renderedUpTo;
   }

   public final boolean isStopped() {
      return this.stopped;
   }

   public final int getMarginX() {
      return this.marginX;
   }

   public final int getMarginY() {
      return this.marginY;
   }

   public final int getMode() {
      return this.mode;
   }

   public final int getRotation() {
      return this.rotation;
   }

   public final int getViewHeight() {
      return this.viewHeight;
   }

   public final int getViewWidth() {
      return this.viewWidth;
   }

   @Override
   public final void run() {
      // Each turn sleeps under the monitor until renderState changes, runs one pass for state 1,
      // resets the state to 0 and sleeps again; state 2 ends the thread. The monitor is held
      // during the pass, which is what makes requestRedraw and destroy wait for it.
      while(true) {
         synchronized(this) {
            try {
               while(this.renderState == 0) {
                  this.wait();
               }

               if(this.renderState == 1) {
                  this.renderDirtyRegions();
               }
            } catch (InterruptedException e) {
               // An interrupt ends the thread only during destroy; otherwise the state is cleared
               // and the thread waits again.
               if(this.renderState == 2) {
                  return;
               }

               this.renderState = 0;
               continue;
            } catch (Throwable e) {
               // Any other failure clears the state and is rethrown, which ends the thread, unless
               // destroy is already under way.
               if(this.renderState != 2) {
                  this.renderState = 0;
                  throw e;
               }

               return;
            }

            if(this.renderState != 2) {
               this.renderState = 0;
               continue;
            }

            return;
         }
      }
   }
}
