package unnamed;
import android.content.Context;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import com.qo.android.R$string;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabGroupView;
import com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil$RectAlignment;
import com.qo.android.quickpoint.resizer.ViewPoint;
import com.qo.android.quickpoint.resizer.ViewUtils$Element;
import com.qo.android.quicksheet.autofill.instrumentation.CellSubType;
import com.qo.android.quicksheet.autofill.instrumentation.CellType;
import com.lormelio.mx.FileListModel$SortBy;
import com.lormelio.mx.engine.MxFile;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.TextBreak;

@Deprecated
public final class IoUtils implements HttpInitializer
{
  public int value;
  public IoUtils next;
  public Fragment fragment;
  public int start;
  IoUtils previous;
  public int end;
  public int count;

  /**
   * Maps a flat character position to a paragraph index and an offset inside that paragraph. Each
   * TextBreak counts as 1 character, and each paragraph end counts as 1 more. For example, with
   * paragraphs "abc" and "de", position 3 gives paragraph 0, offset 3, and position 5 gives
   * paragraph 1, offset 1.
   */
  private static TextPosition findTextPosition(List<Paragraph> paragraphs, int textPosition)
  {
    int posSum = 0;
    int posPrevSum = 0;
    TextPosition result = new TextPosition();
    for (int i = 0; i < paragraphs.size(); i++)
    {
      Paragraph next = paragraphs.get(i);
      Iterator<CharacterRun> iter = next.c().iterator();
      while (iter.hasNext())
      {
        CharacterRun currChar = iter.next();
        if (currChar instanceof TextBreak)
        {
          posSum++;
        }
        else
        {
          String textChar = currChar.a_23();
          posSum += textChar.length();
        }
        if (posSum >= textPosition)
        {
          result.paragraphIndex = i;
          result.offset = textPosition - posPrevSum;
          return result;
        }
      }
      // for newline character
      posSum++;
      posPrevSum = posSum;
    }
    // A position past the end of all runs falls through here, so the fields of the result are not
    // set by this method.
    return result;
  }

  // Missing values count as 0.
  public static Camera3d createPaddingInfo(Float top, Float right, Float bottom, Float left,
                                                                           int textMode)
  {
    if (top == null)
    {
      top = 0f;
    }

    if (right == null)
    {
      right = 0f;
    }

    if (bottom == null)
    {
      bottom = 0f;
    }

    if (left == null)
    {
      left = 0f;
    }
    Camera3d ret = new Camera3d(top, right, bottom, left, textMode);
    return ret;
  }

  /**
   * fills shapeInfo matching frames
   * 
   * @param frame
   * @param appliedToFrame -- whether getText() of each shape is applied as well
   */
  public static ViewRect buildShapeBounds(Frame frame, boolean appliedToFrame)
  {
    FillableFrame exactShape = frame.a_24();
    ViewRect sInfo = new ViewRect(exactShape.getTransformedBounds());
    sInfo.flip(exactShape.isPlaceholder(), exactShape.isHidden());
    if (appliedToFrame == true)
    {
      sInfo.rotate(exactShape.getText());
    }
    sInfo.rotate(exactShape.getRotation());
    // The shape's own flip and rotations come first. Each group is then applied in list order,
    // pivoting on the centre of that group's own bounds.
    Iterator<ShapeGroup> iter = frame.e().iterator();
    while (iter.hasNext() == true)
    {
      FillableFrame next = iter.next().a_42();
      // Need to transform rect, flip and rotate.
      ViewRect nextRect = new ViewRect(next.getTransformedBounds());
      ViewPoint rotatePt = nextRect.center;
      sInfo.flipAround(next.isPlaceholder(), next.isHidden(), rotatePt);
      if (appliedToFrame == true)
      {
        sInfo.rotate(next.getText());
      }
      sInfo.rotateAround(next.getRotation(), rotatePt);
    }
    return sInfo;
  }

  /**
   * try to parse given value to date/time
   */
  public static CellValueInfo parseDateCell(String value)
  {
    // Formats are tried from FULL down to SHORT, dates before times, and the first that parses
    // wins. The subtype records which one matched. DateFormat.parse uses the default locale and
    // may stop before the end of the string, so trailing text does not make a format fail. Any
    // Throwable, including one from a null value, moves on to the next format. Null is returned
    // when none parses.
    CellValueInfo result = null;
    try
    {
      DateFormat formatter = DateFormat.getDateInstance(DateFormat.FULL);
      Date date = formatter.parse(value);
      result = new CellValueInfo(CellType.DATE, CellSubType.FULL, date.getTime());
    }
    catch (Throwable t1)
    {
      try
      {
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
        Date date = formatter.parse(value);
        result = new CellValueInfo(CellType.DATE, CellSubType.LONG, date.getTime());
      }
      catch (Throwable t2)
      {
        try
        {
          DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
          Date date = formatter.parse(value);
          result = new CellValueInfo(CellType.DATE, CellSubType.MEDIUM, date.getTime());
        }
        catch (Throwable t3)
        {
          try
          {
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
            Date date = formatter.parse(value);
            result = new CellValueInfo(CellType.DATE, CellSubType.SHORT, date.getTime());
          }
          catch (Throwable t5)
          {
            try
            {
              DateFormat formatter = DateFormat.getTimeInstance(DateFormat.FULL);
              Date date = formatter.parse(value);
              result = new CellValueInfo(CellType.TIME, CellSubType.FULL, date.getTime());
            }
            catch (Throwable t6)
            {
              try
              {
                DateFormat formatter = DateFormat.getTimeInstance(DateFormat.LONG);
                Date date = formatter.parse(value);
                result = new CellValueInfo(CellType.TIME, CellSubType.LONG, date.getTime());
              }
              catch (Throwable t7)
              {
                try
                {
                  DateFormat formatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                  Date date = formatter.parse(value);
                  result = new CellValueInfo(CellType.TIME, CellSubType.MEDIUM, date.getTime());
                }
                catch (Throwable t8)
                {
                  try
                  {
                    DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
                    Date date = formatter.parse(value);
                    result = new CellValueInfo(CellType.TIME, CellSubType.SHORT, date.getTime());
                  }
                  catch (Throwable t9)
                  {
                    // ignore value
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Get cell bounds using find FRC by hash algorithm.
   */
  public static CellBorder getCellBounds(SpreadsheetController controller, int hash, int typeId)
  {
    // Worksheet bounds (if FRC was found)
    Worksheet wsBounds = findFrcByHash(controller, hash, typeId);
    if (wsBounds == null)
    {
      // An unknown hash still yields a border carrying that hash, at row 0, column 0 with zero
      // times, never null.
      return new CellBorder(hash, 0, 0, 0L, 0L);
    }
    // Worksheet cell
    return new CellBorder(hash, wsBounds.getRow(), wsBounds.getColumn(), wsBounds.getStartTime(),
                          wsBounds.getEndTime());
  }

  /**
   * Get position instance for given entry into typed document.
   * 
   * @return null if element is unknown
   */
  public static CellBorder getTypedCellPosition(SpreadsheetController controller, int hash,
                                                                                        int typeId, int token)
  {
    CellBorder result = null;
    switch (typeId)
    {
      // Only typeId 1 is resolved. Every other type returns null.
      case 1:
        result = lookupCellInfo(controller, hash, token);
        break;
      default:
        break;
    }
    return result;
  }

  public static CellBorder computeCellPosition(SpreadsheetController controller,
                                                                               CellPosition2 location)
  {
    // Calculate row and it's offset.
    int row = 1;
    int rowOffset = location.getX();
    // The loop needs getColumnPosition to reach rowOffset at some index, or it never ends.
    // Starting at 1 and stepping back once gives the last index whose position is below the
    // offset.
    while (rowOffset > controller.getColumnPosition(row))
    {
      row++;
    }
    row--;
    // Correct row, if it's below 0.
    if (row < 0)
    {
      row = 0;
    }
    // Offset.
    int offsetY = 0;
    if (row != 0)
    {
      offsetY = controller.getColumnPosition(row);
    }
    // Calculate column and it's offset.
    int column = 1;
    int columnOffset = location.getY();
    while (columnOffset > controller.getRowPosition(column))
    {
      column++;
    }
    column--;
    // Correct column, if it's below 0.
    if (column < 0)
    {
      column = 0;
    }
    // Offset.
    int offsetX = 0;
    if (column != 0)
    {
      offsetX = controller.getRowPosition(column);
    }
    long startTime = 0;
    long endTime = 0;
    // Without a workbook both times stay 0, so the result only carries the cell indices.
    if (controller.getWorkbook() != null)
    {
      rowOffset -= offsetY;
      columnOffset -= offsetX;
      float zoomFactor = controller.getScaleProvider().getZoomFactor();
      boolean isDoc = controller.getWorkbook() instanceof WorkbookDocument;

      if (isDoc)
      {
        startTime = floatToLong(rowOffset / zoomFactor);
        endTime = floatToLong(columnOffset / zoomFactor);
      }
      else
      {
        // For non-document workbooks the offset inside the cell is stored as a fraction of the
        // cell size: thousandths here, 256ths for the other axis. For example, 20 px into an 80 px
        // cell gives 250, and 10 px into a 40 px cell gives 64. A zero-size cell makes the float
        // division infinite or NaN, which Math.round turns into Integer.MAX_VALUE or 0.
        int cny = controller.getColumnPosition(row + 1) - offsetY;
        int cnx = controller.getRowPosition(column + 1) - offsetX;
        startTime = Math.round(1000.0F * rowOffset / cny);
        endTime = Math.round(256.0F * columnOffset / cnx);
      }
    }
    else
    {
      startTime = 0;
    }

    CellBorder result = new CellBorder(location.getKind(), column, row, startTime, endTime);
    return result;
  }

  /**
   * Get cell location using find FRC by hash algorithm.
   */
  public static CellPosition2 getCellLocation(SpreadsheetController controller, int hash,
                                                                              int typeId)
  {
    CellBorder bounds = getCellBounds(controller, hash, typeId);
    return convertToLocation(controller, bounds);
  }

  /**
   * Get position instance for given entry into typed document.
   * 
   * @return null if element is unknown
   */
  public static CellPosition2 getTypedCellLocation(SpreadsheetController controller, int hash,
                                                                                       int typeId, int token)
  {
    CellPosition2 result = null;
    switch (typeId)
    {
      case 1:
        result = lookupCellLayout(controller, hash, token);
        break;

      default:
        break;
    }
    return result;
  }

  /**
   * Convert border to position
   */
  private static CellPosition2 convertToLocation(SpreadsheetController controller,
                                                                                 CellBorder bounds)
  {
    float zoomFactor = controller.getScaleProvider().getZoomFactor();
    // Offset.
    int offsetX = controller.getColumnPosition(bounds.getColumn());
    // Now add calculate short offset.
    int nextColumnOffset = 0;
    // A hidden column adds no offset inside the cell, so the result is the column's start position
    // alone.
    if (controller.isColumnHidden(bounds.getColumn()) == false)
    {
      boolean isDoc = controller.getWorkbook() instanceof WorkbookDocument;
      if (isDoc)
      {

        // Document case: for example, startTime 25400 at zoom 1.5 gives round(2 * 1.5) = 3 px.
        nextColumnOffset = Math.round((bounds.getStartTime() / 12700.0F) * zoomFactor);
      }
      else
      {
        nextColumnOffset = controller.getColumnPosition(bounds.getColumn() + 1) - offsetX;
        // Inverse of the non-document branch in computeCellPosition: 250 thousandths of an 80 px
        // cell gives back 20 px.
        nextColumnOffset = Math.round((bounds.getStartTime() * nextColumnOffset) / 1000.0F);
      }
    }

    // Offset.
    int offsetY = controller.getRowPosition(bounds.getRow());
    // Now add calculate short offset.
    int nextRowOffset = 0;
    if (controller.isRowHidden(bounds.getRow()) == false)
    {
      boolean isDoc = controller.getWorkbook() instanceof WorkbookDocument;
      if (isDoc)
      {
        nextRowOffset = Math.round((bounds.getEndTime() / 12700.0F) * zoomFactor);
      }
      else
      {
        nextRowOffset = controller.getRowPosition(bounds.getRow() + 1) - offsetY;
        nextRowOffset = Math.round((bounds.getEndTime() * nextRowOffset) / 256.0F);
      }
    }
    // Create result.
    int y = offsetX + nextColumnOffset;
    int x = offsetY + nextRowOffset;
    return new CellPosition2(bounds.getKind(), y, x);
  }

  /**
   * Builds an integer rectangle from two corners in either order, grown by hit on every side. The
   * extra 1 makes the span inclusive, and 0.5 rounds the width when it is cast. For example, left
   * 10, right 20, hit 2 gives x 8 and width (int)15.5 = 15. The cast truncates toward zero, so
   * negative x values round up.
   */
  public static XYRect createRect(float left, float top, float right, float bottom, float hit)
  {
    XYRect border = new XYRect();
    if (left < right)
    {
      border.x = (int)(left - hit);
      border.width = (int)((right - left) + 1 + 0.5f + (2 * hit));
    }
    else
    {
      border.x = (int)(right - hit);
      border.width = (int)((left - right) + 1 + 0.5f + (2 * hit));
    }
    if (top < bottom)
    {
      border.y = (int)(top - hit);
      border.height = (int)((bottom - top) + 1 + 0.5f + (2 * hit));
    }
    else
    {
      border.y = (int)(bottom - hit);
      border.height = (int)((top - bottom) + 1 + 0.5f + (2 * hit));
    }
    return border;
  }

  public static ColorPickerView createColorPicker(Context context)
  {
    ColorPickerView colorPicker = new ColorPickerView(context, null);
    colorPicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              LinearLayout.LayoutParams.WRAP_CONTENT));
    colorPicker.setColorMode(ColorMode.DEFAULT);
    // Starts hidden, so the caller must make it visible.
    colorPicker.setVisibility(View.GONE);
    return colorPicker;
  }
  public static ColorPickerViewTablet createColorPickerTablet(Context context)
  {
    ColorPickerViewTablet colorPicker = new ColorPickerViewTablet(context, null);
    colorPicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              LinearLayout.LayoutParams.WRAP_CONTENT));
    colorPicker.setColorMode(ColorMode.DEFAULT);
    colorPicker.setVisibility(View.GONE);
    return colorPicker;
  }
  
  public static TabGroupView createTabGroupView(Context context)
  {
    TabGroupView tabs = new TabGroupView(context, null);
    tabs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
    LinearLayout.LayoutParams.WRAP_CONTENT));
    return tabs;
  }

  public static PPTXPainterUtil$RectAlignment parseRectAlignment(String alignValue)
  {
    if ("b".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.BOTTOM;
    }
    else if ("bl".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.BOTTOM_LEFT;
    }
    else if ("br".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.BOTTOM_RIGHT;
    }
    else if ("ctr".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.CENTER;
    }
    else if ("l".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.LEFT;
    }
    else if ("r".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.RIGHT;
    }
    else if ("t".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.TOP;
    }
    else if ("tl".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.TOP_LEFT;
    }
    else if ("tr".equals(alignValue))
    {
      return PPTXPainterUtil$RectAlignment.TOP_RIGHT;
    }
    // Null and unrecognised values fall back to BOTTOM, the same as "b".
    return PPTXPainterUtil$RectAlignment.BOTTOM;
  }

  /**
   * Maps an anchor point from view coordinates back into the shape's own frame. Each group's
   * transform is undone, then the shape's: the rotation is negated and applied before the mirror,
   * which is the reverse of how buildShapeBounds applies them. Every step pivots on the centre of
   * the bounds from transformRect.
   */
  public static ViewPoint computeFrameViewPoint(Frame frame, float anchorX, float anchorY,
                                                                                float viewW, float viewH, final int correctX,
                                                                                final int correctY, final ViewUtils$Element type,
                                                                                boolean applyText)
  {
    // anchor point, around which operations will be performed
    ViewPoint viewPoint = new ViewPoint(anchorX, anchorY, 0f);
    // now process each group
    List<ShapeGroup> groups = frame.e();
    // Collections.reverse works in place on the list returned by frame.e(). The groups are then
    // undone in the opposite order from the one buildShapeBounds applies them in.
    Collections.reverse(groups);
    for (Iterator<ShapeGroup> iter = groups.iterator(); iter.hasNext(); /* */)
    {
      FillableFrame next = iter.next().a_42();
      RectF groupBounds = transformRect(next.getTransformedBounds(), viewW, viewH, correctX,
                                        correctY);
      ViewPoint rotatePt = new ViewPoint(groupBounds.centerX(), groupBounds.centerY());
      // do rotation for group -- from current point into initial
      // coordinates
      viewPoint.rotateAround(-next.getRotation(), rotatePt);
      if (applyText == true)
      {
        viewPoint.rotateAround(next.getText(), rotatePt);
      }
      if (ViewUtils$Element.TEXT == type)
      {
        if (next.isHidden() == true)
        {
          // reverse view in front of user -- select it
          viewPoint.mirror(true, true, rotatePt);
        }
      }
      else
      {
        viewPoint.mirror(next.isPlaceholder(), next.isHidden(), rotatePt);
      }
    } // for each group
    // we have frame without all bounds applied
    FillableFrame drawShape = frame.a_24();
    // now rotate point into 0,0 for final adjusting
    // we've got view point in local coordinates
    RectF shapeBounds = transformRect(drawShape.getTransformedBounds(), viewW, viewH, correctX,
                                      correctY);
    // now rotate between two points accroding to given text
    ViewPoint rotatePt = new ViewPoint(shapeBounds.centerX(), shapeBounds.centerY());
    viewPoint.rotateAround(-drawShape.getRotation(), rotatePt);
    if (applyText == true)
    {
      viewPoint.rotateAround(drawShape.getText(), rotatePt);
    }
    if (ViewUtils$Element.TEXT == type)
    {
      if (drawShape.isHidden() == true)
      {
        // reverse view in front of user -- select it
        viewPoint.mirror(true, true, rotatePt);
      }
    }
    else
    {
      viewPoint.mirror(drawShape.isPlaceholder(), drawShape.isHidden(), rotatePt);
    }
    // Kinds 1 and 2 get an extra turn about the same centre, after the mirror. Other kinds get
    // none.
    if (drawShape.getKind() == 1)
    {
      viewPoint.rotateAround(-90, rotatePt);
    }
    else if (drawShape.getKind() == 2)
    {
      viewPoint.rotateAround(-270, rotatePt);
    }
    return viewPoint;
  }

  public static ViewPoint computeFrameViewPoint(Frame frame, float anchorX, float anchorY,
                                                                                float viewW, float viewH, final ViewUtils$Element type)
  {
    // Uses no correction offset and always applies the text rotation.
    return computeFrameViewPoint(frame, anchorX, anchorY, viewW, viewH, 0, 0, type, true);
  }

  /**
   * Converts the resource id of a menu item to an {@link FileListModel$SortBy} value.
   */
  public static FileListModel$SortBy toSortBy(final int resId)
  {
    if (resId == R$string.list_item_sort_name)
    {
      return FileListModel$SortBy.NAME;
    }
    else if (resId == R$string.list_item_sort_type)
    {
      return FileListModel$SortBy.TYPE;
    }
    else if (resId == R$string.list_item_sort_size)
    {
      return FileListModel$SortBy.SIZE;
    }
    else if (resId == R$string.list_item_sort_date_lastviewedbyme)
    {
      return FileListModel$SortBy.LAST_VIEWED_BY_ME_DATE;
    }
    else if (resId == R$string.list_item_sort_date_modifiedbyme)
    {
      return FileListModel$SortBy.MODIFIED_BY_ME_DATE;
    }
    // Unknown ids fall back to NAME.
    return FileListModel$SortBy.NAME;
  }

  public static MxFile cursorToMxFile(Cursor cursor)
  {
    // Every column except rd_size must exist, or getColumnIndexOrThrow throws
    // IllegalArgumentException. Only rd_size is checked for SQL NULL and may give a null size.
    // rd_last_opened is read twice, as a long for the date and as a string for the text.
    return new MxFileBuilder().setName(cursor.getString(cursor.getColumnIndexOrThrow("rd_name")))
        .setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("rd_mime_type")))
        .setUri(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("rd_uri"))))
        .setParentUri(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("rd_parent"))))
        .setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_created"))))
        .setModifiedDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_modified"))))
        .setSize(cursor.isNull(cursor.getColumnIndexOrThrow("rd_size")) ? null
            : cursor.getLong(cursor.getColumnIndexOrThrow("rd_size")))
        .setLastOpenedDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_last_opened"))))
        .setLastOpenedText(cursor.getString(cursor.getColumnIndexOrThrow("rd_last_opened"))).build();
  }

  /**
   * Factory method that returns a summary information helper for a file or a
   * stream or a document.
   * 
   * @param obj
   *          A {@link File} or a {@link SummarySource} or an {@link AbstractDocument}.
   * @return A {@link FileProperties}.
   */
  public static FileProperties createSummaryHelper(Object obj)
  {
    FileProperties result = null;

    // Null and unsupported types both throw IllegalArgumentException. The types are checked in
    // this order, so an object matching several gets the first helper.
    if (obj == null)
    {
      throw new IllegalArgumentException("obj can't be null");
    }
    else if (obj instanceof File)
    {
      result = new FileSummaryHelper((File)obj);
    }
    else if (obj instanceof SummarySource)
    {
      result = new DocumentSummaryHelper((SummarySource)obj);
    }
    else if (obj instanceof AbstractDocument)
    {
      result = new StreamSummaryHelper((AbstractDocument)obj);
    }
    else
    {
      throw new IllegalArgumentException("unsupported type " + obj.getClass().getName()
                                         + " for creating SummaryInformationHelper");
    }
    return result;
  }

  public static CharProperty findOptProperty(EscherOptRecord opts, int id)
  {
    if (opts != null)
    {
      List<CharProperty> props = opts.b_3();
      // Searching from the end means the last property with a matching id wins. Null opts or no
      // match gives null.
      for (int i = props.size() - 1; i >= 0; i--)
      {
        try
        {
          CharProperty prop = props.get(i);
          if (prop.getId() == id)
          {
            return prop;
          }
        }
        catch (IndexOutOfBoundsException e)
        {
          // skip
        }
      }
    }
    return null;
  }

  public static PropertySetStream createPropertySetStream(InputStream in)
                                                                         throws IOException,
                                                                         MarkUnsupportedException,
                                                                         NoPropertySetStreamException
  {
    PropertySetStream tmp = new PropertySetStream(in);
    PropertySetStream result = null;
    try
    {
      if (tmp.isDocumentPropertySet())
      {
        result = new DocumentPropertySet(tmp);
      }
      else if (tmp.isSummaryPropertySet())
      {
        result = new SummaryPropertySet(tmp);
      }
      else
      {
        result = tmp;
      }
    }
    catch (UnexpectedPropertySetTypeException ex)
    {
      // result stays null
    }

    return result;
  }
  
}
