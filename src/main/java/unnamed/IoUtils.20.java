package unnamed;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hwpf.usermodel.CellSpacing;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.PageBorders;
import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.PageSizeInfo;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XFootnoteProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnoteProperties;

@Deprecated
public final class IoUtils implements HttpInitializer {
    public int index;
    public IoUtils parent;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int count;
    IoUtils owner;
    public int flags;
    public int height;
    public int flags2;

    /**
     * Writes the section properties as one w:sectPr element straight to output. Child elements
     * appear in the order written here, so moving a block changes the element order in the file.
     */
    public static void writeSectionProperties(XSectionProperties sectionProperties, OutputStream output) throws IOException {
        sectionProperties.b_7();
        output.write("<w:sectPr>".getBytes());
        if (sectionProperties != null) {
            // Up to six header and footer references are written, each only when present.
            if (sectionProperties.b_4() != null) {
                writeHeaderFooterReference(sectionProperties.b_4(), output);
            }
            if (sectionProperties.a_23() != null) {
                writeHeaderFooterReference(sectionProperties.a_23(), output);
            }
            if (sectionProperties.c_3() != null) {
                writeHeaderFooterReference(sectionProperties.c_3(), output);
            }
            if (sectionProperties.e_4() != null) {
                writeHeaderFooterReference(sectionProperties.e_4(), output);
            }
            if (sectionProperties.d_3() != null) {
                writeHeaderFooterReference(sectionProperties.d_3(), output);
            }
            if (sectionProperties.f_4() != null) {
                writeHeaderFooterReference(sectionProperties.f_4(), output);
            }
        }
        XEndnoteProperties endnoteProperties = sectionProperties.a_24();
        if (endnoteProperties != null) {
            XmlElement endnotePrElement = new XmlElement("w", "endnotePr");
            String endnotePosVal = endnoteProperties.a_2();
            String endnoteNumFmtVal = endnoteProperties.b();
            Integer endnoteNumStart = endnoteProperties.a();
            String endnoteNumRestart = endnoteProperties.d();
            // Empty strings are treated like null and produce no child element.
            if (endnotePosVal != null && !"".equals(endnotePosVal)) {
                endnotePrElement.addElement("w", "pos").addAttribute("w", "val", endnotePosVal);
            }
            if (endnoteNumFmtVal != null && !"".equals(endnoteNumFmtVal)) {
                XmlElement numFmtElement = endnotePrElement.addElement("w", "numFmt").addAttribute("w", "val", endnoteNumFmtVal);
                String endnoteNumFmtFormat = endnoteProperties.c();
                if (endnoteNumFmtFormat != null && !"".equals(endnoteNumFmtFormat)) {
                    numFmtElement.addAttribute("w", "format", endnoteNumFmtFormat);
                }
            }
            // numStart is an Integer here, so only null is skipped and a start value of 0 is still
            // written.
            if (endnoteNumStart != null) {
                endnotePrElement.addElement("w", "numStart").addAttribute("w", "val", endnoteNumStart.toString());
            }
            if (endnoteNumRestart != null && !"".equals(endnoteNumRestart)) {
                endnotePrElement.addElement("w", "numRestart").addAttribute("w", "val", endnoteNumRestart);
            }
            output.write(endnotePrElement.render().getBytes("UTF-8"));
        }
        PageSizeInfo pageSizeInfo = sectionProperties.a_8();
        if (pageSizeInfo != null) {
            output.write("<w:pgSz".getBytes());
            // A zero width, height or code counts as unset and its attribute is omitted. A page
            // size with all three at zero and no orientation still writes an empty <w:pgSz/>.
            if (pageSizeInfo.a() != 0) {
                output.write((" w:w=\"" + String.valueOf(pageSizeInfo.a()) + "\"").getBytes());
            }
            if (pageSizeInfo.b() != 0) {
                output.write((" w:h=\"" + String.valueOf(pageSizeInfo.b()) + "\"").getBytes());
            }
            if (pageSizeInfo.c() != 0) {
                output.write((" w:code=\"" + String.valueOf(pageSizeInfo.c()) + "\"").getBytes());
            }
            if (pageSizeInfo.a_2() != null && pageSizeInfo.a_2().length() > 0) {
                output.write((" w:orient=\"" + pageSizeInfo.a_2() + "\"").getBytes());
            }
            output.write("/>".getBytes());
        }
        PageMarginsInfo pageMarginsInfo = sectionProperties.a_7();
        if (pageMarginsInfo != null) {
            output.write("<w:pgMar".getBytes());
            // Margins are checked only for null, so an empty string is still written as an empty
            // attribute.
            if (pageMarginsInfo.a() != null) {
                output.write((" w:bottom=\"" + pageMarginsInfo.a() + "\"").getBytes());
            }
            if (pageMarginsInfo.d() != null) {
                output.write((" w:top=\"" + pageMarginsInfo.d() + "\"").getBytes());
            }
            if (pageMarginsInfo.c() != null) {
                output.write((" w:right=\"" + pageMarginsInfo.c() + "\"").getBytes());
            }
            if (pageMarginsInfo.b() != null) {
                output.write((" w:left=\"" + pageMarginsInfo.b() + "\"").getBytes());
            }
            if (pageMarginsInfo.g() != null) {
                output.write((" w:header=\"" + pageMarginsInfo.g() + "\"").getBytes());
            }
            if (pageMarginsInfo.e() != null) {
                output.write((" w:footer=\"" + pageMarginsInfo.e() + "\"").getBytes());
            }
            if (pageMarginsInfo.f() != null) {
                output.write((" w:gutter=\"" + pageMarginsInfo.f() + "\"").getBytes());
            }
            output.write("/>".getBytes());
        }
        PageBorders pageBorders = sectionProperties.a_6();
        if (pageBorders != null) {
            output.write("<w:pgBorders".getBytes());
            if (pageBorders.b() != null) {
                output.write((" w:offsetFrom=\"" + pageBorders.b() + "\"").getBytes());
            }
            if (pageBorders.c() != null) {
                output.write((" w:zOrder=\"" + pageBorders.c() + "\"").getBytes());
            }
            if (pageBorders.a() != null) {
                output.write((" w:display=\"" + pageBorders.a() + "\"").getBytes());
            }
            // The closing tag is always written, so a border set with no sides still yields a
            // well-formed, empty pgBorders element.
            output.write(">".getBytes());
            // Sides are written in the order left, right, bottom, top. Each is a self-closing tag
            // whose attributes come from writeBorder.
            if (pageBorders.a_2() != null) {
                output.write("<w:left".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.a_2(), output);
                output.write("/>".getBytes());
            }
            if (pageBorders.b_2() != null) {
                output.write("<w:right".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.b_2(), output);
                output.write("/>".getBytes());
            }
            if (pageBorders.d() != null) {
                output.write("<w:bottom".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.d(), output);
                output.write("/>".getBytes());
            }
            if (pageBorders.c_2() != null) {
                output.write("<w:top".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.c_2(), output);
                output.write("/>".getBytes());
            }
            output.write("</w:pgBorders>".getBytes());
        }
        // Column settings go between the page borders and the footnote properties.
        writeColumnXml(sectionProperties.a_4(), output);
        XFootnoteProperties footnoteProperties = sectionProperties.a_9();
        if (footnoteProperties != null) {
            XmlElement footnotePrElement = new XmlElement("w", "footnotePr");
            String footnotePosVal = footnoteProperties.d();
            String footnoteNumFmtVal = footnoteProperties.b();
            String footnoteNumRestart = footnoteProperties.a();
            String footnoteNumStart = footnoteProperties.c();
            if (footnotePosVal != null && !"".equals(footnotePosVal)) {
                footnotePrElement.addElement("w", "pos").addAttribute("w", "val", footnotePosVal);
            }
            if (footnoteNumFmtVal != null && !"".equals(footnoteNumFmtVal)) {
                XmlElement numFmtElement = footnotePrElement.addElement("w", "numFmt").addAttribute("w", "val", footnoteNumFmtVal);
                String footnoteNumFmtFormat = footnoteProperties.e();
                if (footnoteNumFmtFormat != null && !"".equals(footnoteNumFmtFormat)) {
                    numFmtElement.addAttribute("w", "format", footnoteNumFmtFormat);
                }
            }
            if (footnoteNumRestart != null && !"".equals(footnoteNumRestart)) {
                footnotePrElement.addElement("w", "numRestart").addAttribute("w", "val", footnoteNumRestart);
            }
            // Unlike the endnote start value, the footnote start is a string, and an empty one is
            // skipped.
            if (footnoteNumStart != null && !"".equals(footnoteNumStart)) {
                footnotePrElement.addElement("w", "numStart").addAttribute("w", "val", footnoteNumStart);
            }
            output.write(footnotePrElement.render().getBytes("UTF-8"));
        }
        if (sectionProperties.a_2() != null) {
            output.write(("<w:type w:val=\"" + sectionProperties.a_2() + "\"/>").getBytes());
        }
        if (sectionProperties.b_2() != null) {
            output.write(("<w:vAlign w:val=\"" + sectionProperties.b_2() + "\"/>").getBytes());
        }
        // titlePg is written only when the flag is true. False writes nothing.
        if (sectionProperties.a_27()) {
            output.write("<w:titlePg/>".getBytes());
        }
        // The a_3 object writes its own XML into output before the section is closed.
        if (sectionProperties.a_3() != null) {
            sectionProperties.a_3().a(output);
        }
        output.write("</w:sectPr>".getBytes());
    }

    /**
     * Converts each row into a TableProperties record plus cell and row end marks, recursing into
     * tables nested in cells. The cell loop expects a paragraph to have been converted before the
     * first cell end mark is appended.
     */
    public static void writeTable(XTable table, DocumentBlocks documentBlocks, DocumentModel docModel, HeaderFooterRange headerFooter, int sectionStart, DocumentContext context) throws IOException {
        ParagraphPropertiesConverter ppConverter = null;
        context.setInTable(true);
        ArrayList<XTableRow> rows = table.a_4();
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            XTableRow row = rows.get(rowIndex);
            ArrayList<XTableCell> cells = row.a_2();
            short[] cellWidths = new short[cells.size()];
            TableCellDescriptor[] tableCellDescriptors = new TableCellDescriptor[cells.size()];
            ShadingDescriptor2000[] shadingDescriptors = new ShadingDescriptor2000[cells.size()];
            // Each of the four color lists gains exactly one entry per cell: the border's color,
            // or an automatic color when that side is absent. Every list therefore stays as long
            // as cells, and index i matches cell i.
            ArrayList<ColorRef> borderTopColor = new ArrayList<>();
            ArrayList<ColorRef> borderBottomColor = new ArrayList<>();
            ArrayList<ColorRef> borderLeftColor = new ArrayList<>();
            ArrayList<ColorRef> borderRightColor = new ArrayList<>();
            for (int cellIndex = 0; cellIndex < cells.size(); cellIndex++) {
                XTableCell cell = cells.get(cellIndex);
                if (cell.extractedCharacterProperties != null) {
                    applyRunProperties(cell, cell.extractedCharacterProperties);
                }
                // Widths are narrowed to short, so a value above 32767 wraps to a negative number.
                cellWidths[cellIndex] = (short) cell.c();
                // Fall back to the table grid width when the cell has none
                if (cellWidths[cellIndex] == 0 && table.b_3() != null && table.b_3().size() > cellIndex) {
                    cellWidths[cellIndex] = ((Integer) table.b_3().get(cellIndex)).shortValue();
                }
                tableCellDescriptors[cellIndex] = new TableCellDescriptor();
                BorderProperties[] borders;
                if (cell.extractedBorderProperties != null) {
                    borders = cell.extractedBorderProperties;
                } else {
                    borders = cell.a_26().a_23();
                }
                TableCellDescriptor cellDescriptor = tableCellDescriptors[cellIndex];
                // The border array is read as top, left, bottom, right at indices 0 to 3, so it
                // must hold at least four entries. Any of them may be null.
                BorderProperties bottomBorder = borders[2];
                BorderProperties topBorder = borders[0];
                BorderProperties rightBorder = borders[3];
                BorderProperties leftBorder = borders[1];
                if (bottomBorder != null) {
                    cellDescriptor.b(bottomBorder.a_4());
                    if (bottomBorder.d_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.b_2();
                        borderBottomColor.add(cRef);
                    } else if (bottomBorder.e_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.a_3();
                        borderBottomColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.a(bottomBorder.a());
                        borderBottomColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.a_3();
                    borderBottomColor.add(autoColor);
                }
                if (topBorder != null) {
                    cellDescriptor.a(topBorder.a_4());
                    if (topBorder.d_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.b_2();
                        borderTopColor.add(cRef);
                    } else if (topBorder.e_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.a_3();
                        borderTopColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.a(topBorder.a());
                        borderTopColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.a_3();
                    borderTopColor.add(autoColor);
                }
                if (rightBorder != null) {
                    cellDescriptor.d(rightBorder.a_4());
                    if (rightBorder.d_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.b_2();
                        borderRightColor.add(cRef);
                    } else if (rightBorder.e_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.a_3();
                        borderRightColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.a(rightBorder.a());
                        borderRightColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.a_3();
                    borderRightColor.add(autoColor);
                }
                if (leftBorder != null) {
                    cellDescriptor.c(leftBorder.a_4());
                    if (leftBorder.d_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.b_2();
                        borderLeftColor.add(cRef);
                    } else if (leftBorder.e_2()) {
                        ColorRef cRef = new ColorRef();
                        cRef.a_3();
                        borderLeftColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.a(leftBorder.a());
                        borderLeftColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.a_3();
                    borderLeftColor.add(autoColor);
                }
                // The three TableCellProperties constants map to codes 0, 1 and 2. Any other value
                // of b_3 leaves the descriptor's default.
                if (TableCellProperties.a_4.equals(cell.b_3())) {
                    tableCellDescriptors[cellIndex].a((byte) 0);
                }
                if (TableCellProperties.b.equals(cell.b_3())) {
                    tableCellDescriptors[cellIndex].a((byte) 1);
                }
                if (TableCellProperties.c.equals(cell.b_3())) {
                    tableCellDescriptors[cellIndex].a((byte) 2);
                }
                // "restart" marks the first cell of a vertical merge and sets both flags.
                // "continue" marks a cell merged into the one above and sets only the first.
                if ("restart".equals(cell.a_22())) {
                    tableCellDescriptors[cellIndex].a_3();
                    tableCellDescriptors[cellIndex].b_2();
                }
                if ("continue".equals(cell.a_22())) {
                    tableCellDescriptors[cellIndex].a_3();
                }
                shadingDescriptors[cellIndex] = toShadingDescriptor2000(cell.extractedCellShading != null ? cell.extractedCellShading : cell.a_24());
                CharacterProperties cellCharacterProperties = null;
                Iterator<XPOIStubObject> blocksIterator = cell.iterator();
                while (blocksIterator.hasNext()) {
                    XPOIBlock block = (XPOIBlock)blocksIterator.next();
                    if (block instanceof XParagraph) {
                        boolean isLastParagraph = !blocksIterator.hasNext();
                        // The cell end, and after the loop the row end, go to the converter
                        // returned by the last paragraph converted in this call. A cell whose last
                        // block is a nested table keeps the converter from an earlier paragraph.
                        ppConverter = convertParagraph((XParagraph)block, isLastParagraph, documentBlocks, docModel, headerFooter, sectionStart, context);
                        // Only the cell's last paragraph carries the cell end mark, so only its
                        // paragraph mark properties are merged with the cell's values.
                        if (!blocksIterator.hasNext()) {
                            XCharacterProperties chProps = ((XParagraph)block).a_23().a_24();
                            // A fresh property set is created only when the cell has a value to
                            // put on it. Otherwise cellCharacterProperties stays null.
                            if (chProps == null && (cell.a_26().b_3() != null || cell.a_26().a_3() != null)) {
                                chProps = new XCharacterProperties();
                            }
                            if (chProps != null) {
                                if (cell.a_26().b_3() != null) {
                                    chProps.a(cell.a_26().b_3());
                                }
                                if (cell.a_26().a_3() != null) {
                                    chProps.b(cell.a_26().a_3());
                                }
                                cellCharacterProperties = toCharacterProperties(chProps);
                            }
                        }
                        continue;
                    }
                    if (block instanceof XTable) {
                        writeTable((XTable)block, documentBlocks, docModel, headerFooter, sectionStart, context);
                    }
                }
                // Only the outermost table (depth 1) ends a cell with the plain cell mark. Inside
                // a nested table the cell gets the nested mark and its paragraph is then closed
                // explicitly.
                if (context.getTableDepth() == 1) {
                    ppConverter.appendCellEnd(cellCharacterProperties);
                    continue;
                }
                ppConverter.appendNestedCellEnd(cellCharacterProperties);
                ppConverter.finishParagraph();
            }
            TableProperties tableProperties = new TableProperties(cells.size());
            tableProperties.b(Short.valueOf((short)(row.a() + table.d())));
            tableProperties.a(cellWidths);
            tableProperties.a(tableCellDescriptors);
            tableProperties.a(shadingDescriptors);
            tableProperties.e(Integer.valueOf(row.b()));
            StyleRegistry styleRegistry = documentBlocks.getStyles();
            if (styleRegistry != null && table.a_23().d_2() != null) {
                Style tableStyle = styleRegistry.getStyle(table.a_23().d_2());
                if (tableStyle != null && tableStyle.a_7() != null) {
                    XTableProperties tableProps = tableStyle.a_7();
                    if (tableProps.b_4() != null) {
                        tableProperties.c(tableProps.b_4().a_4());
                    }
                    if (tableProps.a_7() != null) {
                        tableProperties.b(tableProps.a_7().a_4());
                    }
                    if (tableProps.c_7() != null) {
                        tableProperties.d(tableProps.c_7().a_4());
                    }
                    if (tableProps.d_3() != null) {
                        tableProperties.a(tableProps.d_3().a_4());
                    }
                    if (tableProps.e_4() != null) {
                        tableProperties.f(tableProps.e_4().a_4());
                    }
                    if (tableProps.f_4() != null) {
                        tableProperties.e(tableProps.f_4().a_4());
                    }
                }
            }
            // Direct table values are applied after the style's, so for each setter the table's
            // own value replaces the style value.
            if (table.b_4() != null) {
                tableProperties.c(table.b_4().a_4());
            }
            if (table.a_12() != null) {
                tableProperties.b(table.a_12().a_4());
            }
            if (table.c_2() != null) {
                tableProperties.d(table.c_2().a_4());
            }
            if (table.d_2() != null) {
                tableProperties.a(table.d_2().a_4());
            }
            if (table.e() != null) {
                tableProperties.f(table.e().a_4());
            }
            if (table.f() != null) {
                tableProperties.e(table.f().a_4());
            }
            // This second pass uses the same sources and order, style first and table last, for
            // the a_3 values.
            StyleRegistry stylesReg = documentBlocks.getStyles();
            if (stylesReg != null && table.a_23().d_2() != null) {
                Style tableStyle = stylesReg.getStyle(table.a_23().d_2());
                if (tableStyle != null && tableStyle.a_7() != null) {
                    XTableProperties tableProps = tableStyle.a_7();
                    if (tableProps.b_4() != null) {
                        tableProperties.c(tableProps.b_4().a_3());
                    }
                    if (tableProps.a_7() != null) {
                        tableProperties.b(tableProps.a_7().a_3());
                    }
                    if (tableProps.c_7() != null) {
                        tableProperties.d(tableProps.c_7().a_3());
                    }
                    if (tableProps.d_3() != null) {
                        tableProperties.a(tableProps.d_3().a_3());
                    }
                    if (tableProps.e_4() != null) {
                        tableProperties.f(tableProps.e_4().a_3());
                    }
                    if (tableProps.f_4() != null) {
                        tableProperties.e(tableProps.f_4().a_3());
                    }
                }
            }
            if (table.b_4() != null) {
                tableProperties.c(table.b_4().a_3());
            }
            if (table.a_12() != null) {
                tableProperties.b(table.a_12().a_3());
            }
            if (table.c_2() != null) {
                tableProperties.d(table.c_2().a_3());
            }
            if (table.d_2() != null) {
                tableProperties.a(table.d_2().a_3());
            }
            if (table.e() != null) {
                tableProperties.f(table.e().a_3());
            }
            if (table.f() != null) {
                tableProperties.e(table.f().a_3());
            }
            tableProperties.a(borderTopColor);
            tableProperties.b(borderBottomColor);
            tableProperties.c(borderLeftColor);
            tableProperties.d(borderRightColor);
            if (table.a_23().b_7() != null) {
                SprmArrayValue top = table.a_23().b_7().a();
                CellSpacing topSpacing = new CellSpacing((byte) 10, top.getType(), top.getValue());
                tableProperties.a_7().add(topSpacing);
            }
            if (table.a_23().d_4() != null) {
                SprmArrayValue bottom = table.a_23().d_4().a();
                CellSpacing bottomSpacing = new CellSpacing((byte) 5, bottom.getType(), bottom.getValue());
                tableProperties.a_7().add(bottomSpacing);
            }
            if (table.a_26()) {
                tableProperties.a(Integer.valueOf(1));
            }
            tableProperties.a(table.a_13().a());
            if (table.a_23().a_2() != null) {
                tableProperties.a(table.a_23().a_2());
            }
            if (table.a_23().e() != null) {
                tableProperties.f(table.a_23().e());
            }
            if (table.a_23().f() != null) {
                tableProperties.g(table.a_23().f());
            }
            if (table.a_23().c_2() != null) {
                tableProperties.h(table.a_23().c_2());
            }
            if (table.a_23().d() != null) {
                tableProperties.j(table.a_23().d());
            }
            XCharacterProperties xrcProperties = new XCharacterProperties();
            if (row.a_3().b_2() != null) {
                xrcProperties.a(row.a_3().b_2());
            }
            if (row.a_3().a_2() != null) {
                xrcProperties.b(row.a_3().a_2());
            }
            CharacterProperties rowCharacterProperties = toCharacterProperties(xrcProperties);
            // The row's table properties are appended before its row end mark, on the converter
            // left by the row's last cell.
            if (context.getTableDepth() == 1) {
                CharacterPropertiesData cpd = new CharacterPropertiesData();
                cpd.setInTable((byte) 1);
                cpd.setTableDepth(context.getTableDepth());
                cpd.setRowEnd((byte) 1);
                appendGrpprl(tableProperties, cpd, docModel, ppConverter);
                ppConverter.appendRowEnd(rowCharacterProperties);
                continue;
            }
            // Nested table rows use the inner cell and inner row end markers
            CharacterPropertiesData cpd = new CharacterPropertiesData();
            cpd.setInTable((byte) 1);
            cpd.setTableDepth(context.getTableDepth());
            cpd.setInnerCell((byte) 1);
            cpd.setInnerRowEnd((byte) 1);
            appendGrpprl(tableProperties, cpd, docModel, ppConverter);
            ppConverter.appendNestedRowEnd(rowCharacterProperties);
        }
        context.setInTable(false);
    }

    private static void applyRunProperties(XTableCell cell, XCharacterProperties xtcProperties) {
        // Only paragraphs directly inside the cell are visited. Runs in paragraphs of nested
        // tables keep their own properties.
        for (XPOIBlock block : (Iterable<XPOIBlock>) (Iterable) cell) {
            if (null != block && block instanceof XParagraph) {
                XParagraph paragraph = (XParagraph) block;
                Iterator<XCharacterRun> runIt = paragraph.a_14().iterator();
                while (runIt.hasNext()) {
                    XCharacterRun run = runIt.next();
                    XCharacterProperties origProperties = run.a_8();
                    // Style.a merges the cell-level properties into the run's own. The fields
                    // copied back below then restore the run's own values, so for those fields the
                    // run wins, and only the remaining fields come from the cell.
                    XCharacterProperties temp = Style.a(origProperties, xtcProperties);
                    temp.a_4 = origProperties.a_4;
                    temp.b_2 = origProperties.b_2;
                    temp.color = origProperties.color;
                    temp.bgColor = origProperties.bgColor;
                    temp.bold = origProperties.bold;
                    temp.italic = origProperties.italic;
                    temp.c_2 = origProperties.c_2;
                    temp.typefaceFontName = origProperties.typefaceFontName;
                    temp.effectiveFontSize = origProperties.effectiveFontSize;
                    temp.underlined = origProperties.underlined;
                    temp.strikedThru = origProperties.strikedThru;
                    temp.verticalAlign = origProperties.verticalAlign;
                    run.a(temp);
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException with no message when the expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        // A null message becomes the text "null" through String.valueOf.
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(formatMessage(errorMessageTemplate, errorMessageArgs));
        }
    }

    // Writes the int little-endian
    public static void putInt2(byte[] array, int offset, int value) {
        // Example: 0x12345678 at offset 0 gives 0x78, 0x56, 0x34, 0x12. The array needs room for
        // offset + 4 bytes. If it is too short, the bytes before the failing store are already
        // written when ArrayIndexOutOfBoundsException is thrown.
        array[offset] = (byte) (value);
        array[offset + 1] = (byte) (value >> 8);
        array[offset + 2] = (byte) (value >> 16);
        array[offset + 3] = (byte) (value >> 24);
    }

    // Writes the short little-endian
    public static void putShort(byte[] array, int offset, short value) {
        // Example: 0x1234 gives 0x34, 0x12. The shift sign-extends a negative short, but the byte
        // cast keeps only the low eight bits, so -2 still gives 0xFE, 0xFF.
        array[offset] = (byte) (value);
        array[offset + 1] = (byte) (value >> 8);
    }

    public static boolean isRightToLeftLocale() {
        // Locale may report Hebrew under the legacy code iw, so both iw and he are checked. Only
        // the language is compared; country and script are ignored.
        String language = Locale.getDefault().getLanguage();
        return "ar".equals(language)
            || "fa".equals(language)
            || "iw".equals(language)
            || "he".equals(language)
            || "ur".equals(language);
    }

    public static boolean isSuccessCode(int statusCode) {
        // True for 200 through 299 inclusive. 300 and any 1xx code return false.
        return (statusCode >= 200) && (statusCode < 300);
    }

    public static boolean isBeforeLimit(int pos, int end) {
        // -1 means no position for pos and no limit for end. Examples: (5, -1) and (5, 9) are
        // true, while (9, 9) and (-1, 9) are false.
        return pos != -1 && (end == -1 || pos < end);
    }

    /**
     * True only for the six KnownShape types or their subclasses. Null returns false, as
     * instanceof does.
     */
    public static boolean isKnownShape(CharacterStyle2 element) {
        return element instanceof KnownShape1
            || element instanceof KnownShape2
            || element instanceof KnownShape3
            || element instanceof KnownShape4
            || element instanceof KnownShape5
            || element instanceof KnownShape6;
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network. A
     * network that is still connecting counts as not connected.
     */
    public static boolean isNetworkConnected(final Context context) {
        NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;

        boolean connected = false;
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo active = connMgr.getActiveNetworkInfo();
            if (active != null) {
                connected = active.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return connected;
    }
}
