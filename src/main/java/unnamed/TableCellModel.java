/*
 * A cell keeps its paragraphs in insertion order, plus its row's table properties and its column
 * index. Every other getter looks its value up in that row's arrays by the index and returns null
 * or 0 when the properties are missing or an array is too short. Borders come from row-wide values
 * rather than per-cell data.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.poi.hwpf.usermodel.BorderCode2000;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableProperties;

/**
 * One cell of a table read from a Word binary (.doc) document: its paragraphs, and the width,
 * merge, alignment, borders and shading its row's table properties give it.
 */
public class TableCellModel {
    private final ArrayList<ConvertedParagraph> paragraphs = new ArrayList<ConvertedParagraph>();
    private final TableProperties rowProperties;
    /**
     * Zero-based position of the cell in its row, used as the index into every per-cell array of
     * the row properties.
     */
    private final int index;

    public TableCellModel(TableProperties rowProperties, int index) {
        this.rowProperties = rowProperties;
        this.index = index;
    }

    void addParagraph(ConvertedParagraph paragraph) {
        paragraphs.add(paragraph);
    }

    public int getCount() {
        return paragraphs.size();
    }

    public ConvertedParagraph getParagraph(int i) {
        return paragraphs.get(i);
    }

    /**
     * Null when there are no row properties, no descriptor array, or the index lies past its end.
     */
    private TableCellDescriptor descriptor() {
        TableCellDescriptor[] cells = rowProperties == null ? null : rowProperties.getCellDescriptors();
        return cells != null && index < cells.length ? cells[index] : null;
    }

    /**
     * The width array holds column edges, so cell i spans widths[i] to widths[i + 1]; edges {0,
     * 1440, 2880} give cell 1 a width of 1440. Without both edges the descriptor's width is used,
     * and 0 when there is none.
     */
    public int getWidth() {
        short[] widths = rowProperties == null ? null : rowProperties.getCellWidths();
        if (widths != null && index + 1 < widths.length) {
            return widths[index + 1] - widths[index];
        }
        TableCellDescriptor tc = descriptor();
        return tc == null ? 0 : tc.getWidth();
    }

    public boolean isVerticalMergeRestart() {
        TableCellDescriptor tc = descriptor();
        return tc != null && tc.isVerticalMergeStart();
    }

    /**
     * A merge start counts as a restart, never as a continue, so a cell answers true to at most
     * one of these two methods.
     */
    public boolean isVerticalMergeContinue() {
        TableCellDescriptor tc = descriptor();
        return tc != null && tc.isVerticallyMerged() && !tc.isVerticalMergeStart();
    }

    public int getVerticalAlignment() {
        TableCellDescriptor tc = descriptor();
        return tc == null ? 0 : tc.getVerticalAlignment();
    }

    public ShadingDescriptor getShading() {
        ShadingDescriptor[] shd = rowProperties == null ? null : rowProperties.getCellShading80();
        return shd != null && index < shd.length ? shd[index] : null;
    }

    /**
     * The 2000 shading array is looked up independently of the 80 one, so either may be null while
     * the other is not.
     */
    public ShadingDescriptor2000 getShading2000() {
        ShadingDescriptor2000[] shd = rowProperties == null ? null : rowProperties.getCellShading();
        return shd != null && index < shd.length ? shd[index] : null;
    }

    /** The cell's own top border: the table's top border on the first row. */
    public BorderCode2000 getTopBorder() {
        return rowProperties == null ? null : rowProperties.getTopBorder2000();
    }

    /**
     * Only the first cell (index 0) gets the table's left border; for index 2 this returns null.
     */
    public BorderCode2000 getLeftBorder() {
        return rowProperties == null || index != 0 ? null : rowProperties.getLeftBorder2000();
    }

    public BorderCode2000 getBottomBorder() {
        return rowProperties == null ? null : rowProperties.getBottomBorder2000();
    }

    /** The cell's right border. */
    public BorderCode2000 getBorders() {
        return rowProperties == null ? null : rowProperties.getRightBorder2000();
    }

    /** The table-wide defaults the cell borders fall back to. */
    public BorderCode2000 getTopBorderDefault() {
        return getTopBorder();
    }

    /**
     * Unlike getLeftBorder, this returns the row's left border for every index.
     */
    public BorderCode2000 getLeftBorderDefault() {
        return rowProperties == null ? null : rowProperties.getLeftBorder2000();
    }

    public BorderCode2000 getBottomBorderDefault() {
        return getBottomBorder();
    }

    public BorderCode2000 getBordersDefault() {
        return getBorders();
    }
}
