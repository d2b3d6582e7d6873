/*
 * Gathers the styles and fonts of the current selection on a background thread and pushes the
 * results to the font format view through posted runnables. reinit collects styles for cells,
 * whole columns or whole rows depending on the selection mode, then derives the shared font name
 * and size, the font lists for the dropdowns, and whether every font is bold, italic, underlined
 * or struck through. Color state is worked out later, on the view's thread, by
 * RefreshStateRunnable reading the same lists. The defaults for name and size depend on the
 * workbook type found during reinit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.poi.ssf.IFont;

public final class FontFormatPresenter {
  /**
   * Styles collected from the current selection.
   */
  @Deprecated
  CopyOnWriteArrayList<CellStyle> cellFormats;
  /**
   * Not index-aligned with cellFormats: a null style adds null to both, but a style with no font
   * adds only to cellFormats.
   */
  @Deprecated
  CopyOnWriteArrayList<IFont> fonts;
  FontFormatView view;
  SpreadsheetController sheet;
  /**
   * Set in reinit from the workbook type and read by defaultFamily and defaultSize, so those
   * return Arial and 10 until the first reinit.
   */
  private boolean calibriDefault;
  private Context context;

  public FontFormatPresenter(Context mContext, FontFormatView view,
                             SpreadsheetController ssController) {

    this.context = mContext;
    this.view = view;
    this.sheet = ssController;
  }

  /**
   * Returns 0 for a null style or a CellFormatRecord with no colors, and callers read 0 as no color.
   * Color.rgb sets full alpha, so black gives 0xFF000000 rather than 0.
   */
  static int colorOf(final CellStyle format, final ChartWorkbook source) {
    int color;
    if (format != null) {
      if (format instanceof CellFormatRecord) {
        final CellFormatRecord cf2 = (CellFormatRecord) format;
        if (cf2.getColorCount() == 0) {
          color = 0;
        } else {
          // The first three entries of the border colors are used as red, green and blue.
          final short[] colors = format.getBorderColors();
          color = Color.rgb(colors[0], colors[1], colors[2]);
        }
      } else {
        // Other style types take their color from findFontIndex applied to the fill background.
        color = format.findFontIndex(format.getFillBackground(), 0, source);
      }
    } else {
      color = 0;
    }
    return color;
  }

  /**
   * Returns null when there is no non-null font, an empty string when names differ, else the
   * shared name; [Arial, null, Arial] gives Arial and [Arial, Calibri] gives an empty string.
   */
  private static String commonFamily(final List<IFont> fonts_) {
    String commonFontName = null;
    for (Object o : fonts_) {
      IFont fo = (IFont) o;
      if (fo == null) continue;
      if (commonFontName == null) {
        commonFontName = fo.getName();
      }
      if (!fo.getName().equals(commonFontName)) {
        commonFontName = "";
        break;
      }
    }
    return commonFontName;
  }

  @Deprecated
  private void addFormat(final CellStyle format, final ChartWorkbook source) {
    if (format == null) {
      cellFormats.add(null);
      fonts.add(null);

    } else {
      // add handle to our list of font ranges
      cellFormats.add(format);
      final IFont font = format.getFont(source);
      if (font != null) {
        fonts.add(font);
      }
    }
  }

  //Returns true if there are fonts and every one of them matches filter.
  @Deprecated
  private boolean anyMatches(final FontFilter filter) {
    // A null entry or one non-matching font ends the loop with false; an empty list also gives
    // false, so [bold, bold] is true and [bold, null] is false.
    boolean ret = false;

    if (this.fonts.size() > 0) {
      for (IFont font : this.fonts) {
        if (font != null && filter.matches(font)) {
          ret = true;
        } else {
          return false;
        }
      }
    }
    return ret;
  }

  /**
   * Same rules as commonFamily, comparing the text form of each point height; null means no fonts
   * and an empty string means mixed sizes.
   */
  private static String commonSize(final List<IFont> fonts) {
    String commonSize = null;
    for (IFont fo : fonts) {
      if (fo == null) continue;
      if (commonSize == null) {
        commonSize = String.valueOf(fo.getFontHeightInPoints());
      }
      if (!String.valueOf(fo.getFontHeightInPoints()).equals(commonSize)) {
        commonSize = "";
        break;
      }
    }
    return commonSize;
  }

  /**
   * Figures out which font names are to be shown in the Font Name dropdown on the
   * Font Format tab.
   */
  private void loadFontLists() {
    String[] fontFaces = this.context.getResources().getStringArray(
        ResourceIds.getResourceId("font_faces"));
    final ArrayList<String> workbookFonts = this.sheet.getWorkbook().getFontNames();

    final HashSet<String> hs = new HashSet<String>();
    String commonFontName = commonFamily(this.fonts);
    // Null means no fonts were found, so the default family is used; an empty string for mixed
    // names is passed on but not added to the set.
    if (commonFontName == null) {
      commonFontName = defaultFamily();
    }
    if (commonFontName != null && !commonFontName.equals("")) {
      hs.add(commonFontName);
    }
    // The set merges resource names, workbook font names and the shared name, dropping duplicates
    // and null workbook entries.
    hs.addAll(Arrays.asList(fontFaces));
    for (String font : workbookFonts) {
      if (font != null) {
        hs.add(font);
      }
    }
    // Arrays.asList gives a fixed-size list backed by the array, which sorting can still reorder
    // alphabetically.
    final List flist = Arrays.asList(hs.toArray(new String[0]));
    Collections.sort(flist);
    this.view.post(new FontFacesRunnable(this, flist, commonFontName));
  }

  public final String defaultFamily() {
    return this.calibriDefault ? "Calibri" : "Arial";
  }

  /**
   * Runs on the thread started by ReinitRunnable; synchronized so two reloads never rebuild the
   * lists at once.
   */
  public final synchronized void reinit() {
    Thread.currentThread().setName("Reinit-Font-Format-Tab-View");
    // Must be set before loadFontLists and defaultSize run further down, since both depend on it.
    this.calibriDefault = this.sheet.getWorkbook() instanceof WorkbookDocument;
    final CellRange3 selectionRange = this.sheet.selection.normalizeInPlace();
    // figure out fonts/formats that are present
    this.cellFormats = new CopyOnWriteArrayList<CellStyle>();
    this.fonts = new CopyOnWriteArrayList<IFont>();
    ChartWorkbook source = this.sheet.getWorkbook();
    if (this.sheet.selectionMode == 2 || this.sheet.selectionMode == 0) {
      // accumulate fonts across entire selection range
      List<CellPosition3> list = selectionRange.getCellsUpTo(this.sheet.getMaxRow(),
          this.sheet.getMaxColumn());
      for (CellPosition3 b : list) {
        addFormat(this.sheet.getCell(b).getStyle(), source);
      }
    } else if (this.sheet.selectionMode == 4) {
      // accumulate fonts across entire set of applicable columns
      ChartSheetModel sheet = source.getSheet(source.getActiveSheetIndex());
      int cStart = selectionRange.getFirstCol();
      int cEnd = selectionRange.getLastCol();
      // Column styles are added first, then every existing cell in those columns that has an
      // evaluation context, scanning rows 0 to maxRow-1.
      for (int i = cStart; i <= cEnd; i++) {
        addFormat(sheet.getColumnStyle(i), source);
      }
      for (int i = 0; i < this.sheet.getMaxRow(); i++) {
        for (int j = cStart; j <= cEnd; j++) {
          CellData cd2 =
              this.sheet.getCell(i, j, this.sheet.getActiveSheetIndex(), false);
          if (cd2 != null && cd2.getEvaluationContext() != null) {
            addFormat(cd2.getStyle(), source);
          }
        }
      }
    } else if (this.sheet.selectionMode == 3) {
      // accumulate fonts across entire set of applicable rows
      ChartSheetModel sheet = source.getSheet(source.getActiveSheetIndex());
      int rStart = selectionRange.getFirstRow();
      int rEnd = selectionRange.getLastRow();
      for (int i = rStart; i <= rEnd; i++) {
        ChartRow sr = sheet.getRow(i);
        // Rows with no row object add nothing; cells are then scanned across columns 0 to
        // maxColumn-1 under the same evaluation-context rule.
        if (sr != null) {
          addFormat(sr.getStyle(), source);
        }
      }
      for (int i = rStart; i <= rEnd; i++) {
        for (int j = 0; j < this.sheet.getMaxColumn(); j++) {
          CellData cd2 =
              this.sheet.getCell(i, j, this.sheet.getActiveSheetIndex(), false);
          if (cd2 != null && cd2.getEvaluationContext() != null) {
            addFormat(cd2.getStyle(), source);
          }
        }
      }
    }
    // schedule for execution on UI thread...
    this.view.post(new RefreshStateRunnable(this));
    loadFontLists();

    String[] sizeList = this.context.getResources().getStringArray(
        ResourceIds.getResourceId("font_sizes"));
    String commonSize = commonSize(this.fonts);
    if (commonSize == null) {
      // As with the family, null falls back to the default size and an empty string for mixed
      // sizes is not added to the choices.
      commonSize = defaultSize();
    }
    final HashSet<String> hs = new HashSet<String>();
    hs.addAll(Arrays.asList(sizeList));
    if (!"".equals(commonSize)) {
      hs.add(commonSize);
    }
    final List sizes = Arrays.asList(hs.toArray(new String[0]));
    // Sorted numerically so 8 comes before 12, which plain string order would reverse.
    Collections.sort(sizes, new NumericStringComparator(this));
    this.view.post(new FontSizesRunnable(this, sizes, commonSize));
    final BoldFontFilter bff = new BoldFontFilter(this);
    // Bold is set directly on this thread; the other three states are posted to the view.
    this.view.setBold(anyMatches(bff));

    final boolean strike = anyMatches(new StrikeFontFilter(this));
    this.view.post(new ApplyStrikeRunnable(this, strike));

    final boolean underline = anyMatches(new UnderlineFontFilter(this));
    this.view.post(new ApplyUnderlineRunnable(this, underline));

    final boolean italic = anyMatches(new ItalicFontFilter(this));
    this.view.post(new ApplyItalicRunnable(this, italic));
  }

  public final String defaultSize() {
    return this.calibriDefault ? "11" : "10";
  }
}
