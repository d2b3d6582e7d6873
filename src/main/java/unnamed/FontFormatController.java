/*
 * Connects the font format view to the spreadsheet: it builds the view and its presenter, receives
 * color picks and cancel events, and turns the view's current toggle, size, name and color values
 * into a font that is queued as an undoable text-format action. Reinitialisation runs on a new
 * thread through the presenter, which fills the view from the current selection. After each queued
 * action the registered refresh listeners are called in order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;

public final class FontFormatController implements SwatchColorListener, CancelListener2 {
  /**
   * Listeners notified after every queued action; the list is only iterated here, never filled.
   */
  ArrayList<ToolboxRefreshListener> listeners = new ArrayList<ToolboxRefreshListener>();
  public FontFormatView fontView;
  public FontFormatPresenter presenter;
  private SpreadsheetController spreadsheetController;
  private Context context;

  /**
   * The view gets this controller as both its property listener and its cancel callback, and the
   * drag toolbox as its panel listener; the presenter is built last, sharing the same view and
   * spreadsheet.
   */
  public FontFormatController(final Context context, final SpreadsheetController spreadsheetController,
                         final DragToolboxController dragToolboxController, final String string) {
    this.context = context;
    this.spreadsheetController = spreadsheetController;
    this.fontView = new FontFormatView(context, string);
    this.fontView.setPropertyListener(this);
    this.fontView.setCallback((CancelListener2) this);
    this.fontView.setPanelListener(dragToolboxController);
    this.presenter = new FontFormatPresenter(context, fontView, spreadsheetController);
  }

  @Deprecated
  private Map<CellData, IFont> buildFontMap() {
    // Upper limits are the sheet's maximum column and row minus one, passed to the selection as
    // the last cell to collect.
    final int maxCol = this.spreadsheetController.getMaxColumn() - 1;
    final int maxRow = this.spreadsheetController.getMaxRow() - 1;

    final List<CellPosition3> allPositions =
        this.spreadsheetController.selection.getCellsUpTo(maxCol, maxRow);
    final List<CellData> allCells = new ArrayList<CellData>();
    for (CellPosition3 position : allPositions) {
      final CellData cd = spreadsheetController.getCell(position);
      allCells.add(cd);
    }
    final Map<CellData, IFont> fontMap = new HashMap<CellData, IFont>();

    // Cells with no style or whose style yields no font are left out, so the map holds only cells
    // that already have a font.
    for (CellData cell : allCells) {
      final CellStyle cellStyle = cell.getStyle();
      if (cellStyle != null) {
        final IFont cellFont = cellStyle.getFont(spreadsheetController.getWorkbook());
        if (cellFont != null) {
          fontMap.put(cell, cellFont);
        }
      }
    }
    return fontMap;
  }

  private void refreshListeners() {
    for (ToolboxRefreshListener listener : listeners) {
      listener.onRefresh();
    }
  }

  /**
   * Reinitializes the controller in a background thread.
   */
  public final void reinitAsync() {
    // Each call starts a fresh thread; presenter.reinit is synchronized, so overlapping calls run
    // one after another.
    new Thread(new ReinitRunnable(this.presenter)).start();
  }

  @Deprecated
  public final void applyAction(final int i) {
    // Builds a fill action for the given value and queues it, then refreshes listeners, without
    // touching the font view.
    final UndoableAction action = ActionsFactory.getInstance().createFill(i);
    ActionsFactory.getInstance().queueAction(action);
    refreshListeners();
  }

  @Override
  public final void onColorSelected(final int red, final int green, final int blue) {
    this.fontView.setActiveColor(red, green, blue);
  }

  @Deprecated
  public final void applyFontProperty(final IFont.AFFECTED_PROPS affected) {
    // Only the one changed property is marked as affected, though the built font carries every
    // current value from the view.
    final Set<IFont.AFFECTED_PROPS> set = new HashSet<IFont.AFFECTED_PROPS>();
    set.add(affected);
    final boolean bold = this.fontView.isBold();
    final boolean italic = this.fontView.isItalic();
    final boolean underline = this.fontView.isUnderline();
    final boolean strikethrough = this.fontView.isStrikethrough();
    String size = this.fontView.getFontSize();
    String family = this.fontView.getFontName();
    int color = this.fontView.getFontColor();
    // An empty size or name means the selection had mixed values; the presenter's default (11 and
    // Calibri, or 10 and Arial) is used instead.
    if ("".equals(size)) {
      size = this.presenter.defaultSize();
    }
    if ("".equals(family)) {
      family = this.presenter.defaultFamily();
    }
    final IFont font;
    // WorkbookDocument workbooks get a standalone XPOIFont; any other workbook is cast to
    // XlsStyleSource to create a font and map the color to its palette.
    if (spreadsheetController.getWorkbook() instanceof WorkbookDocument) {
      spreadsheetController.getWorkbook();
      // Float.parseFloat throws NumberFormatException if the size text is not a number.
      final float fontHeight = Float.parseFloat(size);
      final XPOIFont font1 = new XPOIFont();

      font1.setBold(bold);
      font1.setItalic(italic);
      font1.setUnderline(underline);
      font1.setStrike(strikethrough);
      font1.setFontSize(fontHeight);
      font1.setName(family);
      // The packed ARGB int is split into four components for the color object.
      font1
          .setColor(new XPOIColor(
              (short) Color.alpha(color), (short) Color.red(color), (short) Color.green(color),
              (short) Color.blue(color)));
      font = font1;
    } else {
      final ChartWorkbook workbook = this.spreadsheetController.getWorkbook();
      final float fontHeight = Float.parseFloat(size);
      final SpreadsheetFont spreadsheetFont = ((XlsStyleSource) workbook).createFont();
      spreadsheetFont.setBoldweight((short) (bold ? 700 : 400));
      spreadsheetFont.setItalic(italic);
      spreadsheetFont.setUnderline((byte) (underline ? 1 : 0));
      spreadsheetFont.setStrikeout(strikethrough);
      // The float is cast to int, so a size of 10.5 is stored as 10.
      spreadsheetFont.setFontHeight((short) (int) fontHeight);
      spreadsheetFont.setFontName(family);
      spreadsheetFont.setColor(((XlsStyleSource) workbook).toColorIndex(color));
      font = spreadsheetFont;
    }

    // The cell-to-font map is built after the new font, from the selection at the time of the
    // call.
    final Map<CellData, IFont> fontMap = buildFontMap();
    final UndoableAction action = ActionsFactory.getInstance().createTextFormat(font, set, fontMap);
    ActionsFactory.getInstance().queueAction(action);
    refreshListeners();
  }

  @Override
  public final void onCancel() {
    // A cancel only triggers a reload of the view when the touch feature is enabled.
    if (TouchFeature.instance.isEnabled()) {
      reinitAsync();
    }
  }
}
