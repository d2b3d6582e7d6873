/*
 * Draws tracked-change markers as buttons in a strip at the page's right edge and joins each
 * button to its text anchor with a line in the author's color. addMarker takes markers from
 * MarkerPool into items, and layoutMarkers sorts them, flags which are visible and places them in
 * rows of up to three. drawMarkers strokes the connectors and then draws the buttons shifted to
 * the edge. dispatchTouch shows a toast for a pressed marker and records its revision for the next
 * layout, and clearMarkers hands every marker back to the pool.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.Collections;
import java.util.HashMap;

import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TextPosition;

public final class RevisionMarkerLayer extends TouchSceneBase
{

    /**
     * Shared by all instances and loaded once by the first constructor. Its intrinsic size sets
     * the button size here and the pool capacity in MarkerPool.
     */
    static Drawable maskDrawable;
    private static Drawable deleteButton;
    private static Drawable deleteButtonSelected;
    private static Drawable insertButton;
    private static Drawable insertButtonSelected;
    private static Drawable formatButton;
    private static Drawable formatButtonSelected;
    private static Drawable otherButton;
    private static Drawable otherButtonSelected;
    /**
     * Built button drawables keyed by author concatenated with revision type, so each author and
     * type pair is tinted and assembled only once per layer.
     */
    private HashMap<String, Drawable> drawableCache;
    private AuthorColorMap colorMap;
    private MarkerPool markerPool;
    private Paint normalPaint;
    private Paint highlightPaint;
    private PageControl pageControl;
    private SuggestionItem selectedMarker;
    private Toast toast;
    /**
     * Revision of the last pressed non-draggable marker. layoutMarkers matches it by identity to
     * choose the highlighted marker.
     */
    private Revision pressedRevision;
    private int layoutState;
    /**
     * x of the strip's edge from the last drawMarkers call. Button locations are negative offsets
     * from this edge, and dispatchTouch subtracts it to map touch points into that space.
     */
    private float rightEdge;
    private final int buttonHeight;
    private final int buttonWidth;
    /**
     * Rows are stacked exactly one button height apart.
     */
    private final int rowStep;

    protected RevisionMarkerLayer(Quickword quickword, PageControl pageControl, AuthorColorMap colorMap)
    {
        super(quickword);
        drawableCache = new HashMap<String, Drawable>();
        normalPaint = new Paint();
        highlightPaint = new Paint();
        this.pageControl = pageControl;
        this.colorMap = colorMap;
        // The static drawables are loaded only while maskDrawable is still null, so later layers
        // reuse the first layer's resources.
        if(maskDrawable == null)
        {
            maskDrawable = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_mask"));
            deleteButton = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button"));
            deleteButtonSelected = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_selected"));
            insertButton = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button"));
            insertButtonSelected = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_selected"));
            formatButton = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button"));
            formatButtonSelected = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_selected"));
            otherButton = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button"));
            otherButtonSelected = quickword.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_selected"));
        }
        markerPool = new MarkerPool(this, quickword);
        buttonHeight = maskDrawable.getIntrinsicHeight();
        buttonWidth = maskDrawable.getIntrinsicWidth();
        rowStep = buttonHeight;
        // Drops the resolver the base constructor created; this layer positions its markers itself
        // in layoutMarkers.
        overlapResolver = null;
        normalPaint.setStyle(android.graphics.Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2.0F);
        // Unselected connectors are dashed, 5 px on and 5 px off. The highlight paint draws the
        // same 2 px width solid. Both paints get their color per connector.
        normalPaint.setPathEffect(new DashPathEffect(new float[] {
            5F, 5F
        }, 0.0F));
        highlightPaint.setStyle(android.graphics.Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2.0F);
    }

    /**
     * Builds two stacks, each with the tinted mask underneath and the normal or pressed face on
     * top, and chooses between them by pressed state. The parameters normal and mask are reused as
     * locals to hold the two stacked results.
     */
    private static StateListDrawable buildStateDrawable(Drawable mask, Drawable normal, Drawable pressed)
    {
        StateListDrawable statelistdrawable = new StateListDrawable();
        Drawable layers[] = new Drawable[2];
        layers[0] = mask;
        layers[1] = normal;
        normal = new LayerDrawable(layers);
        layers = new Drawable[2];
        layers[0] = mask;
        layers[1] = pressed;
        mask = new LayerDrawable(layers);
        // A negated state attribute matches when that state is absent. The first entry therefore
        // covers every unpressed case, and the second catches pressed, because the first matching
        // entry wins.
        statelistdrawable.addState(new int[] {
            -android.R.attr.state_pressed
        }, normal);
        statelistdrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, mask);
        return statelistdrawable;
    }

    /**
     * Only lines running left to right are drawn. A segment whose end x is at or left of its start
     * x is dropped, and that includes zero-length segments.
     */
    private static void drawSegment(Canvas canvas, float startX, float startY, float endX, float endY, Paint paint)
    {
        if(startX < endX)
            canvas.drawLine(startX, startY, endX, endY, paint);
    }

    /**
     * Uses the marker's start and end index as the x and y of its text anchor, its centre y as the
     * button row, and originX plus its min x as the button's left side. bendX lies one button
     * width left of elbowX, where the path may step between the anchor line and the button row.
     */
    private void drawMarkerConnector(Canvas canvas, float originX, float elbowX, float bendX, SuggestionItem marker, SuggestionItem next, boolean selected)
    {
        boolean nextOnSameLine = true;
        boolean aligned;
        boolean nextOnOtherRow;
        Paint paint;
        // "aligned" means the anchor lies on the same y as the button's centre, so no diagonal
        // step is needed.
        if(marker.getEndIndex() == marker.getCenterY())
            aligned = true;
        else
            aligned = false;
        if(next != null && next.getCenterY() != marker.getCenterY())
            nextOnOtherRow = true;
        else
            nextOnOtherRow = false;
        // When the next marker's anchor shares this y, the line simply runs on to that anchor. The
        // following marker then draws the rest of the path to its own button.
        if(next != null && next.getEndIndex() == marker.getEndIndex())
            nextOnSameLine = true;
        else
            nextOnSameLine = false;
        if(selected)
            paint = highlightPaint;
        else
            paint = normalPaint;
        // The shared paint is recolored for every connector, so each call sets the color before it
        // draws.
        paint.setColor(colorMap.colorFor(marker.getRevision()));
        if(aligned)
        {
            if(nextOnSameLine)
            {
                drawSegment(canvas, marker.getStartIndex(), marker.getEndIndex(), next.getStartIndex(), next.getEndIndex(), paint);
                if(nextOnOtherRow)
                    drawSegment(canvas, bendX, marker.getEndIndex(), originX + marker.getMinX(), marker.getEndIndex(), paint);
            } else
            {
                drawSegment(canvas, marker.getStartIndex(), marker.getEndIndex(), originX + marker.getMinX(), marker.getEndIndex(), paint);
            }
        } else
        if(nextOnSameLine)
        {
            drawSegment(canvas, marker.getStartIndex(), marker.getEndIndex(), next.getStartIndex(), next.getEndIndex(), paint);
        } else
        {
            // Unaligned path: horizontal along the anchor line to bendX, diagonal to elbowX at the
            // button's height, then horizontal into the button. The last part is drawn only when
            // the next marker is on another row or there is none, so markers sharing a row share
            // one run into the strip.
            drawSegment(canvas, marker.getStartIndex(), marker.getEndIndex(), bendX, marker.getEndIndex(), paint);
            drawSegment(canvas, bendX, marker.getEndIndex(), elbowX, marker.getCenterY(), paint);
            if(nextOnOtherRow || next == null)
                drawSegment(canvas, elbowX, marker.getCenterY(), originX + marker.getMinX(), marker.getCenterY(), paint);
        }
    }

    public final void clearMarkers()
    {
        // Only the count is reset. The pooled markers keep their old drawables and revisions until
        // addMarker fills them again.
        items.clear();
        markerPool.usedCount = 0;
        selectedMarker = null;
    }

    public final void drawMarkers(Canvas canvas, float edge)
    {
        rightEdge = edge;
        // Example: edge 800 and buttonWidth 40 give elbowX 680 and bendX 640, left of the
        // three-button strip.
        float elbowX = edge - (float)(buttonWidth * 3);
        float bendX = elbowX - (float)buttonWidth;
        for(int i = 0; i < items.size(); i++)
        {
            SuggestionItem item = (SuggestionItem)items.get(i);
            // Inactive markers get no connector. The selected marker is skipped here and drawn
            // last with the highlight paint and no next marker, so its line lies on top of the
            // others.
            if(item != selectedMarker && item.active)
            {
                SuggestionItem next;
                if(i < items.size() - 1)
                    next = (SuggestionItem)items.get(i + 1);
                else
                    next = null;
                drawMarkerConnector(canvas, edge, elbowX, bendX, item, next, false);
            }
        }

        if(selectedMarker != null)
            drawMarkerConnector(canvas, edge, elbowX, bendX, selectedMarker, null, true);
        int save = canvas.save();
        // Shifting the canvas by the edge turns the buttons' negative locations into positions
        // just left of it; restoreToCount undoes the shift. Every item's draw is called here, not
        // only the active ones.
        canvas.translate(edge, 0.0F);
        for(int i = 0; i < items.size(); i++)
        {
            ((SuggestionItem)items.get(i)).draw(canvas);
        }

        canvas.restoreToCount(save);
    }

    public final boolean addMarker(float x, float y, TextPosition textposition, Revision revision)
    {
        boolean added = false;
        // A marker is accepted only when a pool slot is free and y lies within half a button of
        // the page's visible height. Example: buttonHeight 40 and height 600 accept y from -20 to
        // 620.
        if(markerPool.hasFreeSlot() && !(y < (float)(-buttonHeight / 2)) && !(y > (float)(pageControl.getHeight() + buttonHeight / 2)))
        {
            // Back-to-back calls for the same revision object replace the previous marker, so a
            // revision with several anchors keeps only its latest one. The pool count drops only
            // when the removed marker is the last one handed out.
            if(items.size() > 0 && ((SuggestionItem)items.get(items.size() - 1)).getRevision() == revision)
            {
                if(items.remove(items.size() - 1) == markerPool.markers[Math.max(markerPool.usedCount - 1, 0)] && markerPool.usedCount > 0)
                    markerPool.usedCount = markerPool.usedCount - 1;
            }
            SuggestionItem marker;
            if(!markerPool.hasFreeSlot())
            {
                marker = null;
            } else
            {
                marker = markerPool.markers[markerPool.usedCount];
                RevisionMarkerLayer layer = markerPool.owner;
                String author = revision.getAuthor();
                String type = revision.getType();
                AuthorColorMap authorColors = markerPool.owner.colorMap;
                // Keyed by author and type string concatenation, matching the put below.
                Drawable drawable = layer.drawableCache.get(author + type);
                if(drawable == null)
                {
                    int color = authorColors.colorFor(author);
                    // On a cache miss the mask resource is loaded again for recoloring rather than
                    // using the static maskDrawable.
                    BitmapDrawable bitmapdrawable = (BitmapDrawable)layer.activity.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_mask"));
                    Drawable tinted = IoUtils.recolorDrawable(bitmapdrawable, color);
                    // The type strings are WordprocessingML revision kinds. Deletions and
                    // insertions use freshly loaded button faces, while format changes and every
                    // other kind use the shared static faces.
                    if(type.equals("del"))
                    {
                        drawable = buildStateDrawable(tinted, layer.activity.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button")), layer.activity.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_selected")));
                    } else
                    if(type.equals("ins"))
                    {
                        drawable = buildStateDrawable(tinted, layer.activity.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button")), layer.activity.getResources().getDrawable(ResourceIds.getId("ged_trck_chng_button_selected")));
                    } else
                    if(type.equals("rPrChange"))
                    {
                        drawable = buildStateDrawable(tinted, formatButton, formatButtonSelected);
                    } else
                    {
                        drawable = buildStateDrawable(tinted, otherButton, otherButtonSelected);
                    }
                    layer.drawableCache.put(author + type, drawable);
                }
                marker.setDrawable(drawable);
                marker.setRevisionInfo(textposition, revision);
                // usedCount advances only after the marker is filled in; the marker stays in the
                // pool and is reused after clearMarkers.
                markerPool.usedCount = markerPool.usedCount + 1;
            }
            // The anchor is truncated to int and is where the connector starts.
            marker.setRange((int)x, (int)y);
            items.add(marker);
            added = true;
        }
        return added;
    }

    public final boolean dispatchTouch(MotionEvent event, MotionEvent secondEvent)
    {
        boolean handled = false;
        if(event.getAction() == 0)
        {
            // Only down actions are looked at. The x is shifted by the last rightEdge to match the
            // buttons' edge-relative locations, and y needs no shift.
            SuggestionItem item = (SuggestionItem)hitTest(event.getX() - rightEdge, event.getY() - 0.0F);
            if(item != null)
            {
                // Only non-draggable markers record a pressed revision and show a toast with
                // author, type and text position. Pressing a draggable marker clears the record.
                // Any hit returns true.
                if(!item.isDraggable())
                {
                    pressedRevision = item.getRevision();
                    if(toast != null)
                        toast.cancel();
                    Revision revision = item.getRevision();
                    // Duration 0 is Toast.LENGTH_SHORT. The earlier toast was cancelled just
                    // above, so quick presses replace it instead of queueing.
                    toast = ToastCompat.makeTextToast(activity, revision.getAuthor() + "\n" + revision.getType() + "\ntp=" + item.getPosition(), 0);
                    toast.show();
                } else
                {
                    pressedRevision = null;
                }
                handled = true;
            }
        }
        return handled;
    }

    public final void layoutMarkers()
    {
        if(items.size() != 0)
        {
            int rowY;
            layoutState = 1;
            // layoutState is set only on this path. The first sorted marker's anchor y opens the
            // first row.
            Collections.sort(items, SuggestionItem.ORDER_BY_POSITION);
            rowY = ((SuggestionItem)items.get(0)).getEndIndex();

            selectedMarker = null;
            int column = 0;
            // Up to three buttons share a row; further markers start a new row below.
            for(int i = 0; i < items.size(); i++)
            {
                SuggestionItem item = (SuggestionItem)items.get(i);
                // A marker is placed only while the current row and its anchor are within the page
                // height, and only if its anchor is no more than one button height above the top.
                // Others become inactive and are skipped by connector drawing and by getBounds.
                if(rowY <= pageControl.getHeight() && item.getEndIndex() <= pageControl.getHeight() && item.getEndIndex() >= -maskDrawable.getIntrinsicHeight() ) {
                    item.active = true;
                    // Example: column 2, buttonWidth 40 and item width 40 put the button at x =
                    // -120 from the edge. Each button is vertically centred on rowY.
                    if(item.getEndIndex() <= rowY && column < 3){
                        item.setLocation(-(buttonWidth * column + item.getWidth()), (float)rowY - item.getHeight() / 2.0F);
                        column++;
                    } else {
                        // A new row starts at least one row step below the last row, or at the
                        // anchor if that is lower. For example, rowY 100, step 40 and anchor 120
                        // give 140, while an anchor at 200 gives 200. column becomes 1 because
                        // this marker has taken column 0.
                        rowY = Math.max(rowY + rowStep, item.getEndIndex());
                        item.setLocation(-(buttonWidth * 0 + item.getWidth()), (float)rowY - item.getHeight() / 2.0F);
                        column = 1;
                    }
                } else {
                    item.active = false;
                }
                int pressed;
                // The marker holding the pressed revision, if it is active, becomes selectedMarker
                // and gets setActive(true), the same call TouchTracker makes on a press. Every
                // other marker gets setActive(false), which is separate from the active field set
                // above.
                if(pressedRevision != null && item.getRevision() == pressedRevision && item.active)
                    pressed = 1;
                else
                    pressed = 0;
                if(pressed != 0)
                {
                    selectedMarker = item;
                    item.setActive(true);
                } else
                {
                    item.setActive(false);
                }
            }

        }
    }
}
