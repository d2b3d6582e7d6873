package unnamed;

import java.util.regex.Pattern;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * The formula of one xlsx cell (the cell's f element): its text, the cell it belongs to, and
 * whether it must be recalculated on every load (volatile functions such as NOW or RAND).
 */
public class CellFormula {

  /** A numeric external-workbook reference such as [1] in "[1]Sheet1!A1". */
  private static final Pattern EXTERNAL_REFERENCE = Pattern.compile("\\[[1-9][0-9]*\\]");

  private final WorkbookDocument workbook;
  private final XPOISheet sheet;
  private String formulaText;
  private int row;
  private int column;
  private boolean volatileFormula;

  public CellFormula(WorkbookDocument workbook, XPOISheet sheet) {
    this.workbook = workbook;
    this.sheet = sheet;
  }

  /** True when the formula text refers to another workbook by its numeric link index. */
  public static boolean hasExternalReference(String formula) {
    return formula != null && EXTERNAL_REFERENCE.matcher(formula).find();
  }

  public final WorkbookDocument getWorkbook() {
    return workbook;
  }

  public final XPOISheet getSheet() {
    return sheet;
  }

  public final String getFormulaText() {
    return formulaText;
  }

  public final void setFormulaText(String formulaText) {
    this.formulaText = formulaText;
  }

  public final int getRow() {
    return row;
  }

  public final void setRow(int row) {
    this.row = row;
  }

  public final int getColumn() {
    return column;
  }

  public final void setColumn(int column) {
    this.column = column;
  }

  public final boolean isVolatile() {
    return volatileFormula;
  }

  public final void setVolatile(boolean volatileFormula) {
    this.volatileFormula = volatileFormula;
  }

  /**
   * Takes the cell position from the cell element's r attribute (for example "B3"), the formula
   * text (without '=') and the always-calculate flag (ca="1") from its f child.
   */
  public final void loadFromXml(XPOIStubObject cellElement) {
    if (cellElement == null) {
      return;
    }
    String reference = cellElement.getAttribute("r");
    if (reference != null) {
      row = CellRefs.parseRowIndex(reference);
      column = CellRefs.parseColumnIndex(reference);
    }
    XPOIStubObject formulaElement = cellElement.getChildByName("f");
    if (formulaElement != null && formulaElement.getAttribute("text") != null) {
      formulaText = formulaElement.getAttribute("text");
    }
    if (formulaElement != null && "1".equals(formulaElement.getAttribute("ca"))) {
      volatileFormula = true;
    }
  }
}
