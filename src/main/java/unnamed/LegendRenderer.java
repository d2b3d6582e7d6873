/*
 * Draws the chart legend box at chartData's x and y with the legend size: a filled box, a black
 * border when the row layout has a custom height, then one row per entry with a colour marker on
 * the left and text on the right. drawLegend takes entries from the worksheet's cells followed by
 * its parent sheet's cells and uses each cell's formula as text. drawLegendEntries rebuilds that
 * same list in the same order so each marker lines up with its text. drawLegendCompact sets the
 * row count from getSize() and takes its text from chartData's labels instead.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.ArrayList;

public final class LegendRenderer extends ChartRenderer
{
    /**
     * Shared by the stroke lines and the point markers; each helper sets the style it needs
     * because the other changes it.
     */
    private Paint strokePaint;

    private Paint fillPaint;

    private TextPaint textPaint;

    private ChartRenderer owner;

    public LegendRenderer(ChartRenderer renderer)
    {
        super(renderer);
        this.owner = renderer;
    }
    
    @Override
    protected final void init(float scale)
    {
        // Shapes are drawn without anti-aliasing, while the legend text (8 × scale) uses it.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL); 

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(8 * scale);
    }

    private void drawStrokeLine(float left, float y, float length, int color, Canvas canvas)
    {
        // Style must be reset here because drawFillMarker leaves this paint in FILL.
        strokePaint.setStyle(Paint.Style.STROKE);        
        applyColor(strokePaint, color);
        strokePaint.setStrokeWidth(2f);
        canvas.drawLine(left, y, left + length, y,strokePaint);            
        strokePaint.setShader(null);
    }        
    
    final void drawLegend(Worksheet series, Canvas canvas)
    {
        //  Legend
        float left = chartData.getX();
        float top = chartData.getY();
        float width = chartData.getLegendWidth();
        float height = chartData.getLegendHeight();

        applyColor(LegendRenderer.blackPaint, android.graphics.Color.BLACK);
        applyColor(fillPaint, ChartColors.legendFill());
        // Box
        canvas.drawRect(left, top, left + width, top + height, fillPaint);
        // Draw boundaries if it's need
        if (isEnabled(series.getRowLayout()))
        {
            canvas.drawRect(left, top, left + width, top + height, LegendRenderer.blackPaint);
        }
        
            final Worksheet parent = series.getParentSheet();        
            // The merged list holds the worksheet's cells first and then the parent's;
            // drawLegendEntries builds the same order.
            ArrayList<Cell2> seriesLabels = series.getCells();
            ArrayList<Cell2> headerLabels = null;
            
            if (parent != null) {
                headerLabels = parent.getCells();
            }
            ArrayList<Cell2> cells = new ArrayList<>();
            cells.addAll(seriesLabels);
            if (headerLabels != null) {
                cells.addAll(headerLabels);
            }

            final int cellsCount = cells.size();
            // Text starts after a 5% margin, a 30% marker column and a 5% gap, and gets 60% of the
            // width: a 200-wide box starts text at left + 80 with 120 available.
            float txtStartX = left + ((0.05f * width) + ((0.3f * width) + (0.05f * width)));
            float txtStartY = top + (0.05f * height);
            float txtArea = 0.59999996f * width;
            applyColor(textPaint,android.graphics.Color.BLACK);
            String resToDraw;        
            int twidth;        
            float cyPos;
            Rect bounds;        
            // Each row gets 90% of the height divided by the entry count, below a 5% top margin,
            // and text is centred in its row: height 100 and three entries give rows 30 tall
            // centred at top + 20, 50 and 80. With no entries the loop does not run.
            float cntpart = (0.9f * height) / cellsCount;
            for (int i = 0; i < cellsCount; i++) {
                Cell2 currentLabel;
                // Stacked charts list entries in reverse; drawLegendEntries reverses the same way,
                // so text and marker stay paired.
                if (series instanceof SheetFlags && ((SheetFlags)series).isStacked()) {
                    final int reverseIdx = cellsCount - i - 1;
                    currentLabel = cells.get(reverseIdx);
                } else {
                    currentLabel = cells.get(i);
                }
                resToDraw = currentLabel.getFormula();
                twidth = textMeasurer.measure(resToDraw, textPaint.getTextSize());
                // Characters are removed until the text plus "..." fits or one character remains,
                // then "..." is appended; a one-character label is never cut.
                if (twidth>txtArea && resToDraw.length() > 1) {
                    while (twidth>txtArea && resToDraw.length() > 1) {
                        resToDraw = resToDraw.substring(0,resToDraw.length()-1);
                        twidth = textMeasurer.measure(resToDraw+"...", textPaint.getTextSize());
                    }
                    resToDraw += "...";
                }
                cyPos = txtStartY + (i * cntpart) + (cntpart / 2.0f);
                bounds = new Rect();
                textPaint.getTextBounds(resToDraw, 0, resToDraw.length(), bounds);
                // The baseline sits half the text height below the row centre, so the glyphs
                // centre on the row.
                canvas.drawText(resToDraw, txtStartX, cyPos + Math.abs(bounds.height()) / 2, textPaint);
            }
        
        drawLegendEntries(series,parent,left,top,width,height,canvas);
        LegendRenderer.blackPaint.setShader(null);
        fillPaint.setShader(null);
    }

    /**
     * A border is drawn only when a row layout exists and has a custom height.
     */
    private static boolean isEnabled(RowLayout rl)
    {
        return (rl != null) && (rl.isCustomHeight());
    } 
    
    /**
     * Draws one filled point at the middle of the marker column.
     */
    private void drawFillMarker(float left, float y, float length, int color, Canvas canvas){
        applyColor(strokePaint, color);
        strokePaint.setStyle(Paint.Style.FILL);                    
        ArrayList<PointF> pts = new ArrayList<>();
        pts.add(new PointF(left + (length / 2.0f), y));
        drawPoints(canvas, pts, strokePaint);
        strokePaint.setShader(null);
    }        
    
    /**
     * Marker type depends on the worksheet type. RowAttributes get a line, plus a point when the
     * cell is empty. SheetLayout and ChartElement get a point only. ProtectedSheet gets a line
     * when the cell has text and a point when it is empty. Other types get no marker. Colours come
     * from the loop index i, even when the cell is taken from the reversed position.
     */
    private void drawLegendEntries(Worksheet series,Worksheet parentSheet,float markerStartX,float markerStartY,float markerWidth,float markerHeight,Canvas canvas) {                
        ArrayList<Cell2> seriesLabels = series.getCells();
        ArrayList<Cell2> headerLabels = null;
        
        if (parentSheet != null) {
            headerLabels = parentSheet.getCells();
        }
        
        ArrayList<Cell2> cells = new ArrayList<>();
        cells.addAll(seriesLabels);
        if (headerLabels != null) {
            cells.addAll(headerLabels);
        }        
        final float firstMarkerX = markerStartX + (0.05f * markerWidth);
        final float firstMarkerY = markerStartY + (0.05f * markerHeight);
        final float fillMarkerShift = 0.3f * markerWidth;
        int color;
        float cyPos;
        Cell2 currentLabel;
        int cellsCount = cells.size();
        // Uses the same row height and 5% offset as the text loop in drawLegend, so markers and
        // text share row centres.
        final float markersSpacing = (0.9f * markerHeight) / cellsCount;
        for (int i=0;i<cellsCount;i++)  {
        
            if (series instanceof SheetFlags && ((SheetFlags)series).isStacked()) {
                final int reverseIdx = cellsCount - i - 1;
                currentLabel = cells.get(reverseIdx);
            } else {
                currentLabel = cells.get(i);
            }                        
            cyPos =  firstMarkerY + (i * markersSpacing) + (markersSpacing / 2.0f);
            if (series instanceof RowAttributes) 
            {
                    color = getColorForIndex(i, currentLabel);
                    drawStrokeLine(firstMarkerX,cyPos, fillMarkerShift, color, canvas);
                    if (currentLabel.isEmpty())
                        drawFillMarker(firstMarkerX,cyPos, fillMarkerShift, color,canvas);                        
            } else if (series instanceof SheetLayout 
                       ||                         
                       series instanceof ChartElement
                    ) {
                    drawFillMarker(firstMarkerX,cyPos, fillMarkerShift, resolveColor(i, currentLabel, true),canvas);
            } else if (series instanceof ProtectedSheet) {
                    color = getColorForIndex(i, currentLabel);
                    if (currentLabel.hasText()) {
                        drawStrokeLine(firstMarkerX,cyPos, fillMarkerShift, color, canvas);
                    }  
                    if (currentLabel.isEmpty()) {
                        drawFillMarker(firstMarkerX,cyPos, fillMarkerShift, color,canvas);
                    }                    
            }
        } //end drawing legend line with color swatch                
    }   
    
    final void drawLegendCompact(Worksheet series, Canvas canvas)
    {
        //  Legend
        float left = chartData.getX();
        float top = chartData.getY();
        float width = chartData.getLegendWidth();
        float height = chartData.getLegendHeight();
        
        applyColor(LegendRenderer.blackPaint, android.graphics.Color.BLACK);
        applyColor(fillPaint, ChartColors.legendFill());
        // Box
        if (height < textPaint.getTextSize() * getSize())
        {
            height = textPaint.getTextSize() * getSize();
        }
        // The box is moved up to fit inside areaHeight, clamped at 0, and its height is capped at
        // areaHeight: area 300, top 280 and height 50 give top 250; a height of 350 gives top 0
        // and height 300.
        if (top + height > chartData.areaHeight)
        {
            top = chartData.areaHeight - height;
            if (top < 0) 
            {
                top = 0;
                if (height > chartData.areaHeight)
                {
                    height = chartData.areaHeight;
                }
            }
        }
        canvas.drawRect(left, top, left + width, top + height, fillPaint);
        // Draw boundaries if it's need
        if (isEnabled(series.getRowLayout()))
        {
            canvas.drawRect(left, top, left + width, top + height, LegendRenderer.blackPaint);
        }
        ArrayList<Cell2> sdValues = series.getCells();        
        
        // The row count comes from getSize(), not from the cells. Markers are drawn only when the
        // worksheet has at least one cell, and every row uses the first cell with an index-based
        // colour.
        int cellsCount = getSize();
        float markersSpacing = (0.9f * height) / cellsCount;
        float firstMarkerX = left + .05f * width;
        float firstMarkerY = top + .05f * height;
        float fillMarkerShift = .3f * width;
        if (sdValues.size() > 0)
        {
                float cyPos;
                for (int i=0;i<cellsCount;i++)  {                                        
                        cyPos =  firstMarkerY + (i * markersSpacing) + (markersSpacing / 2.0f);                        
                        drawFillMarker(firstMarkerX,cyPos, fillMarkerShift, resolveColor(i, sdValues.get(0), false),canvas);
                }        
        }
            
        String resToDraw; 
        String[] labels = chartData.getLabels();

        float txtStartX = left + ((0.05f * width) + ((0.3f * width) + (0.05f * width)));
        float txtStartY = top + (0.05f * height);
        float txtStartWidth = 0.59999996f * width;
        applyColor(textPaint,android.graphics.Color.BLACK);
        int twidth;       
        int maxcount = getSize();
        float cyPos;
        Rect bounds;
        float cntpart = (0.9f * height) / maxcount;
        for (int i=0;i<maxcount;i++)  {
            // Rows beyond the labels array, or all rows when it is null, get empty text.
            resToDraw = (labels != null && i<labels.length)?labels[i]:"";
            twidth = textMeasurer.measure(resToDraw, textPaint.getTextSize());
            if (twidth>txtStartWidth) {
                // Unlike drawLegend this loop can remove every character, leaving only "...".
                while (twidth>txtStartWidth && resToDraw.length() > 0) {
                    resToDraw = resToDraw.substring(0,resToDraw.length()-1);
                    twidth = textMeasurer.measure(resToDraw+"...", textPaint.getTextSize());
                }                
                resToDraw+="...";
            }
                cyPos = txtStartY + (i * cntpart) + (cntpart / 2.0f);
                bounds = new Rect();
                textPaint.getTextBounds(resToDraw, 0, resToDraw.length(), bounds);                
                canvas.drawText(resToDraw, txtStartX, cyPos + Math.abs(bounds.height()) / 2, textPaint);
        }

        LegendRenderer.blackPaint.setShader(null);
        fillPaint.setShader(null);
    }

}
