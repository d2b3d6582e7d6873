/*
 * Cell formatting accessors: visibility, an array of border styles, a font index and an alignment
 * code.
 */
package unnamed;

public interface CellFormat {
    boolean isVisible();

    int[] getBorderStyles();

    short getFontIndex();

    short getAlignment();
}
