package unnamed;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;

/**
 * A cell of an .xls sheet (BinarySheet): its value as text with its type, the formula typed into
 * it with its parsed tokens, its cell format (an index into the workbook's cell styles) and its
 * hyperlink. The type codes are those the editor reads through getLastRowIndex: 0 number,
 * 1 text, 2 formula, 3 blank, 4 boolean, 5 error.
 */
public final class BinaryCell implements FormulaCell {

    private static final HSSFDataFormatter dataFormatter = new HSSFDataFormatter();

    private BinaryRow row;
    private int rowIndex;
    private int column;
    private int cellType = 3;
    /** The value as text: a number in English notation, the text, TRUE/FALSE, an error text. */
    private String value = "";
    /** The formula without its leading '=', for type 2. */
    private String formula;
    private FormulaToken[] tokens;
    private int styleIndex;
    private int errorCode;
    private XPOIHyperLink hyperlink;

    /** A blank cell with the row's format at a zero-based column; it puts itself into the row. */
    public BinaryCell(BinaryRow row, int column) {
        this.row = row;
        this.rowIndex = row.getRowIndex();
        this.column = column;
        this.styleIndex = row.getFormatIndex();
        row.putCell(this);
    }

    /**
     * Sets the value read from the file: Double for numbers, String for text, Boolean for
     * booleans, Byte for error codes, null for a blank cell.
     */
    public final void setReadValue(Object read, int xfIndex) {
        this.styleIndex = xfIndex;
        this.formula = null;
        this.tokens = null;
        if (read instanceof Double) {
            this.cellType = 0;
            this.value = numberText(((Double) read).doubleValue());
        } else if (read instanceof String) {
            this.cellType = 1;
            this.value = (String) read;
        } else if (read instanceof Boolean) {
            this.cellType = 4;
            this.value = ((Boolean) read).booleanValue() ? "TRUE" : "FALSE";
        } else if (read instanceof Byte) {
            setByteValue(((Byte) read).byteValue());
        } else {
            this.cellType = 3;
            this.value = "";
        }
    }

    /** A number as the value text keeps it: plain decimal digits, or exponent notation for very large or small numbers. */
    private static String numberText(double d) {
        double magnitude = Math.abs(d);
        if (d == 0 || Double.isNaN(d) || Double.isInfinite(d) || magnitude >= 1e15 || magnitude < 1e-9) {
            return ValueToken.formatNumber(d);
        }
        return new java.math.BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    /** The value as it was read: Double, String, Boolean, Byte (error code), or null when blank. */
    public final Object getReadValue() {
        switch (this.cellType) {
            case 0:
                return getNumericValue();
            case 1:
                return this.value;
            case 2:
                return this.value;
            case 4:
                return Boolean.valueOf(getBooleanValue());
            case 5:
                return Byte.valueOf((byte) this.errorCode);
            default:
                return null;
        }
    }

    final void setRow(BinaryRow row) {
        this.row = row;
        this.rowIndex = row.getRowIndex();
    }

    final BinaryRow getRow() {
        return this.row;
    }

    /** Moves the cell to another zero-based column; the row keys it anew when it is put back. */
    final void setColumn(int column) {
        this.column = column;
        if (this.hyperlink != null) {
            this.hyperlink.setFirstCol(column + 1);
            this.hyperlink.setLastCol(column + 1);
        }
    }

    private XlsStyleSource getBook() {
        BinarySheet sheet = this.row != null ? this.row.getSheet() : null;
        return sheet != null ? sheet.getXlsWorkbook() : null;
    }

    /** Reads the text as the editor stores typed input: a date, a percentage, a formula, a number, an error or text. */
    private void setValueInternal(String s, boolean links, boolean keepStyle) {
        if (s == null) {
            AppLog.logErrorMessage("BinaryCell.setValueInternal: input argument equals null!");
            return;
        }
        String trim = FormulaCell.normalizeInput(s).trim();
        String trim2 = s.trim();
        CellStyle format = getCellStyle();
        String formatName = format != null ? format.getFormatName() : "General";
        if (formatName == null) {
            formatName = "General";
        }
        if (!trim.equals("") && HSSFDateUtil.isADateFormat(getFormatIndex(), formatName)) {
            try {
                double date = DateFormats.parseDate(trim, false);
                setParsedValue(0, numberText(date), links, keepStyle);
                return;
            } catch (Exception ex) {
            }
        }
        if (trim.endsWith("%")) {
            try {
                String number = trim.substring(0, trim.length() - 1);
                Number parsed;
                if (number.indexOf("E") == -1) {
                    parsed = DecimalFormat.getNumberInstance(Locale.getDefault()).parse(number);
                } else {
                    parsed = Double.parseDouble(number);
                }
                trim = numberText(CellRefs.normalizeNumber(parsed) / 100.0);
            } catch (ParseException | NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        int type;
        if (formatName.equals("@") && trim2.length() > 0 && !trim2.startsWith("=")) {
            type = 1;
            trim = s;
        } else if (trim2.startsWith("=") && !trim.equals("=")) {
            type = 2;
        } else if (FormulaCell.isNumericText(trim)) {
            type = 0;
        } else if (trim2.equals("#ERROR")) {
            type = 5;
        } else {
            type = 1;
            trim = s;
        }
        setParsedValue(type, trim, links, keepStyle);
    }

    private void setParsedValue(int type, String text, boolean links, boolean keepStyle) {
        if (links) {
            if ((text == null || text.isEmpty()) && this.hyperlink != null) {
                setBooleanValue(true);
            }
            makeHyperLink(text, keepStyle);
        }
        this.cellType = type;
        this.tokens = null;
        switch (type) {
            case 2:
                this.formula = text.trim().substring(1);
                this.value = "";
                XlsStyleSource book = getBook();
                if (tryParseFormula()) {
                    this.formula = IoUtils.formulaToString(book, this.tokens);
                    if (FormulaCache.shouldTrack(this.formula)) {
                        FormulaCache.track(this);
                    }
                    recalculate();
                } else {
                    setByteValue((byte) 29);
                }
                break;
            case 0:
                this.formula = null;
                this.value = CellRefs.fromLocaleDecimal(text);
                break;
            case 5:
                this.formula = null;
                this.value = text;
                this.errorCode = ErrorCodes.getErrorCode(text);
                break;
            default:
                this.formula = null;
                this.value = text != null ? text : "";
                break;
        }
    }

    /** Evaluates the formula against the workbook and keeps the text of its result. */
    public final void recalculate() {
        XlsStyleSource book = getBook();
        if (this.cellType != 2 || book == null) {
            return;
        }
        EvalValue result = book.getFormulaContext().evaluate(book, this);
        setCachedResult(resultText(result));
    }

    /** The text a formula cell keeps for its result: blank counts as 0. */
    private static String resultText(EvalValue result) {
        if (result instanceof NumberArgument) {
            return numberText(((NumberArgument) result).getNumberValue());
        }
        if (result instanceof StringValueArgument) {
            return ((StringValueArgument) result).getStringValue();
        }
        if (result instanceof BlankArgument) {
            return "0";
        }
        return String.valueOf(result);
    }

    /** Stores the text of the value the cell's formula last evaluated to; the formula is kept. */
    public final void setCachedResult(String result) {
        if (this.cellType == 2) {
            this.value = result != null ? result : "";
        }
    }

    private boolean tryParseFormula() {
        try {
            this.tokens = FormulaParser.parseKnownFunctions(this.formula, getBook());
            return this.tokens != null;
        } catch (Throwable t) {
            this.tokens = null;
            return false;
        }
    }

    /**
     * Links the cell when the text is an e-mail address (kind 3, with "mailto:") or a URL (kind
     * 1). Unless keepStyle, a cell not linked yet gets its own format with an underlined font.
     */
    private XPOIHyperLink makeHyperLink(String s, boolean keepStyle) {
        if (s == null) {
            return null;
        }
        XPOIHyperLink link = null;
        if (UrlValidator.isEmail(s)) {
            if (!s.startsWith("mailto:")) {
                s = "mailto:" + s;
            }
            link = new XPOIHyperLink(s, 3);
        } else if (UrlValidator.isUrl(s)) {
            link = new XPOIHyperLink(s, 1);
        }
        if (link == null) {
            return null;
        }
        XlsStyleSource book = getBook();
        if (this.hyperlink == null && !keepStyle && book != null) {
            CellStyle style = book.createCellStyle(getCellStyle());
            SpreadsheetFont font = book.copyFont((short) 0);
            font.setUnderline((byte) 1);
            font.setColor(XlsStyleSource.COLOR_LINK);
            style.setFont(font);
            this.styleIndex = book.getCellStyleIndex(style);
        }
        link.setFirstCol(this.column + 1);
        link.setLastCol(this.column + 1);
        link.setFirstRow(this.rowIndex + 1);
        link.setLastRow(this.rowIndex + 1);
        link.setLabel(s);
        link.setAddress(s.toLowerCase().startsWith("www.") ? "http://" + s : s);
        this.hyperlink = link;
        return link;
    }

    @Override
    public final CellStyle getCellStyle() {
        XlsStyleSource book = getBook();
        return book != null ? book.getCellStyle(this.styleIndex) : CellFormatRecord.DEFAULT_FORMAT;
    }

    @Override
    public final void setByteValue(byte byteValue) {
        this.cellType = 5;
        this.errorCode = byteValue;
        this.value = ErrorCodes.getErrorText(byteValue);
    }

    @Override
    public final void setNumericValue(double numericValue) {
        setValueInternal(CellRefs.toLocaleDecimal(numberText(numericValue)), true, false);
    }

    @Override
    public final int getRowIndex() {
        return this.rowIndex;
    }

    /** The formula text of a formula cell; the value text of other cells. */
    @Override
    public final String getFormulaText() {
        return this.formula != null ? this.formula : this.value;
    }

    /** Sets the cell format index (FormulaUtils.applyFormat passes the index addStyle gave). */
    @Override
    public final void setColumnIndex(int columnIndex) {
        this.styleIndex = columnIndex;
    }

    @Override
    public final void setFormula(String formula) {
        setValueInternal(formula, true, true);
    }

    /** The value as text: the number, the text, TRUE/FALSE, the error, or a formula's result. */
    @Override
    public final String getFormatString() {
        switch (this.cellType) {
            case 4:
                return "1".equals(this.value) || "TRUE".equals(this.value) ? "TRUE" : "FALSE";
            case 6:
                return "";
            default:
                return this.value != null ? this.value : "";
        }
    }

    @Override
    public final void setFormatIndex(int index) {
        this.styleIndex = index;
    }

    /** Removes the cell's hyperlink; when restyle is set, the cell gets a format with the plain default font. */
    @Override
    public final void setBooleanValue(boolean restyle) {
        this.hyperlink = null;
        XlsStyleSource book = getBook();
        if (restyle && book != null) {
            CellStyle style = book.createCellStyle(getCellStyle());
            style.setFont(book.copyFont((short) 0));
            this.styleIndex = book.getCellStyleIndex(style);
        }
    }

    @Override
    public final boolean getBooleanValue() {
        switch (this.cellType) {
            case 2:
                if (this.value != null && (this.value.equals("1") || this.value.equalsIgnoreCase("TRUE"))) {
                    return true;
                }
                if (this.value != null && (this.value.equals("0") || this.value.equalsIgnoreCase("FALSE"))) {
                    return false;
                }
                throw new IllegalStateException("Cannot get a BooleanCellValue");
            case 3:
                return false;
            case 4:
                return this.value != null && (this.value.equals("1") || this.value.equalsIgnoreCase("TRUE"));
            default:
                throw new IllegalStateException("Cannot get a BooleanCellValue");
        }
    }

    @Override
    public final void setFormatString(String format) {
        setValueInternal(format, false, false);
    }

    /** Sets the type code only (the editor restores it with the value it saved). */
    @Override
    public final void setIntValue(int intValue) {
        this.cellType = intValue;
    }

    @Override
    public final byte getByteValue() {
        return (byte) this.errorCode;
    }

    @Override
    public final double getNumericValue() {
        switch (this.cellType) {
            case 0:
                return this.value != null && !this.value.equals("") ? parseNumber(this.value) : 0.0;
            case 1:
            case 3:
                return 0.0;
            case 2:
                if (this.value != null && !this.value.equals("")) {
                    return parseNumber(this.value);
                }
                throw new IllegalStateException("Cannot get a NumericCellValue");
            case 4:
                return this.value != null && !this.value.equals("") && getBooleanValue() ? 1 : 0;
            default:
                throw new IllegalStateException("Cannot get a NumericCellValue from a cell with type " + this.cellType);
        }
    }

    private static double parseNumber(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            try {
                return CellRefs.normalizeNumber(DecimalFormat.getNumberInstance(Locale.ENGLISH).parse(text));
            } catch (ParseException ex) {
                throw new NumberFormatException("For input string: " + text);
            }
        }
    }

    /** Takes the hyperlink of the other cell: the same link when keepLink, else a new one to the same address. */
    @Override
    public final void copyCellFrom(CellEvaluationContext c, boolean keepLink) {
        if (c == null) {
            return;
        }
        XPOIHyperLink link = (XPOIHyperLink) c.getDataFormat();
        if (link == null) {
            setBooleanValue(false);
            return;
        }
        XPOIHyperLink copy = keepLink ? link : new XPOIHyperLink(link.getAddress(), link.getType());
        copy.setFirstRow(getLegacyRowIndex());
        copy.setLastRow(getLegacyRowIndex());
        copy.setFirstCol(this.column + 1);
        copy.setLastCol(this.column + 1);
        copy.setLabel(link.getLabel());
        copy.setLocation(link.getLocation());
        copy.setAddress(link.getAddress());
        this.hyperlink = copy;
    }

    @Override
    public final int getColumnIndex() {
        return this.column;
    }

    @Override
    public final void setStringValue(String stringValue) {
        setValueInternal(stringValue, true, false);
    }

    /** The value formatted with the cell's number format, as the grid shows it. */
    @Override
    public final String getCellType() {
        return dataFormatter.formatCellValue(this).replace("\u20a9", "\uffe6");
    }

    /** For a formula the type of its result (0 number, 1 text), else the cell type. */
    @Override
    public final int getResultType() {
        if (this.cellType != 2) {
            return this.cellType;
        }
        return this.value != null && FormulaCell.isNumericText(this.value) ? 0 : 1;
    }

    /** Links the cell to the address given, with the text as the link's label. */
    @Override
    public final void replaceTextMatchCase(String text, String newText, boolean isMatchCase) {
        XPOIHyperLink link = makeHyperLink(newText, isMatchCase);
        if (link != null) {
            link.setLabel(text);
        }
    }

    @Override
    public final void replaceText(String text, String newText) {
        replaceTextMatchCase(text, newText, false);
    }

    /** Renames the sheet named text to replaceText in the formula. */
    @Override
    public final void replaceFormulaText(String text, String replaceText) {
        if (this.formula != null) {
            this.formula = FormulaUtils.replaceSheetName(text, replaceText, this.formula);
            this.tokens = null;
        }
    }

    /** The sheet of the cell. */
    @Override
    public final ChartSheetModel getWorkbook() {
        return this.row != null ? this.row.getSheet() : null;
    }

    /** The cell format index. */
    @Override
    public final int getSheetIndex() {
        return this.styleIndex;
    }

    /** Row number counted from 1. */
    @Override
    @Deprecated
    public final int getLegacyRowIndex() {
        return this.rowIndex + 1;
    }

    /** The type code of the cell. */
    @Override
    public final int getLastRowIndex() {
        return this.cellType;
    }

    /** Gives the cell a format with the number format given (registered when new). */
    @Override
    @Deprecated
    public final void setLegacyText(String reference) {
        XlsStyleSource book = getBook();
        if (book == null) {
            return;
        }
        CellStyle style = book.createCellStyle(getCellStyle());
        ((CellFormatRecord) style).setFormatId(book.getNumberFormatId(reference));
        style.setFormatName(reference);
        setFormatIndex(book.getCellStyleIndex(style));
    }

    /** Column number counted from 1. */
    @Override
    @Deprecated
    public final int getLegacySheetIndex() {
        return this.column + 1;
    }

    @Override
    public final NamedEntry getDataFormat() {
        return this.hyperlink;
    }

    @Override
    public final Date getDateValue() {
        return this.cellType == 3 ? null : HSSFDateUtil.getJavaDate(getNumericValue(), false);
    }

    @Override
    public final HSSFDataFormatter getDataFormatter() {
        return dataFormatter;
    }

    /** True for a cell without a value. */
    @Override
    public final boolean isDateFormatted() {
        return this.value == null || this.value.length() == 0;
    }

    /** The type the value text reads as: 0 number, 1 text, 3 none, 4 boolean, 5 error. */
    @Override
    public final int getErrorCode() {
        if (this.value == null) {
            return 3;
        }
        if (FormulaCell.isNumber(this.value, Locale.ENGLISH)) {
            return this.cellType == 4 ? 4 : 0;
        }
        if (ErrorCodes.getErrorCode(this.value) != -1) {
            return 5;
        }
        if (!this.value.equalsIgnoreCase("TRUE") && !this.value.equalsIgnoreCase("FALSE")) {
            return 1;
        }
        return 4;
    }

    /** The number format index of the cell's format. */
    @Override
    public final short getFormatIndex() {
        CellStyle style = getCellStyle();
        return style != null ? style.getDataFormatIndex() : 0;
    }

    /** The parsed formula, parsed again after it moved; null for other cells. */
    @Override
    public final FormulaToken[] getTokens() {
        if (this.cellType != 2 || this.formula == null) {
            return null;
        }
        if (this.tokens == null) {
            tryParseFormula();
        }
        return this.tokens;
    }

    /** Replaces the formula with the text of the tokens given, and keeps the tokens. */
    public final void setTokens(FormulaToken[] tokens) {
        this.tokens = tokens;
        this.formula = IoUtils.formulaToString(getBook(), tokens);
    }

    /** Drops the parsed tokens, so that the formula is parsed again. */
    public final void clearTokens() {
        this.tokens = null;
    }

    /** The text the grid shows; .xls cells keep no font runs. */
    @Override
    public final FormulaResult getFormulaResult() {
        return new FormulaResult(getCellType());
    }

    /** Moves the cell to a zero-based row (the row it is restored into). */
    @Override
    public final void setRow(int row) {
        this.rowIndex = row;
        if (this.hyperlink != null) {
            this.hyperlink.setFirstRow(row + 1);
            this.hyperlink.setLastRow(row + 1);
        }
    }
}
