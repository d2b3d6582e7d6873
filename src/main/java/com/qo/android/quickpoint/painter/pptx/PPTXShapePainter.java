/*
 * Renders slide content onto an Android Canvas. drawShape applies a shape's placement (animated
 * rotation and scale, rotation, optional 3D camera matrix, flips), then draws effects, blip or
 * image fill, solid or gradient fill, and an outline with line-end decorations. It then draws the
 * paragraphs through cached LineLayouts, adding the caret, selection rectangles and underline
 * ranges when an editor is passed. Tables, charts and embedded objects in graphic frames have
 * their own entry points, which lay out row heights, cell fills, borders and clipped cell text.
 * Paints, a TextPaint and a colour matrix are static, so every call shares them. Draws that accept
 * an alphaModFix shader compose it with the fill colour or gradient using SRC_IN.
 */
package com.qo.android.quickpoint.painter.pptx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextPaint;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.painter.XBlipFill;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.OleObject;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Table;
import org.apache.poi.xslf.usermodel.TableCell;

import unnamed.BlipRenderer;
import unnamed.Camera3d;
import unnamed.CellRenderer;
import unnamed.ShapeGeometry;
import unnamed.ColoredTextStyle;
import unnamed.IoUtils;
import unnamed.LineLayout;
import unnamed.ShaderTextStyle;
import unnamed.ShapeEffects;
import unnamed.ShapeState;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.Worksheet;
import unnamed.XShapeDrawItem;

/**
 * Holds only static draw methods and the static paints they share.
 */
public final class PPTXShapePainter
{
  /**
   * Shared by every drawChartFrame call, which hands it the worksheet, the target bounds and the
   * frame shader.
   */
  private static final CellRenderer chartPainter = new CellRenderer(null);
  /**
   * Used only for the caret line in drawParagraphs; its shader is cleared after each paragraph.
   */
  private static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
  /**
   * Fills the selection rectangles in drawSelectionRects; its colour is set in the static block.
   */
  private static final Paint highlightPaint = new Paint();
  /**
   * Strokes the underline ranges in drawSelectionLines.
   */
  private static final Paint underlinePaint = new Paint();
  private static final Paint blackPaint = new Paint();
  /**
   * Dashed outline for empty placeholder shapes in drawPlaceholders.
   */
  private static final Paint placeholderPaint = new Paint();
  /**
   * Reloaded from identityColorMatrixValues by drawImageFill whenever a shape has a non-zero
   * transparency.
   */
  private static final ColorMatrix colorMatrix;
  /**
   * Starts as the identity in Android's 4x5 ColorMatrix layout. Entries 4, 9 and 14 are the red,
   * green and blue offset terms, which drawImageFill overwrites.
   */
  private static final float[] identityColorMatrixValues;
  private static final ColorMatrixColorFilter colorMatrixFilter;
  
  /**
   * Configures the shared paints and the colour matrix once, at class load.
   */
  static
  {
    placeholderPaint.setColor(Color.DKGRAY);
    // Stroke width 0 gives a hairline, dashed 1 unit on and 2 units off in canvas units.
    placeholderPaint.setStrokeWidth(0.0f);
    placeholderPaint.setStyle(Paint.Style.STROKE);
    placeholderPaint.setPathEffect(new DashPathEffect(new float[]{1.0f, 2.0f}, 0.0f));
    highlightPaint.setColor(0x887daed2);
    underlinePaint.setColor(Color.BLACK);
    blackPaint.setColor(Color.BLACK);
    colorMatrix = new ColorMatrix();
    identityColorMatrixValues = new float[]{1f, 0f, 0f, 0f, 0f,
                                            0f, 1f, 0f, 0f, 0f,
                                            0f, 0f, 1f, 0f, 0f,
                                            0f, 0f, 0f, 1f, 0f};
    colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
  }
  
  /**
   * Returns scale to be used by painter for line ends according to the given type
   *
   * @param lineWidth width in points
   * @param lineCap line end type
   * @return scale to be used by painter
   */
  private static float getLineScale(float lineWidth, int lineCap)
  {
    // Widths below 1 count as 1. From width 3 upward the scale grows linearly: width 4 gives 1.0
    // for cap 3 and 0.8 for any other cap. Below 3 it is fixed at 0.5 for cap 4 and 0.4 otherwise,
    // so width 0.5 with cap 4 gives 0.5.
    if (lineWidth < 1.0)
      lineWidth = 1.0f;
    if (lineWidth >= 3.0f)
    {
      if (lineCap == 3)
        return .25f*lineWidth;
      else return .2f*lineWidth;
    }
    if (lineCap == 4)
      return .5f;
    return .4f;
  }
  /**
   * Calculate height of table text block, runs thru all paragraphs in the cell.
   * 
   * Assume paragraphs already laid out
   */
  private static int getCellContentHeight(TableCell cell)
  {
    // EMU to points by integer division, so fractions of a point are dropped. Only when the orientation is 0
    // (unrotated text, as drawn by drawCellText) do the top and bottom paddings plus the laid-out
    // paragraph heights count. The result never drops below the cell's spanned height.
    int result = cell.getSpannedHeight()/12700;
    if ( cell.getOrientation() == 0 && cell.getTextBody() != null )
    {
      int h = 0;
      h += cell.getMarginTop()/12700;
      h += cell.getMarginBottom()/12700;
      // Worked example: a spanned height of 381000 EMU gives 30; margins of 45720 EMU each give 3
      // + 3; two paragraphs of 12 each give 30 in total; the result is max(30, 30) = 30.
      for ( Paragraph p: cell.getTextBody().getParagraphs() )
      {
        h += cell.getLayout(p.uid).getHeight();
      }
  
      result = Math.max(result, h);
    }
    return result;
  }
  
  /**
   * Mirrors a shader matrix about the origin for the shape's flips. The flip is post-concatenated,
   * so it applies after the matrix's existing transform, and the same Matrix instance is returned.
   */
  private static Matrix applyFlipToMatrix(Matrix matrix, AbstractShape shape)
  {
      if (shape.getDrawItem().flipHorizontal)
      { 
        matrix.postScale(-1, 1);
      }
      if (shape.getDrawItem().flipVertical)
      {
        matrix.postScale(1, -1);
      }
      return matrix;
  }
  
  /**
   * Prepares the paint for a line-end decoration. It clears any dash effect so the head or tail is
   * drawn solid, and switches to FILL for style codes 1 to 5. For any other code the style stays
   * as the caller set it, which is STROKE in drawShapeOutline.
   */
  private static void setupLinePaint(int style, Paint paint)
  {
      paint.setPathEffect(null);
      if (style == 3 ||
       style == 4 ||
       style == 2 || 
       style == 1 ||
       style == 5)
          paint.setStyle(Paint.Style.FILL); 
  }

  
  /**
   * Draw cell text clipped to the cell bounds
   */
  private static void drawCellText(Canvas canvas, float left, float top, float right, float bottom, TableCell cell, Shader textShader)
  {
      // Nothing is drawn and the canvas is left untouched when the cell has no text body.
      if ( cell.getTextBody() != null )
      {
          // Saved here and restored at the end so the clip and the orientation transform do not
          // leak into later cells.
          canvas.save();
          
          canvas.clipRect(left, top, right, bottom); // here we make sure that text is not drawn outside cell
          
          // Calculate paddings
          float leftPadding = cell.getMarginLeft()/12700;
          float topPadding = cell.getMarginTop()/12700;
          float rightPadding = cell.getMarginRight()/12700;
          float bottomPadding = cell.getMarginBottom()/12700;

          int height = 0;
          ShaderTextStyle ctx = QPUtils.defaultLayoutContext;
          // originalShaderMatrix starts as identity and, when a shader is given, takes its local
          // matrix. It then receives the inverse of each canvas move, so the gradient stays fixed
          // in table coordinates while the canvas moves. pShaderMatrix keeps an untouched copy for
          // the final restore.
          Matrix originalShaderMatrix = new Matrix();
          Matrix pShaderMatrix = null;
          if (textShader != null)
          {
            // need to save for further restore
            textShader.getLocalMatrix(originalShaderMatrix);
            pShaderMatrix = new Matrix(originalShaderMatrix);
          }
          // Orientation 2 moves the origin to the inner bottom-left corner and turns the canvas
          // 270 degrees. Orientation 1 uses the inner top-right corner and 90 degrees. Any other
          // value uses the inner top-left corner with no turn. Each branch applies the opposite
          // translation and rotation to the shader matrix.
          if ( cell.getOrientation() == 2 )
          {
              canvas.translate(left+leftPadding, bottom-bottomPadding);
              canvas.rotate(270); // vertical text
              originalShaderMatrix.postTranslate(-left-leftPadding, -bottom+bottomPadding);
              originalShaderMatrix.postRotate(-270);
          } else if ( cell.getOrientation() == 1 )
          {
              canvas.translate(right-rightPadding, top+topPadding);
              canvas.rotate(90); // vertical text
              originalShaderMatrix.postTranslate(-right+rightPadding, -top-topPadding);
              originalShaderMatrix.postRotate(-90);
          } else
          {
              canvas.translate(left+leftPadding, top+topPadding);
              originalShaderMatrix.postTranslate(-left-leftPadding, -top-topPadding);
          }

          // calculate vertical offset
          float yOffset = QPUtils.getCellTextOffset(cell);
          Matrix localShaderMatrix = new Matrix(originalShaderMatrix);
          // Paragraphs stack downward. height accumulates each layout's height, so paragraph i
          // starts at the sum of the heights before it plus yOffset, moved right by its own
          // indent.
          for ( int i = 0; i < cell.getParagraphs().size(); i++ )
          {
              // draw all paragraphs using their layouts
              Paragraph p = cell.getParagraphs().get(i);

              canvas.save();
              // Reset for each paragraph so that one paragraph's translation does not carry into
              // the next.
              localShaderMatrix.set(originalShaderMatrix);
              canvas.translate(cell.getParagraphIndent(p), height+yOffset);
              localShaderMatrix.postTranslate(-cell.getParagraphIndent(p), -yOffset-height);
              LineLayout layout = cell.getLayout(p.uid);

              if (textShader != null)
              {
                textShader.setLocalMatrix(localShaderMatrix);
              }
              // The shared defaultLayoutContext carries the shader into layout.draw; it is cleared
              // after the loop so later text does not inherit it.
              ctx.setShader(textShader);
              layout.draw(canvas, ctx);
              height += layout.getHeight();

              canvas.restore();
          }
          
          ctx.setShader(null);
          if (textShader != null)
          {
            // Puts back the shader's original local matrix, because the same shader instance also
            // serves the fills and borders of the other cells in the frame.
            textShader.setLocalMatrix(pShaderMatrix);
          }
          canvas.restore();
      }
  }

    /**
     * Draw text selection as underlines instead of a selection rectangle.
     *
     * @param canvas canvas to draw on
     * @param paragraphIndex index of the paragraph to be drawn
     * @param text text shape that contain paragraph
     * @param selStart  text selection start position
     * @param selEnd text selection end position
     */
    private static void drawSelectionLines(Canvas canvas, int paragraphIndex, AbstractShape text, TextPosition selStart,
        TextPosition selEnd)
    {
        // Paragraphs outside the range from selStart.paragraph to selEnd.paragraph return at once.
        if (paragraphIndex > selEnd.paragraph || paragraphIndex < selStart.paragraph)
        {
            // Not in selection, nothing to draw
            return;
        }
        
        text.getParagraph(paragraphIndex);
        LineLayout layout = text.getDrawItem().getParagraphLayoutByIndex(paragraphIndex, text);
        
        // It seems that necessary to calculate start and end of given text
        int startPos = layout.getLineStart(0);
        if (paragraphIndex == selStart.paragraph) startPos = selStart.offset;
        
        int maxPosition = layout.getLineEnd(layout.getLineCount()-1);
        int endPos = maxPosition;
        if (paragraphIndex == selEnd.paragraph) endPos = selEnd.offset;
        
        //Draw underline
        int startLine = layout.getLineForOffset(startPos);
        int endLine = layout.getLineForOffset(endPos);
        Rect textBounds = new Rect();
        for (int line = startLine ; line <= endLine; line++ )
        {
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line)-1;
            
            if ( line == startLine ) lineStart = startPos;
            if ( line == endLine ) lineEnd = endPos;
            
            layout.getLineBounds(line, textBounds);
            textBounds.left = (int)layout.getCharX(lineStart);
            if ( line == endLine ) textBounds.right = (int)layout.getCharX(lineEnd);
            
            // The underline sits on the baseline, which is the bottom of the line bounds minus the
            // line descent.
            float descent = layout.getLineDescent(line);
            
            canvas.drawLine(
                textBounds.left,
                textBounds.bottom-descent,
                textBounds.right,
                textBounds.bottom-descent,
                underlinePaint);
        }       
    }
  
  /**
   * Draw text selection using rectangle.
   *
   * @param canvas canvas to draw on
   * @param paragraphIndex index of the paragraph to be drawn
   * @param text text shape that contain paragraph
   * @param editor editor that holds the text selection
   */
  private static void drawSelectionRects(Canvas canvas, int paragraphIndex, AbstractShape text, TextEditor editor)
  {
      // Uses the same start, end and line logic as drawSelectionLines, but reads the range from
      // the editor.
      TextPosition selStart = editor.getStartSelection();
      TextPosition selEnd = editor.getEndSelection();
      
      if (paragraphIndex > selEnd.paragraph || paragraphIndex < selStart.paragraph)
      {
          // Not in selection, nothing to draw
          return;
      }
      
      LineLayout layout = text.getDrawItem().getParagraphLayoutByIndex(paragraphIndex, text);
      
      // It seems that necessary to calculate start and end of given text
      int startPos = layout.getLineStart(0);
      if (paragraphIndex == selStart.paragraph) startPos = selStart.offset;
      
      int maxPosition = layout.getLineEnd(layout.getLineCount()-1);
      int endPos = maxPosition;
      if (paragraphIndex == selEnd.paragraph) endPos = selEnd.offset;
      
      //Draw selection rect
      int startLine = layout.getLineForOffset(startPos);
      int endLine = layout.getLineForOffset(endPos);

      for (int line = startLine ; line <= endLine; line++ )
      {
          int lineStart = layout.getLineStart(line);
          int lineEnd = layout.getLineEnd(line)-1;
          
          if ( line == startLine ) lineStart = startPos;
          if ( line == endLine ) lineEnd = endPos;
          
          // A new Rect per line is filled from getLineBounds. Then its left edge, and on the last
          // line its right edge, are replaced by character x positions, so top and bottom always
          // follow the full line height.
          Rect textBounds = new Rect();
          layout.getLineBounds(line, textBounds);
          textBounds.left = (int)layout.getCharX(lineStart);
          if ( line == endLine ) textBounds.right = (int)layout.getCharX(lineEnd);
          
          canvas.drawRect(textBounds, highlightPaint);
      }       
  }

  /**
   * Fills each geometry path whose type is not -1 with the shape's SolidFill or GradientFill; any
   * other fill type draws nothing here. The paint is reset for every path, so its earlier state
   * never matters.
   */
  public static void drawShapeFill(Canvas canvas, AbstractShape shape, Paint paint, Shader alphaModFix)
  {
    ShapeGeometry cs = shape.getDrawItem().geometry;
    
    for (int i = 0; i < cs.getPathCount(); i++)
    {
        if (cs.getPathType(i) != -1)
        {
          paint.reset();
          Fill fill = shape.getDrawItem().getFill();
          if (fill instanceof SolidFill)
          {
            // Each path's colour is the solid colour with every channel multiplied by
            // getColorScale(i) and capped at 255, alpha kept. For example, scale 0.5 on red 200,
            // green 100 and blue 50 gives 100, 50 and 25.
            int color = IoUtils.solidFillColor(shape.getDrawItem());
            
            float scale = cs.getColorScale(i);
            int alpha = Color.alpha(color);
            float bl = Math.min(255,Color.blue(color)*scale);
            float gr = Math.min(255,Color.green(color)*scale);
            float re = Math.min(255,Color.red(color)*scale);
            color = Color.argb(alpha, (int)re, (int)gr, (int)bl);
            // A result equal to 0 or to 0xFFFFFF, both with zero alpha, is skipped.
            if ( color != 0 && color != 0xFFFFFF )
            {
              paint.setStyle(Paint.Style.FILL);
              paint.setAntiAlias(true);
              if (alphaModFix == null)
              {
                paint.setColor(color);
              } 
              else
              {
                // With alphaModFix, the colour becomes a LinearGradient whose two stops are equal,
                // so it can be composed. SRC_IN keeps that colour only where the alphaModFix
                // shader has alpha.
                Shader paintShader = new LinearGradient(0f, 0f, cs.getWidth(), 0f, color, color, Shader.TileMode.CLAMP);
                ComposeShader target = new ComposeShader(alphaModFix, paintShader, PorterDuff.Mode.SRC_IN);
                paint.setShader(target);
              }
              canvas.drawPath(cs.getPath(i), paint);
            } 
          } else if (fill instanceof GradientFill)
          {
              paint.setAntiAlias(true);
              paint.setStyle(Paint.Style.FILL);
              GradientFill gradientFill = (GradientFill)fill;
              // Gradient shaders are built against the shape rect. A "rect" path type gives one
              // clip path per shader index; any other path type uses only the first shader.
              Vector<Shader> grShaders = IoUtils.gradientFillToShaders(gradientFill, shape.getDrawItem().getShapeRect(), false);
              String pathType = gradientFill.getPathType();
              if (pathType != null && pathType.equals("rect"))
              {
                Rect rect2 = shape.getDrawItem().getShapeRect();
                Vector<Path> rectPaths = IoUtils.gradientFillToPaths(gradientFill, rect2.width(), rect2.height(), rect2.left, rect2.top, false);
                int pathsCount = rectPaths.size();
                // The ShapeDrawable for path i is drawn once per gradient path, each time clipped
                // to that path with shader j set on the drawable's own paint. The shader is then
                // cleared so the drawable does not keep it.
                ShapeDrawable drawProxy = cs.getDrawable(i);
                for (int j = 0; j < pathsCount; ++j)
                {
                   Paint paintProxy = drawProxy.getPaint();
                   paintProxy.setAntiAlias(true);
                   if (grShaders.size() >= j-1)
                   {
                     if (alphaModFix == null)
                     {
                       paintProxy.setShader(grShaders.get(j));
                     } else
                     {
                       ComposeShader totalShader = new ComposeShader(alphaModFix, grShaders.get(j), PorterDuff.Mode.SRC_IN);
                       paintProxy.setShader(totalShader);
                     }                     
                   }     

                   // clip to the gradient path and draw the shape itself
                   int save = canvas.save();
                   canvas.clipPath(rectPaths.get(j));
                   drawProxy.draw(canvas);
                   canvas.restoreToCount(save);
                   
                   paintProxy.setShader(null);
                }                  
              } else
              {
                  if (grShaders.size() > 0)
                  {
                    if (alphaModFix == null)
                    {
                      paint.setShader(grShaders.get(0));
                    } else
                    {
                      Shader totalShader = new ComposeShader(alphaModFix, grShaders.get(0), PorterDuff.Mode.SRC_IN);
                      paint.setShader(totalShader);
                    }               
                  }
                  // drawPaint under a clip to the geometry path fills exactly the path area with
                  // the shader, with no stroke.
                  int save = canvas.save();
                  // clip to the shape path and fill it
                  canvas.clipPath(cs.getPath(i));
                  canvas.drawPaint(paint);
                  canvas.restoreToCount(save);
                  paint.setShader(null);
              }
              paint.setShader(null);
          }
        }
    }
  }
  
  /**
   * Sets up the canvas so that later drawing happens in a frame whose origin is the centre of the
   * transformed bounds. Canvas calls pre-concatenate, so the animated rotation and scale act
   * outermost, followed in turn by the move to the centre, the shape rotation, the optional camera
   * matrix and the flips. applyCameraMatrix false, or a null camera3d, skips the camera matrix.
   */
  private static void applyShapeTransform(Canvas canvas, AbstractShape shape, DrawingElement element, boolean applyCameraMatrix)
  {
    XShapeDrawItem drawItem = shape.getDrawItem();
    RectF bounds = drawItem.getTransformedBounds();
    float rotation = drawItem.getRotation();
    Camera3d camera3d = drawItem.camera3d;
    float diffRotationAngle = drawItem.getAnimatedRotation();
    float scalex = drawItem.getScaleX() != null ? drawItem.getScaleX() : 1f;
    float scaley = drawItem.getScaleY() != null ? drawItem.getScaleY() : 1f;
    // Rotation and scale from getAnimatedRotation/getScaleX/getScaleY act about the centre of getRectF(),
    // outside all other transforms.
    if ((diffRotationAngle != 0 || scalex!=1 || scaley!=1))
    {
        // add scale and rotation about a center of shape
        RectF extent = shape.getRectF(); 
        float cX = extent.centerX();
        float cY = extent.centerY();
        if (diffRotationAngle != 0)
        {
          canvas.rotate(diffRotationAngle, cX, cY);
        }
        if (scalex!=1 || scaley!=1)
        {
          canvas.scale(scalex, scaley, cX, cY);
        }
    }      
    
    // From here the origin is the centre of the transformed bounds, so rotation and flips turn and
    // mirror about that centre.
    canvas.translate(bounds.centerX(), bounds.centerY());
    if (rotation != 0)
    {
      canvas.rotate(rotation);
    }
    
    //apply camera matrix for 3d shade
    if (applyCameraMatrix && (camera3d != null))
    {
      // The matrix is built from the shape rect and the camera settings and concatenated after the
      // rotation, so it acts in the rotated frame.
      Matrix m = IoUtils.buildTransformMatrix(shape.getDrawItem().getShapeRect(), camera3d);
      canvas.concat(m);
    }
      
    
    if (drawItem.flipVertical)
    {
      canvas.scale(1, -1);
    }
    if (drawItem.flipHorizontal)
    {
      canvas.scale(-1, 1);
    }
    //do not translate the shape for placeholders so that they start at left-top corner
    if (DrawingElement.PLACEHOLDER == element)
    {
      // Placeholders move the origin back, so drawPlaceholders can use plain bounds coordinates
      // while still being rotated and flipped about the centre.
      canvas.translate(-bounds.centerX(), -bounds.centerY());
    }
  }
  
  
  /**
   * Draws one shape inside its own canvas save. Pictures get their transform, effects, blip fill
   * and image fill. Other shapes with a non-null presetName get their transform, effects, blip
   * fill, solid or gradient fill and outline. Their paragraphs are drawn afterwards, even when the
   * shape is invisible or has no preset. ignoreLock gates every effect pass. context is the frame
   * under edit: the camera matrix is skipped for it, and csrCtrl reaches drawParagraphs only when
   * context is this shape.
   */
  public static void drawShape(AbstractShape shape, Canvas canvas, float zoom, Frame context, TextEditor csrCtrl, boolean ignoreLock, int slideNumber)
  {
    Paint paint = new Paint();
    XShapeDrawItem drawItem = shape.getDrawItem();
    if (shape.isPicture())
    {
      if (drawItem.isVisible())
      {
        int save = canvas.save();
        DrawingElement pictureEl = DrawingElement.PICTURE;
        applyShapeTransform(canvas, shape, pictureEl, true); //apply here not to replicate in other methods
        
        //shadow
        if (ignoreLock)
        {
          ShapeEffects.drawEffects(canvas, shape, paint, zoom);
          ShapeEffects.drawEffects(canvas, shape, paint, zoom, context, csrCtrl);
          ShapeEffects.drawEffects(canvas, shape, paint, zoom, true, drawItem.getShader(), DrawingElement.SHAPE_OUTER_SHADOW); 
        }
        
        drawBlipFillShape(canvas, shape, zoom);
        
        // drawImageFill draws nothing when the crop leaves zero width or height or when no preview
        // is produced.
        drawImageFill(shape, canvas, zoom, drawItem.getShader());
        
        if (ignoreLock)
          ShapeEffects.drawEffects(canvas, (Frame) shape, paint, zoom);
        
        canvas.restoreToCount(save);
      }
    } 
    else
    {   
      if (drawItem.presetName != null && drawItem.isVisible()) //not need to draw for preset="none"
      {
        int save = canvas.save();
        // Passing shape != context means the shape under edit is drawn without its camera matrix.
        applyShapeTransform(canvas, shape, DrawingElement.SHAPE, shape != context); //apply here not to replicate in other methods
         
       
        if (ignoreLock)
        {
          ShapeEffects.drawEffects(canvas, shape, paint, zoom);
          ShapeEffects.drawEffects(canvas, shape, paint, zoom, context, csrCtrl);
          ShapeEffects.drawEffects(canvas, shape, paint, zoom, true, drawItem.getShader(), DrawingElement.SHAPE_OUTER_SHADOW); 
        }
        drawBlipFillShape(canvas, shape, zoom);
        drawShapeFill(canvas, shape, paint, drawItem.getShader());
        //single outline at any case
        drawShapeOutline(shape, canvas, paint, drawItem.getShader());
        
        
        if (ignoreLock)
          ShapeEffects.drawEffects(canvas, (Frame) shape, paint, zoom);
        
        canvas.restoreToCount(save);
      }
      // Text is drawn outside the shape's save, so drawParagraphs builds its own transforms from
      // the draw item; a separate save still wraps it.
      int save = canvas.save();
      TextEditor ctrl = null;
      if (context == shape) ctrl = csrCtrl;
      DrawingElement el = DrawingElement.SHAPE;
      // A null textColor makes drawParagraphs use the shared default layout context.
      drawParagraphs(shape, canvas, ctrl, el, shape.getDrawItem().getInsetRect(), null, slideNumber);
      canvas.restoreToCount(save);
    }
  }
  
  /**
   * Strokes each stroked path when the line fill is set and is not NoFill. The colour is white
   * unless the line fill is a SolidFill. Dash style 0 means a solid line; any other style takes
   * intervals from IoUtils.dashPattern and uses butt caps with miter joins.
   */
  public static void drawShapeOutline(AbstractShape shape, Canvas canvas, Paint paint, Shader alphaModFix)
  {
    ShapeGeometry cs = shape.getDrawItem().geometry;
    for (int i = 0; i < cs.getPathCount(); i++)
    {
      Fill lineFill = shape.getDrawItem().getLineFill();
      if (cs.isStroked(i) && lineFill != null && !(lineFill instanceof NoFill))
      {
        paint.reset();
        Fill strokeFill = shape.getDrawItem().getLineFill();
        int color = Color.WHITE;
        if (strokeFill != null && strokeFill instanceof SolidFill)
        {
          color = ((SolidFill)strokeFill).getColor().getColorValue();
        }
        int dashStyle = shape.getDrawItem().lineDash;
        float lineWidth = shape.getDrawItem().lineWidth;
        // Intervals are computed even for solid lines but are used only when dashStyle is not 0.
        float[] intervals = IoUtils.dashPattern(dashStyle, lineWidth);
        paint.setAntiAlias(true);
        if (alphaModFix != null)
        {
          Shader paintShader = new LinearGradient(0f, 0f, cs.getWidth(), 0f, color, color, Shader.TileMode.CLAMP);
          paint.setShader(new ComposeShader(alphaModFix, paintShader, PorterDuff.Mode.SRC_IN));
        } else
        {
          paint.setColor(color);
        }
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (dashStyle != 0)
        {
          paint.setPathEffect(new DashPathEffect(intervals, 0f));
          paint.setStrokeCap(Paint.Cap.BUTT);
          paint.setStrokeJoin(Paint.Join.MITER);
          paint.setStrokeMiter(10f);
        }
        
        // keep the stroke out of the line end areas
        int save = canvas.save();
        // Each line end clips away a rotated rect around its point using Region.Op.DIFFERENCE,
        // sized by the end's width and length times getLineScale. For example, lineWidth 4 with
        // head type 3 gives scale 1.0, so a head width of 3 and length of 2 are passed as 3 and 2.
        if (cs.getHeadPoint() != null)
        {
          // This extra save is undone, together with both clips, by restoreToCount(save).
          canvas.save();
          Point point = cs.getHeadPoint();
          int headType = shape.getDrawItem().headEndType;
          int headWidth = shape.getDrawItem().headEndWidth;
          int headLength = shape.getDrawItem().headEndLength;
          int angle = cs.getHeadAngle();
          float scale = getLineScale(lineWidth, headType);
          canvas.clipPath(IoUtils.buildRotatedRectPath(headType, point.x, point.y, angle, headWidth*scale, headLength*scale, lineWidth), Region.Op.DIFFERENCE);
        }
        if (cs.getTailPoint() != null)
        {
          Point point = cs.getTailPoint();
          int tailType = shape.getDrawItem().tailEndType;
          int tailWidth = shape.getDrawItem().tailEndWidth;
          int tailLength = shape.getDrawItem().tailEndLength;
          int angle = cs.getTailAngle();
          float scale = getLineScale(lineWidth, tailType);
          canvas.clipPath(IoUtils.buildRotatedRectPath(tailType, point.x, point.y, angle, tailWidth*scale, tailLength*scale, lineWidth), Region.Op.DIFFERENCE);
        }
        canvas.drawPath(cs.getPath(i), paint);
        // Restoring removes both end clips before the decorations are drawn.
        canvas.restoreToCount(save);
        
        // draw line end decorations
        if (cs.getHeadPoint() != null)
        {
          canvas.save();
          Point point = cs.getHeadPoint();
          int headType = shape.getDrawItem().headEndType;
          int headWidth = shape.getDrawItem().headEndWidth;
          int headLength = shape.getDrawItem().headEndLength;
          int angle = cs.getHeadAngle();
          float scale = getLineScale(lineWidth, headType);
          // The decoration path is built at the end point without rotation, and the canvas is
          // turned by the end angle around that point. Stroke width 0 gives a hairline wherever
          // the style stays STROKE.
          Path path = IoUtils.buildShapePath(headType, point.x, point.y, headWidth*scale, headLength*scale, lineWidth);
          canvas.rotate(angle, point.x, point.y);
          setupLinePaint(headType, paint);
          paint.setStrokeWidth(0f);
          canvas.drawPath(path, paint);
          canvas.clipPath(path);
          // The width is put back so that the tail end and the next path use lineWidth.
          paint.setStrokeWidth(lineWidth);
          canvas.restore();
        }
        if (cs.getTailPoint() != null)
        {
          canvas.save();
          Point point = cs.getTailPoint();
          int tailType = shape.getDrawItem().tailEndType;
          int tailWidth = shape.getDrawItem().tailEndWidth;
          int tailLength = shape.getDrawItem().tailEndLength;
          int angle = cs.getTailAngle();
          float scale = getLineScale(lineWidth, tailType);
          Path path = IoUtils.buildShapePath(tailType, point.x, point.y, tailWidth*scale, tailLength*scale, lineWidth);
          canvas.rotate(angle, point.x, point.y);
          setupLinePaint(tailType, paint);
          paint.setStrokeWidth(0f);
          canvas.drawPath(path, paint);
          canvas.clipPath(path);
          paint.setStrokeWidth(lineWidth);
          canvas.restore();
        }
      }
    }
  }
  
  /**
   * Draws each paragraph of the text body inside its own canvas save, and returns at once when
   * there is no text body. Positions come from shape_rect, the text direction, the alignment and
   * the summed heights of earlier paragraphs. A text-effect element only rotates and translates,
   * and may set a shadow shader. Other elements also get paragraph rotation, scale, 3D and flips.
   * A non-null csrCtrl means edit mode: the 3D matrix is skipped, and underline, selection or
   * caret are drawn.
   */
  public static void drawParagraphs(AbstractShape shape,
                            Canvas canvas, TextEditor csrCtrl, DrawingElement element, 
                                    Rect shape_rect, Integer textColor, int slideNumber)
  {
    if (shape.getTextBody() == null) return;
    ShaderTextStyle ctx;
    // A given textColor wraps every paragraph in a ColoredTextStyle; otherwise the shared default
    // context is used, and its shader is overwritten for each paragraph.
    if (textColor != null)
    {
      ctx = new ColoredTextStyle(textColor);
    }
    else
    {
      ctx = QPUtils.defaultLayoutContext;
    }
    for (int i = 0; i < shape.getParagraphs().size(); i++)
    {
      Paragraph p = shape.getParagraph(i);
      ShapeState fillState = shape.getDrawItem().getFillStyle(p.uid);
      canvas.save();
      
      // Paragraphs whose state has visible set to false are skipped, except in text-effect passes.
      if (fillState != null && fillState.visible != null && fillState.visible == false && !ShapeEffects.isTextElement(element))
      {
        //skip parts that should not be drawn
      } else
      {
        boolean editMode = (csrCtrl != null);
        
        //note: all qpptx fields measured in EMU, so round to POINTS
        int shape_width = ( shape.getDrawItem().width ) / 12700;
        int shape_height = (shape.getDrawItem().height ) / 12700;
        
        int flow = shape.getDrawItem().textDirection;
        
        int rectLeft = shape_rect.left;
        int rectTop = shape_rect.top;
        int realShapeWidth = shape_rect.width();
        int realShapeHeight = shape_rect.height();
        
        float translate_angle = shape.getDrawItem().getRotation(); 
        int flowShift = 0;
        // A non-zero textDirection swaps the roles of the rect edges and turns the text by 90
        // degrees. Direction 1 adds 90 and swaps left with top. Other values subtract 90 and start
        // from the bottom and right edges less the opposite size. flowShift, width minus height,
        // corrects alignment for the swapped box; a 300 by 100 rect gives 200.
        if (flow != 0)
        {
          flowShift = realShapeWidth - realShapeHeight;
          if (flow == 1)
          {
            rectLeft = shape_rect.top;
            rectTop = shape_rect.left;
            translate_angle += 90f;
          } else
          {
            rectLeft = shape_rect.bottom - realShapeHeight;
            rectTop = shape_rect.right - realShapeWidth;
            translate_angle -= 90f;
          }
        }
                
        // A negative inset width counts as 0. A zero width keeps the EMU-derived width, or the
        // height when the text is turned; a positive inset width replaces it.
        if (realShapeWidth < 0) 
          realShapeWidth = 0; 
        if (realShapeWidth == 0)
        {
          if (flow != 0)
            shape_width = shape_height;
        } else
        {
          shape_width = realShapeWidth;
        }
        
        // extraWidth counts only when it exceeds 10% of the width. For example, 2540000 EMU extra
        // on a 12700000 EMU shape is 20%, which adds 200 points.
        if (shape.getDrawItem().extraWidth / (float)shape.getDrawItem().width > 0.10f)
        {
          shape_width += shape.getDrawItem().extraWidth / 12700;
        }
        
        int shape_TopInset_px = QPUtils.getShapeTopInset(shape);
        
        float shiftYFromPrevParagraphs = 0;

        // Paragraph i starts below the summed heights of paragraphs 0 to i-1, each found in or
        // added to the layout cache.
        for (int prevParagr = 0; prevParagr < i; prevParagr ++)
        {
          Paragraph tmp = shape.getParagraph(prevParagr);
          shiftYFromPrevParagraphs += shape.getDrawItem().getOrCreateLayout(tmp.uid, shape).getHeight();
        }

        ShapeState rangeState = shape.getDrawItem().getFillStyle(shape.getParagraph(i).uid);
        
        //At this stage default start position is shape top-left corner
        float currentX = rectLeft;
        float currentY = rectTop; 
        
        LineLayout layout = shape.getDrawItem().getParagraphLayoutByIndex(i, shape);
            
        // Alignment 2 centres the paragraph and 1 right-aligns it within shape_width; other values
        // stay at the left edge. For example, shape_width 200, rectLeft 10, layout width 100 and
        // flowShift 0 give a centred x of 100 + 10 - 50 = 60 and a right-aligned x of 200 + 10 -
        // 100 = 110. shape_width/2 and flowShift/2 are int divisions.
        int aValue = layout.getAlignment();
        if ( aValue == 2 )
        {
          currentX = shape_width/2 + currentX - layout.getWidth()/2 - flowShift/2;
        } else if ( aValue == 1 )
        {
          currentX = shape_width + currentX - layout.getWidth() - flowShift;
        }

        Shader paraShader = null;
        // The text-effect pass applies only the direction turn beyond the shape's own rotation,
        // about the centre of the transformed bounds, then moves to the paragraph start.
        if (ShapeEffects.isTextElement(element)) 
        {
            //TEXT effect
            // for shadow and other effects that needs text path
            RectF textShadowBounds = shape.getDrawItem().getTransformedBounds();
            canvas.rotate(translate_angle - shape.getDrawItem().getRotation(), textShadowBounds.centerX(), textShadowBounds.centerY());
            canvas.translate(currentX, shape_TopInset_px + currentY + shiftYFromPrevParagraphs);
            Paragraph p2 = shape.getParagraph(i);
            // For the outer shadow, the paragraph shader is flipped, centred on the layout width
            // and moved up by the paragraph offset. It is then passed through adjustShadowMatrix
            // when the shape has an outer shadow.
            if (DrawingElement.SHAPE_OUTER_SHADOW == element && shape.getDrawItem().getShader(p2.uid) != null && rangeState.fill != null)
            { // fix shadow position to shape position
              paraShader = shape.getDrawItem().getShader(p2.uid);
              Matrix gradMatrix = new Matrix();
              paraShader.getLocalMatrix(gradMatrix);
              gradMatrix = applyFlipToMatrix(gradMatrix, shape);
              gradMatrix.postTranslate(layout.getWidth()/2, -rectTop-(shape_TopInset_px+shiftYFromPrevParagraphs)); // adjust shader after applying flip
              if (shape.getOuterShadow() !=null)
              {
                gradMatrix = ShapeEffects.adjustShadowMatrix(gradMatrix, shape); 
              }
              paraShader.setLocalMatrix(gradMatrix);
            }
            ctx.setShader(paraShader);
        } else
        {
          // w becomes the widest line's span, from its first character x to its last, and minx the
          // leftmost line start. textCenterX, their midpoint, is the pivot for text-relative
          // rotation, scale and gradients.
          float w = 0;
          float minx = layout.getCharX(0);
          for (int paragraphLinei=0; paragraphLinei<layout.getLineCount(); paragraphLinei++)
          {
            float lleft = layout.getCharX(layout.getLineStart(paragraphLinei));
            float lwidth = layout.getCharX(layout.getLineEnd(paragraphLinei)-1)-lleft;
            if (minx > lleft) minx = lleft;
            if (lwidth > w) w = lwidth;
          }
          float textCenterX = minx + w / 2f;
          
          float rotateTextCX_pt = 0f;
          float rotateAngle;
          float shapeScaleX, shapeScaleY;
          float scaleX_pt, scaleY_pt;

          // rotateAngle is the sum of the paragraph state's rotation and rotationOffset, either of
          // which may be null. With relativeToText false, the scale factors come from the original
          // bounds and act about the shape centre. With it true, they come from w and the layout
          // height and act about the text centre.
          if (rangeState != null)
          { 
            // initialize use range rotate and scale (if exist)
            XShapeDrawItem stateItem = shape.getDrawItem();
            int uid = shape.getParagraph(i).uid;
            ShapeState paragraphState = stateItem.fillStyles.get(uid);
            rotateAngle = 0f;
            if (paragraphState != null)
            {
              if (paragraphState.rotation != null)
                rotateAngle += paragraphState.rotation;
              if (paragraphState.rotationOffset != null)
                rotateAngle += paragraphState.rotationOffset;
            }
            if (!rangeState.relativeToText)
            {
              shapeScaleX = rangeState.scaledWidth(shape.getDrawItem().getOriginalBounds().width());
              shapeScaleY = rangeState.scaledHeight(shape.getDrawItem().getOriginalBounds().height());
              scaleX_pt = 1.f;
              scaleY_pt = 1.f;
            } else
            {
              // use text rect
              scaleX_pt = rangeState.scaledWidth(w);
              scaleY_pt = rangeState.scaledHeight(layout.getHeight());
              shapeScaleX = 1.f;
              shapeScaleY = 1.f;
            }
          } else
          {
            scaleY_pt = 1.f; // base defines - no scale, no rotation
            scaleX_pt = 1.f;
            shapeScaleY = 1.f;
            shapeScaleX = 1.f;
            rotateAngle = 0f;
          }
          
          float rotateShapeCX_pt = 0f;
          float rotateShapeCY_pt;
          float rotateGCX_pt, rotateGCY_pt;
          float rotateTextCY_pt;
          boolean shapeRelative;
          RectF shape_rect2 = shape.getRectF();
          // Shape-relative case: the gradient pivot is the centre of the original bounds when
          // there is no range state, otherwise the centre of the transformed bounds; rotation and
          // scale pivot on the centre of getRectF. Text-relative case: the gradient pivot is
          // pivotX and pivotY truncated to int, or the centre of the original bounds; the text
          // pivot is textCenterX and half the layout height.
          if (rangeState == null || !rangeState.relativeToText)
          {
            RectF gradientRect;
            if (rangeState == null)
              gradientRect = shape.getDrawItem().getOriginalBounds();
            else
              gradientRect = shape.getDrawItem().getTransformedBounds();
            rotateGCX_pt = gradientRect.centerX();
            rotateGCY_pt = gradientRect.centerY();
            rotateShapeCX_pt = shape_rect2.centerX();
            rotateShapeCY_pt = shape_rect2.centerY();
            shapeRelative = true;
            rotateTextCY_pt = 0f;
          } else
          { // text gradient types
            rotateGCX_pt = rangeState.pivotX != null ? rangeState.pivotX.intValue() : shape.getDrawItem().getOriginalBounds().centerX();
            rotateGCY_pt = rangeState.pivotY != null ? rangeState.pivotY.intValue() : shape.getDrawItem().getOriginalBounds().centerY();
            rotateTextCY_pt = layout.getHeight() / 2f;
            rotateTextCX_pt = textCenterX;
            rotateShapeCY_pt = 0f;
            shapeRelative = false;
          }

          Camera3d camera3d = shape.getDrawItem().camera3d;
          boolean isTransformLocked = false;
          // hasFlatText keeps the 3D transform off for the text.
          if (shape.getTextBody() != null && shape.getTextBody().getBodyProperties() != null)
          {
            isTransformLocked = shape.getTextBody().getBodyProperties().hasFlatText();
          }
          // apply shape transform matrix when not editing
          if (!editMode && camera3d != null && !isTransformLocked)
          {
            canvas.translate(shape.getDrawItem().getTransformedBounds().centerX(), shape.getDrawItem().getTransformedBounds().centerY());
            canvas.rotate(translate_angle);
            canvas.concat(shape.getDrawItem().getTransformMatrix());
            canvas.rotate(-translate_angle);
            canvas.translate(-shape.getDrawItem().getTransformedBounds().centerX(), -shape.getDrawItem().getTransformedBounds().centerY());
          }

          // Canvas calls compose in this order. First comes the shape-relative rotation and scale
          // about the shape centre, then the direction-adjusted rotation about the gradient pivot.
          // Next is the move to the paragraph start, offset by the pivot, the top inset and the
          // earlier paragraphs. Last is the text-relative rotation and scale about the text
          // centre.
          float translateX_px = currentX+rotateGCX_pt;
          float translateY_px = currentY+rotateGCY_pt;                         

          if (shapeRelative)
          {
            canvas.rotate(rotateAngle, rotateShapeCX_pt, rotateShapeCY_pt);
            if (shapeScaleX != 1 || shapeScaleY != 1)
            {
              canvas.scale(shapeScaleX, shapeScaleY, rotateShapeCX_pt, rotateShapeCY_pt);
            }
          }
          canvas.rotate(translate_angle, rotateGCX_pt, rotateGCY_pt);
          // Translate paragraph to starting position
          canvas.translate(translateX_px, shape_TopInset_px + translateY_px + shiftYFromPrevParagraphs);
          if (!shapeRelative)
          {
            canvas.rotate(rotateAngle, rotateTextCX_pt, rotateTextCY_pt);
          }
          if ((scaleX_pt != 1 || scaleY_pt != 1) && !shapeRelative)
          {
            // Scale paragraph
            canvas.scale(scaleX_pt, scaleY_pt, rotateTextCX_pt, rotateTextCY_pt);
          }
          if (shape.getDrawItem().flipVertical)
          {
            // flipV - negative scale from the center of paragraph
            canvas.scale(-1, -1, rotateGCX_pt-translateX_px, rotateGCY_pt-(translateY_px+shape_TopInset_px+shiftYFromPrevParagraphs));
          }
          
          // adjust shader after applying flip   
          Paragraph p2 = shape.getParagraph(i);
          // Paragraph shaders are moved into paragraph-local space after the flips. Text-relative
          // gradients centre on textCenterX and half the layout height. Shape-relative gradients
          // centre on half the layout width and move up by rectTop plus the paragraph's vertical
          // offset.
          if (shape.getDrawItem().getShader(p2.uid) != null && rangeState.fill != null)
          {
            paraShader = shape.getDrawItem().getShader(p2.uid);
            Matrix gradMatrix = new Matrix();
            paraShader.getLocalMatrix(gradMatrix);
            gradMatrix = applyFlipToMatrix(gradMatrix, shape);
            if (rangeState.relativeToText)
            {
              // "text gradient" fit to content box
              gradMatrix.postTranslate(textCenterX, layout.getHeight()/2f);
            } else
            {
              // negative translation because of paragraphShiftY that stays before matrix translation
              gradMatrix.postTranslate(layout.getWidth()/2, -rectTop-(shape_TopInset_px+shiftYFromPrevParagraphs));
            }
            paraShader.setLocalMatrix(gradMatrix);
          }
          ctx.setShader(paraShader);      
        } 

        // A paragraph with a text field drops its cached layout, so the block below rebuilds it
        // with the current slide number on every draw.
        if ( p.hasTextField() )
        {
          shape.getDrawItem().removeCaches(p.uid);
        }
        
        XShapeDrawItem item = shape.getDrawItem();

        int paragrUGC = p.uid;
        // A missing layout is built after any slide number field is updated with slideNumber, and
        // is stored in layoutCache under the paragraph uid.
        if (item.layoutCache.get(paragrUGC) == null)
        {
          // here we update paragraph with slide number
          Paragraph pp = item.getOrCreateParagraph(paragrUGC, shape);
          XShapeDrawItem.updateSlideNumberField(pp, slideNumber);
          item.layoutCache.put(paragrUGC, QPUtils.createLineLayout(shape.getTextBody(), pp, shape.getTextBody().getParagraphIndex(paragrUGC), item.getLayoutExtent()));
        }
          
        layout = item.layoutCache.get(paragrUGC);
        // The fill update gets true only when an editor is present and its caret is in this
        // paragraph.
        shape.getDrawItem().updateParagraphFill(i, csrCtrl != null && csrCtrl.caret.paragraph == i, shape);

        layout.draw(canvas, ctx);

        // Edit decorations are drawn in the same transformed frame as the text, so they rotate and
        // scale with it.
        if ( csrCtrl != null )
        {
          if ( csrCtrl.underlineRange )
          {
            // The underline range always lies within the caret's paragraph, spanning
            // underlineStart to underlineEnd.
            TextPosition start = new TextPosition(csrCtrl.caret.paragraph, csrCtrl.underlineStart);
            TextPosition end = new TextPosition(csrCtrl.caret.paragraph, csrCtrl.underlineEnd);
            drawSelectionLines(canvas, i, shape, start, end);
          }

          // Selection rectangles and the caret are skipped in text-effect passes, and a selection
          // takes the caret's place.
          if ( !ShapeEffects.isTextElement(element) )
          {
            if ( csrCtrl.hasSelection() )
            {
              drawSelectionRects(canvas, i, shape, csrCtrl);
            } else if ( csrCtrl.cursorVisible )
            {
              TextPaint paint = textPaint;
              TextPosition caret = csrCtrl.caret;
              // draw cursor line
              if ( caret.paragraph == i )
              {
                ArrayList<?> paragraphs = (ArrayList<?>) shape.getParagraphs();
                // A negative caret paragraph, or one above the paragraph count, throws
                // IllegalArgumentException.
                if ( caret.paragraph < 0
                    || caret.paragraph > paragraphs.size() )
                  throw new IllegalArgumentException("Cursor position " + caret.paragraph + " is invalid");
                
                XShapeDrawItem shapeDrawItem = shape.getDrawItem(); 
                layout = shapeDrawItem.getParagraphLayoutByIndex(caret.paragraph, shape);
                  
                int lineIndex = layout.getLineForOffset(caret.offset);
                
                // The caret is a vertical line at the x of the caret offset, from the top to the
                // bottom of its line; w holds the bottom y.
                float y = layout.getLineTop(lineIndex);
                float w = layout.getLineBottom(lineIndex);
                float x = layout.getCharX(caret.offset);
                canvas.drawLine(x, y, x, w, paint);
              }
            }
          }
        }
        canvas.restore();
        // The shared TextPaint loses any shader before the next paragraph.
        textPaint.setShader(null);
      }
    }
  }

  /**
   * Throws IllegalArgumentException for a frame without a chart, and draws nothing when the chart
   * has no worksheet part. The transformed frame bounds are rounded to ints, and the rounded width
   * and height are passed to the worksheet before chartPainter draws it. A frame shader has its
   * local matrix moved in place by half the frame's width and height.
   */
  public static void drawChartFrame(GraphicFrame frame, Canvas canvas)
  {
    if (!frame.isChart()) throw new IllegalArgumentException("Frame should contain Chart");
    Worksheet sheet = frame.getChart().getChartPart();
    if (sheet != null)
    {
      Rect bounds = new Rect();
      RectF bounds2 = frame.getDrawItem().getTransformedBounds();
      bounds2.round(bounds);
      sheet.setFirstRow(bounds.width());
      sheet.setColumnCount(bounds.height());
      
      Shader shader = frame.getDrawItem().getShader();
      if (shader != null)
      {
        Matrix matrix = new Matrix();
        shader.getLocalMatrix(matrix);
        matrix.postTranslate(bounds2.width()/2, bounds2.height()/2);
        shader.setLocalMatrix(matrix);
      }
      
      chartPainter.drawWorksheet(sheet, canvas, bounds, shader);
    }
  }
  
  /**
   * Asks the OLE object for a drawable at the frame size times zoom; a 100 by 50 frame at zoom 2
   * asks for 200 by 100. When none comes back, the embedded picture shape is used instead. When
   * one comes back, an optional fill, an optional stroke and then the drawable are drawn into the
   * rounded bounds, each with the frame shader.
   */
  public static void drawOleFrame(GraphicFrame frame, Canvas canvas, float zoom)
  {
    if (!frame.isOleObject()) throw new IllegalArgumentException("Frame should contain OleObject");
    
    OleObject oleObject = frame.getOleObject();
    RectF bounds2 = frame.getDrawItem().getTransformedBounds();
    Rect bounds1 = new Rect();
    bounds2.round(bounds1);
    
    Shader shader = frame.getDrawItem().getShader();
    Drawable d = oleObject.getDrawable((int)(bounds2.width() * zoom), (int)(bounds2.height() * zoom));
    if (d == null && frame.getOleObjectContent() != null)
    {
      AbstractShape shape = frame.getOleObjectContent().getPictureShape();
      if (shape != null)
      {
        // setBoundingBox resizes the picture shape itself to the frame bounds.
        shape.setBoundingBox(bounds2);
        // ignoreLock false skips every effect pass, no editor is passed, and the slide number is
        // -1.
        drawShape(shape, canvas, zoom, null, null, false, -1);
      }       
    } else if (d != null)
    {
      d.setBounds(bounds1);
      
      if (shader != null)
      {
        Matrix matrix = new Matrix();
        shader.getLocalMatrix(matrix);
        matrix.postTranslate(bounds2.width()/2, bounds2.height()/2);
        shader.setLocalMatrix(matrix);
      }
      
      Integer fillColor = oleObject.getFillColor();
      if (fillColor != null)                 
      {
        Paint p = new Paint();
        p.setColor(fillColor);
        p.setStyle(Paint.Style.FILL);
        p.setShader(shader);
        canvas.drawRect(bounds1, p);
        p.setShader(null);
      }
      
      Integer strokeColor = oleObject.getStrokeColor();
      if (strokeColor != null)
      {
        Paint p = new Paint();
        p.setColor(strokeColor);
        p.setStyle(Paint.Style.STROKE);
        p.setShader(shader);
        if (oleObject.getStrokeWidth() != null)
          p.setStrokeWidth(oleObject.getStrokeWidth());
        canvas.drawRect(bounds1, p);
        p.setShader(null);
      }
      
      // A PictureDrawable goes through drawPicture and any other drawable through drawDrawable;
      // both get the frame shader.
      if (d instanceof PictureDrawable)
      {
        BlipRenderer.drawPicture(canvas, (PictureDrawable)d, bounds1, shader);
      } else
      {
        BlipRenderer.drawDrawable(canvas, d, bounds1, shader);
      }
    }
  }
  
  /**
   * Throws IllegalArgumentException when the frame holds no table. A first pass resolves cell
   * styles and finds the row bottoms. A second pass draws each unmerged cell's fill, optional
   * clipped text and borders. EMU values are converted to points by dividing by 12700.
   */
  public static void drawTableFrame(GraphicFrame frame, Canvas canvas, boolean drawText)
  {
    if (!frame.isTable()) throw new IllegalArgumentException("Frame should contain table");
    
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Table table = frame.getTable();
    float x = frame.getDrawItem().getTransformedBounds().left;
    float y = frame.getDrawItem().getTransformedBounds().top;
    
    // rows[i] holds the bottom y of row i in canvas coordinates. A cell spanning cell.getRowSpan() rows
    // pushes the bottom of its last spanned row, index i + getRowSpan() - 1, so tall spanning cells stretch
    // that row only.
    float[] rows = new float[table.getRowCount()];
    rows[0] = y;
    float rowTop = y;
    // Example with y = 100: row 0 cells 20 and 25 high set rows[0] = 125. A row 0 cell spanning
    // two rows with height 60 sets rows[1] = 160. Row 1 cells then start from rowTop 125, so a
    // 30-high cell there leaves rows[1] at 160.
    for (int i = 0; i < rows.length; i++)
    {      
      for (final TableCell cell : table.getRow(i).getCells())
      {
        // Merged cells are skipped for measuring and drawing. cellX still
        // advances past them below, so later cells keep their column position.
        if (!cell.isMerged())
        {
          // Called in the measuring pass, before the heights are read here and before the fills
          // and lines are read in the drawing pass.
          cell.resolveStyle();
          int row = cell.getRowSpan() + i - 1;
          int h = getCellContentHeight(cell);
          rows[row] = Math.max(rows[row], h + rowTop );
        }
      }
      rowTop = rows[i];
    }
    
    Shader shader = frame.getDrawItem().getShader();
    if (shader != null)
    {
      Matrix matrix = new Matrix();
      shader.getLocalMatrix(matrix);
      // Centres the shader on the table. Horizontally that is half the total width in points plus
      // x; vertically it is half the distance from y to the last row's bottom, plus y.
      matrix.postTranslate(table.getTotalWidth()/12700/2f + x, (rows[table.getRowCount() - 1] - y)/2f + y);
      shader.setLocalMatrix(matrix);
    }
    
    // In the second pass y is the current row's top and moves to rows[i] after each row. Each
    // cell's bottom is the bottom of its last spanned row.
    for (int i = 0; i < rows.length; i++)
    {
      float cellX = x;
      for (TableCell cell : table.getRow(i).getCells())
      {
        if (!cell.isMerged())
        {
          // x1 uses the spanned width, so one cell covers its merged columns; cellX advances by
          // every grid column width, merged or not.
          float x1 = cellX + cell.getSpannedWidth()/12700;
          float y1 = rows[cell.getRowSpan() + i - 1];

          drawCellFill(canvas, paint, cellX, y, x1, y1, cell.getFill(), shader);
          if (drawText)
          {
            // Text is drawn after the fill and before the borders, so the borders lie on top.
            drawCellText(canvas, cellX, y, x1, y1, cell, shader);
          }
          // Left and top edges are drawn for every cell. The right edge is drawn only when the
          // cell reaches the last column, and the bottom only when it reaches the last row, so
          // each inner edge is drawn once, by the cell to its right or below.
          drawCellBorder(canvas, paint, cellX, y, cellX, y1, cell.getLine(Line.Side.left), shader);
          drawCellBorder(canvas, paint, cellX, y, x1, y, cell.getLine(Line.Side.top), shader);
          if (cell.getColumnIndex() + cell.getGridSpan() == table.getColumnCount())
          {
            drawCellBorder(canvas, paint, x1, y, x1, y1, cell.getLine(Line.Side.right), shader);
          }
          if (cell.getRowSpan() + cell.getRowIndex() == table.getRowCount())
          {
            drawCellBorder(canvas, paint, cellX, y1, x1, y1, cell.getLine(Line.Side.bottom), shader);
          }
        }
        cellX += (float)(cell.getGridColumnWidth()/12700);
      }
      y = rows[i];
    }
  }
  
  /**
   * Fills a cell rectangle, with its coordinates truncated to ints, by clipping to it and painting
   * the whole clip. A null fill draws nothing, NoFill paints transparent, and fill types other
   * than solid and gradient paint white.
   */
  private static void drawCellFill(Canvas canvas, Paint paint, 
      float left, float top, float right, float bottom, Fill fill, Shader alphaModFix)
  {
    if (fill != null)
    {
      paint.reset();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      if (fill instanceof SolidFill)
      {
        int color = ((SolidFill)fill).getColor().getColorValue();

        if (alphaModFix == null)
        {
          paint.setColor(color);
        } 
        else
        {
          // A LinearGradient with equal stops is a flat colour that can be composed with
          // alphaModFix.
          Shader paintShader = new LinearGradient(0f, 0f, 1f, 0f, color, color, Shader.TileMode.CLAMP);
          ComposeShader target = new ComposeShader(alphaModFix, paintShader, PorterDuff.Mode.SRC_IN);
          paint.setShader(target);
        }
      } else if (fill instanceof GradientFill)
      {
          Vector<Shader> gradientShaders = IoUtils.gradientFillToShaders((GradientFill)fill, new Rect((int)left, (int)top, (int)right, (int)bottom), false);
          
          paint.setAntiAlias(true);
          // Each pass replaces the paint's shader, so the last shader in the vector is the one
          // painted.
          for (int j = 0; j < gradientShaders.size(); ++j)
          {
            if (alphaModFix == null)
            {
              paint.setShader(gradientShaders.get(j));
            } 
            else
            {
              ComposeShader totalShader = new ComposeShader(alphaModFix, gradientShaders.get(j), PorterDuff.Mode.SRC_IN);
              paint.setShader(totalShader);
            }                     
          }                  
      
      } else if (fill instanceof NoFill)
      {
        paint.setColor(Color.TRANSPARENT);
      } else
      {
        paint.setColor(Color.WHITE);
      }
      
      Rect rect = new Rect((int)left, (int)top, (int)right, (int)bottom);
      canvas.save();
      canvas.clipRect(rect);
      canvas.drawPaint(paint);
      canvas.restore();
      paint.setShader(null);
    }
  }
  
  /**
   * Strokes one border edge from the cell's Line. The width goes from EMU to points, so 12700 EMU
   * gives a 1-point stroke. The preset dash is mapped by lineDashOf, where 0 means solid. The
   * colour is black unless a SolidFill with a colour is given. A null line, or a line whose fill
   * is NoFill, draws nothing.
   */
  private static void drawCellBorder(Canvas canvas, Paint paint, 
      float x1, float y1, float x2, float y2, Line line, Shader alphaModFix)
  {
    if (line != null)
    {
      paint.reset();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(line.getWidth()/12700f);
      
      int dash = line.getPrstDash() != null ? XShapeDrawItem.lineDashOf(line.getPrstDash().getVal()) : 0;
      if (dash != 0)
      {
        float[] intervals = IoUtils.dashPattern(dash, line.getWidth()/12700f);
        paint.setPathEffect(new DashPathEffect(intervals, 0));
      } else
      {
        paint.setPathEffect(null);
      }
      
      int color = Color.BLACK;
      if (line.getFill() instanceof SolidFill)
      {
          SolidFill solidFill = (SolidFill)line.getFill();
          if (solidFill.getColor() != null) {
              color = solidFill.getColor().getColorValue();
          }
      }
      
      if (alphaModFix == null)
      {
        paint.setColor(color);
      } 
      else
      {
        Shader paintShader = new LinearGradient(0f, 0f, 1f, 0f, color, color, Shader.TileMode.CLAMP);
        ComposeShader target = new ComposeShader(alphaModFix, paintShader, PorterDuff.Mode.SRC_IN);
        paint.setShader(target);
      }
      if (!(line.getFill() instanceof NoFill))
      {
        canvas.drawLine(x1, y1, x2, y2, paint);
      }
    }
  }

  /**
   * Outlines, with the dashed placeholderPaint, each shape that inherits from a placeholder and
   * has no text. applyShapeTransform runs in placeholder mode so the rect can use its bounds
   * coordinates.
   */
  public static void drawPlaceholders(ShapeTree shapeTree, Canvas canvas, float zoom)
  {
    for (Frame frame : shapeTree.iterateFrames())
    {
      if (frame instanceof AbstractShape)
      {
        AbstractShape shape = (AbstractShape)frame;
        if (shape.getDrawItem().inheritsFromPlaceholder && !shape.hasText())
        {
          RectF shapeRect = shape.getDrawItem().getTransformedBounds();
          int save = canvas.save();
          applyShapeTransform(canvas, shape, DrawingElement.PLACEHOLDER, true);
          // Scaling by 1/zoom while multiplying the coordinates by zoom keeps the rect in place,
          // but the dash intervals act in units that are zoom times smaller. At zoom 2, a 1-unit
          // dash covers half the distance it would without the scale.
          canvas.scale(1.0f/zoom, 1.0f/zoom);
          canvas.drawRect(shapeRect.left*zoom, shapeRect.top*zoom, shapeRect.right*zoom, shapeRect.bottom*zoom, placeholderPaint);
          canvas.restoreToCount(save);
        }
      }
    }
  }
  
  /**
   * Returns true without drawing when the fill is not a blip fill; otherwise returns
   * BlipRenderer's result. The image is drawn into the geometry bounds rounded to ints, clipped to
   * the union of the paths whose type is not -1.
   */
  public static boolean drawBlipFillShape(Canvas canvas, AbstractShape shape, float zoom)
  {
    Fill fill = shape.getDrawItem().getFill();
    boolean success = true;
    if (fill instanceof XBlipFill)
    {
      XBlipFill blipFill = (XBlipFill)fill;
      RectF bounds0 = new RectF(); 
      ShapeGeometry path0 = shape.getDrawItem().geometry;
      path0.computeBounds(bounds0);
      Rect bounds = new Rect();
      bounds0.round(bounds);
      int save = canvas.save();
      
      Path clipPath = new Path();
      for (int i = 0; i < path0.getPathCount(); i++)
      {
        if (path0.getPathType(i) != -1)
        {
          Path p = path0.getPath(i);
          clipPath.addPath(p);
        }
      }
      canvas.clipPath(clipPath);
      // Without rotWithShape, the canvas is turned back by the shape rotation, so the image stays
      // upright while the clip still follows the rotated shape.
      if (!blipFill.isRotWithShape())
      {
        canvas.rotate(-shape.getDrawItem().getRotation());
      }
      success = BlipRenderer.drawBlipFill(blipFill, canvas, bounds, zoom, shape.getDrawItem().getShader());
      canvas.restoreToCount(save);
    }
    return success;
  }
  

  /**
   * Draws the shape's image preview stretched over the geometry bounds, enlarged by the crop
   * fractions and clipped to the geometry, with the shape fill beneath and the outline on top.
   * Returns false without drawing when a crop pair leaves zero size or no preview is produced.
   */
  public static boolean drawImageFill(AbstractShape shape, Canvas canvas, float zoom, Shader alphaModFix)
  {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint clipPaint = new Paint();
    RectF bounds0 = new RectF();
    Rect bounds = new Rect();
    
    ShapeGeometry path0 = shape.getDrawItem().geometry;
    path0.computeBounds(bounds0);
    final float shapeWidth = bounds0.width();
    final float shapeHeight = bounds0.height();
    
    float brightness = shape.getDrawItem().cropLeft;
    float whiteness = shape.getDrawItem().cropRight;
    float luminance = shape.getDrawItem().cropTop;
    float blackness = shape.getDrawItem().cropBottom;
    
    // The left and right crops together are the share of width cut away; 0.1 each gives scalex
    // 0.8.
    float scalex = (1.0f - brightness - whiteness);
    float scaley = (1.0f - luminance - blackness);
    
    if (scalex == 0 || scaley == 0) 
    {
      return false;
    }
    // Preview size example: on a shape 80 wide with crops of 0.1 on each side, each side extends
    // by 80*0.1/0.8 = 10, so rw = 50, lw = -50 and width = 100 at zoom 1. A zoom above 1 never
    // enlarges the request, and zoom 0.5 halves it.
    float factor = Math.min(1.0f, zoom);
    int rw = (int)(shapeWidth/2 + shapeWidth*whiteness/scalex);
    int lw = (int)(-shapeWidth/2 - shapeWidth*brightness/scalex);
    int width  = (int)((rw - lw)*factor);
    int th = (int)(shapeHeight/2 + shapeHeight*blackness/scaley);
    int bh = (int)(-shapeHeight/2 - shapeHeight*luminance/scaley);
    int height = (int)((th-bh)*factor);  
    
    Drawable d = shape.getDrawItem().renderPreview(width, height);
    if (d == null)
    {
      return false;
    }
    
    int save = canvas.save();
    
    // The fill paints first, so transparent parts of the image show it. It uses its own paint,
    // which leaves the image paint untouched.
    drawShapeFill(canvas, shape, clipPaint, alphaModFix);
    
    float transparency = shape.getDrawItem().transparency;
    // A non-zero transparency is written into the red, green and blue offsets of the shared matrix
    // at indices 4, 9 and 14; alpha is left unchanged.
    if (transparency != 0.0f)
    {
      identityColorMatrixValues[4] = transparency;
      identityColorMatrixValues[9] = transparency;
      identityColorMatrixValues[14] = transparency;
      colorMatrix.set(identityColorMatrixValues);
      paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
    
    if (d instanceof BitmapDrawable)
    {
      BitmapDrawable bitmapDrawable = (BitmapDrawable)d;
      // The drawable's paint copies the prepared paint, including any transparency colour filter;
      // grayscale then sets a zero-saturation filter on the drawable.
      bitmapDrawable.getPaint().set(paint); 
      if (shape.getBlipFill().getBlip().hasGrayscale())
      {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        bitmapDrawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
      }
    }
    
    // The image bounds extend the geometry bounds by the same amounts as the preview, 10 units per
    // side in the example above, so only the uncropped middle falls inside the clip.
    int lb = (int)(bounds0.left - shapeWidth*brightness/scalex);
    int tb = (int)(bounds0.top - shapeHeight*luminance/scaley);
    int rb = (int)(bounds0.right + shapeWidth*whiteness/scalex);
    int bb = (int)(bounds0.bottom + shapeHeight*blackness/scaley);
    
    bounds.set(lb, tb, rb, bb);

    Path path = new Path();
    for (int i = 0; i < path0.getPathCount(); i++)
    {
      if (path0.getPathType(i) != -1)
      {
        Path p = path0.getPath(i);
        path.addPath(p);
      }
    }
    canvas.clipPath(path);

    BlipRenderer.drawDrawable(canvas, d, bounds, alphaModFix);
    
    drawShapeOutline(shape, canvas, clipPaint, alphaModFix); //draw outline over image
    
    canvas.restoreToCount(save);
    
    return true;
  }
}
