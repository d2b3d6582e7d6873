/*
 * Renders one page into an RGB_565 bitmap by driving the asynchronous render session
 * synchronously. renderBitmap registers this object as the session's listener and renderer.
 * renderAndWait then starts rendering and blocks on this object's monitor until onRenderStep
 * reports a finishing step. After that the page, any returned page elements and the document's
 * fields are drawn onto the bitmap, and the session is released whether drawing succeeded or
 * rendering failed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class BitmapRenderer implements PdfDocument {
	
	FontRegistry renderSession;
	private RenderParams options;
	private boolean busy;
	private boolean failed;
	
	public BitmapRenderer(RenderParams options) {
		this.options = options;
		this.renderSession = options.renderSession;
	}
	
	// Starts rendering and blocks until onRenderStep reports that it has finished.
	private Vector renderAndWait(int width, int height) {
		synchronized (this) {
			try {
				this.busy = true;
				this.failed = false;
				this.renderSession.render(1, 300, 300, 300, 300, width, height, false, false, false);
				// The loop guards against spurious wakeups, because only onRenderStep clears busy.
				// Any exception, including interruption, sets failed, and the interrupt flag is
				// restored for the caller.
				while (this.busy) {
					wait();
				}
			} catch (Exception ex) {
				this.failed = true;
				if (ex instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
			}
		}
		// With selectable options no element list is fetched, so the caller draws only the page
		// and the fields.
		return this.options.selectable ? null : this.renderSession.getResults(1);
	}
	
    @SuppressWarnings("unused")
    public final Bitmap renderBitmap(int width, int height, Rect pageBounds) {
        Bitmap bitmap = null;
        
        // Returns null without rendering when there is no session or the bounds are empty, which
        // also keeps the divisions below from dividing by zero.
        if(this.renderSession != null)
           if(pageBounds.width() > 0 && pageBounds.height() > 0) {
              this.renderSession.attach(this);
              this.renderSession.renderer = this;

              Vector pageElements = this.renderAndWait(width, height);
              if (this.failed) {
                 this.renderSession.release();
                 return null;
              }
              Vector<AnnotDrawElement> annotElements = this.renderSession.document.collectFields(1, false);
              // The smaller of the two axis ratios keeps the whole bounds inside the requested
              // size. Example: width 600, height 800 and bounds of 1200 by 1200 give scaleX 3600
              // and scaleY 4800, so scale is 3600, the bitmap is 600 by 600, and a left edge of
              // 100 maps to 50.
              int scaleX = width * 7200 / pageBounds.width();
              int scaleY = height * 7200 / pageBounds.height();
              int scale = Math.min(scaleX, scaleY);
              int left = pageBounds.left * scale / 7200;
              int top = pageBounds.top * scale / 7200;
              int bitmapWidth = pageBounds.width() * scale / 7200;
              int bitmapHeight = pageBounds.height() * scale / 7200;

              bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
              Canvas canvas = new Canvas(bitmap);
              Paint paint = new Paint();
              paint.setAntiAlias(true);
              paint.setFilterBitmap(true);
              PageDrawer drawer = new PageDrawer(canvas, paint, bitmap);
              RenderState state = this.renderSession.renderState;
              int backgroundColor = state.backgroundColor;
              canvas.drawColor(backgroundColor);
              try {
                 // Shifting by the scaled bounds origin puts the top-left corner of the bounds at
                 // the bitmap origin.
                 canvas.translate((float)(-left), (float)(-top));
                 drawer.drawPage(scale, 300, 0, 0, new XYRect(left, top, bitmapWidth, bitmapHeight), state);
                 int count = pageElements == null ? 0 : pageElements.size();

                 int index;
                 for(index = 0; index < count; ++index) {
                    ((AnnotDrawElement)pageElements.elementAt(index)).draw(drawer);
                 }

                 count = annotElements.size();

                 for(index = 0; index < count; ++index) {
                    annotElements.elementAt(index).draw(drawer);
                 }
              } catch (Error error) {
                 
              } catch (Exception ex) {
                 
              }

              this.renderSession.release();
           }

        return bitmap;
     }

	@Override
	public final void onRenderStep(int step, @SuppressWarnings("unused") int count) {
		// Steps 15, 5 and 14 end the wait in renderAndWait; other steps are ignored.
		if(step == 15 || step == 5 ||step == 14) {
	         synchronized(this) {
	            this.busy = false;
	            this.notify();
	         }
	      }
	}

	@Override
	public final boolean isCancelable() {
		return false;
	}
}
