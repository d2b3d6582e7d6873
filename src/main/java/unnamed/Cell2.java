/*
 * Describes one cell's content: a formula, display text, a comment and a label, each with the
 * CellReference list it cites and a setter that also takes a CellRange3 region. It also carries
 * numeric and string value maps keyed by Integer, spans, border specs, flags and formatting, and
 * it extends Lifecycle. Implementations decide which keys the value maps use and how a region
 * setter applies its text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.apache.poi.hssf.util.CellReference;

public interface Cell2 extends Lifecycle {
    int getRowIndex();

    int getSpan(int i);

    Borders getBorderSpec();

    Borders getBorderAt(int i);

    CellFlags getCellFlags();

    CellFormat getFormatting();

    String getFormula();

    ArrayList<CellReference> getReferences();

    Map<Integer, Double> getNumericValues();

    short getDataType();

    void setFormula(String str);

    void setFormulaInRegion(String str, CellRange3 cellRange3);

    void setNumericValues(Map<Integer, Double> map);

    void setDataType(short s);

    boolean isEmpty();

    int[] getSpanIndices(int i);

    String getText();

    ArrayList<CellReference> getTextReferences();

    Map<Integer, String> getStringValues();

    void setText(String text);

    void setTextInRegion(String text, CellRange3 cellRange3);

    void setStringValues(Map<Integer, String> map);

    boolean hasText();

    String getComment();

    ArrayList<CellReference> getCommentReferences();

    void setComment(String str);

    void setCommentInRegion(String str, CellRange3 cellRange3);

    void setFormulaValues(Map<Integer, Double> map);

    String getLabel();

    ArrayList<CellReference> getLabelReferences();

    void setLabelInRegion(String str, CellRange3 cellRange3);
}
