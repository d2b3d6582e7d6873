/*
 * Turns a section's raw page size, margins and column settings into scaled layout lengths: each
 * raw value is divided by 20 and then multiplied by unitScale. Content width is the scaled page
 * width minus the left and right margins. Column widths and spacings come from the section's
 * column definition, or from the whole content width when there is none. getMinHeight and
 * getAvailableSpace reserve room above and below the body, and they enlarge a margin when a
 * measured header or footer needs more.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

public final class ColumnMetrics {
    /**
     * Read once when the class loads; every conversion below multiplies by it after dividing the
     * raw value by 20.
     */
    private static final float unitScale = ZoomController.getMaxZoom();
    
    public static float getDefaultSpacing() {
        // An unscaled constant; getMinHeight and getAvailableSpace use their own 15 * unitScale
        // instead.
        return 15.0f;
    }
    
    /**
     * Returns the scaled page width, not a margin; getContentWidth and getColumnWidth start from
     * it.
     */
    public static float getMarginLeft(XSectionProperties s) {
        return s.getPageWidth() / 20.0f * unitScale;
    }
    
    public static float getColumnWidth(XSectionProperties s, int i) {
        float marginLeft = getMarginLeft(s);
        float marginTop = getMarginTop(s);
        float marginBottom = getMarginBottom(s);
        ColumnDefinition def = s.getColumnDefinition();
        float columnWidth;
        if (def != null) {
            final int definedCount = def.getColumnCount();
            // A count of 0 is treated as one column, so the division below never divides by zero.
            final int columnCount = (definedCount == 0) ? 1 : definedCount;
            if (def.getEqualWidth()) {
                // Content width minus the gaps between columns, shared equally. With page width
                // 12240, margins of 1440 each, spacing 720, two columns and unitScale 1, this
                // gives (612 - 144 - 36) / 2 = 216.
                columnWidth = ((marginLeft - (marginTop + marginBottom) - (columnCount - 1) * (def.getSpacingBetweenEqualWidthColumns() / 20.0f * unitScale)) / columnCount);
            }
            else {
                // Only unequal columns read index i; they use that column's own width.
                columnWidth = def.getColumnWidth(i) / 20.0f * unitScale;
            }
        }
        else {
            columnWidth = marginLeft - (marginTop + marginBottom);
        }
        return columnWidth;
    }
    
    public static float getMinHeight(XSectionProperties s, ItemLayout header) {
        float topMargin = s.getTopMargin();
        topMargin = unitScale * (topMargin / 20.0f);
        float spacingBelow = (header != null) ? (15.0f * unitScale) : 0.0f;
        // Keeps the larger of the scaled top margin and the header height plus two 15 * unitScale
        // gaps. A top margin of 1440 at unitScale 1 gives 72, and a 60-high header gives 90, so 90
        // wins; without a header both extras are 0.
        topMargin = Math.max(topMargin, spacingBelow + (spacingBelow + getSectionOffset(s, header)));
        return topMargin;
    }
    
    public static float getAvailableSpace(XSectionProperties s, ItemLayout header, ItemLayout footer) {
        final float marginRight = ColumnMetrics.getMarginRight(s);
        final float minHeight = ColumnMetrics.getMinHeight(s, header);
        float available = marginRight - minHeight;
        float bottomMargin = s.getBottomMargin();
        bottomMargin = unitScale * (bottomMargin / 20.0f);
        final float spacingAbove = (footer != null) ? (15.0f * unitScale) : 0.0f;
        // The bottom reservation mirrors getMinHeight, using the footer.
        bottomMargin = Math.max(bottomMargin, spacingAbove + (spacingAbove + getSectionOffset(s, footer)));
        available -= bottomMargin;
        return available;
    }
    
    public static float getDefaultHeight() {
        return 15.0f;
    }
    
    public static float getMarginRight(XSectionProperties s) {
        return s.getPageHeight() / 20.0f * unitScale;
    }
    
    public static float getTotalColumnSpace(XSectionProperties s, final int columns) {
        float space = 0.0f;
        int total = 0;
        final ColumnDefinition def = s.getColumnDefinition();
        if (def != null) {
            def.getColumnCount();
            if (def.getEqualWidth()) {
                // For equal widths, each column counts one column width plus one gap, so a gap
                // after the last column is included too.
                space = (def.getSpacingBetweenEqualWidthColumns() / 20.0f * unitScale + getColumnWidth(s, columns)) * columns;
            }
            else {
                for (int i = 0; i < columns; ++i) {
                    total = total + def.getColumnWidth(i) + def.getColumnSpacing(i);
                }
                // Raw widths and spacings are summed as ints and scaled once; no column definition
                // yields 0.
                space = total / 20.0f * unitScale;
            }
        }
        return space;
    }
    
    private static float getSectionOffset(XSectionProperties s, ItemLayout layout) {
        if (layout != null) {
            // The header or footer is measured at the content width truncated to an int; a null
            // layout reserves nothing.
            return layout.measure((int)getContentWidth(s), true, unitScale);
        }
        return 0.0f;
    }
    
    /**
     * The left edge of a line's text: the left page margin (raw getLeftMargin()). The page layout records no
     * left indent objects yet (PageLayoutView adds null), so the indent adds nothing.
     */
    public static float measureWithIndent(XSectionProperties s, LayoutGlyph leftIndent) {
        return s.getLeftMargin() / 20.0f * unitScale;
    }

    /**
     * The width a line's text may take: the content width between the page margins. Indent
     * objects are not recorded yet (see measureWithIndent), so they take nothing off.
     */
    public static float measureBetweenIndents(XSectionProperties s, LayoutGlyph leftIndent, LayoutGlyph rightIndent) {
        return getContentWidth(s);
    }

    public static float getContentWidth(XSectionProperties s) {
        return getMarginLeft(s) - (getMarginTop(s) + getMarginBottom(s));
    }
    
    public static float getColumnSpacing(XSectionProperties s, int column) {
        float columnSpacing = 0.0f;
        ColumnDefinition columnDefinition = s.getColumnDefinition();
        if (columnDefinition != null) {
            columnDefinition.getColumnCount();
            if (columnDefinition.getEqualWidth()) {
                columnSpacing = columnDefinition.getSpacingBetweenEqualWidthColumns() / 20.0f * unitScale;
            }
            else {
                columnSpacing = columnDefinition.getColumnSpacing(column) / 20.0f * unitScale;
            }
        }
        return columnSpacing;
    }
    
    public static float getMarginTop(XSectionProperties s) {
        return s.getLeftMargin() / 20.0f * unitScale;
    }
    
    private static float getMarginBottom(XSectionProperties s) {
        return s.getRightMargin() / 20.0f * unitScale;
    }
}
