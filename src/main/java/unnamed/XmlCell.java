/*
 * Models one spreadsheet cell stored in an OOXML sheet row, holding a raw text value, a cell-type
 * code, a style index, an optional formula and references to shared or inline strings. Text given
 * through the setters goes through setValueInternal, which picks a type (date, percent, text,
 * formula, number or error), and then setRawValue, which stores the value for that type and parses
 * formulas. Text that looks like an e-mail or URL becomes a hyperlink, which gets a sheet
 * relationship and is registered with ContextHolder. When reading a sheet, a cell is built from an
 * element, given its inline string and formula, and then loadFromXml fills it in. All instances
 * share a static workbook, which setWorkbook must set before any parsing, styling or string
 * lookup.
 */
package unnamed;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRow;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIStringItem;

public final class XmlCell implements CellEvaluationContext {


	/**
	 * Shared by every cell. Formula parsing, style copies, shared-string lookups and hyperlink
	 * relationships all read it, so setWorkbook must run before cells are loaded or edited.
	 */
	private static transient WorkbookDocument workbook;

	/**
	 * Type code that drives every switch in this class: 0 number, 1 text, 2 formula, 3 blank, 4
	 * boolean and 5 error, matching the codes setValueInternal and loadFromXml assign.
	 */
	private int cellType;

	/**
	 * Created lazily from the static workbook the first time a formula is parsed or loaded, then
	 * reused for every later parse of this cell.
	 */
	private FormulaContext formulaContext;

	/**
	 * One formatter for all cells; getCellType uses it to render the displayed text.
	 */
	private static HSSFDataFormatter dataFormatter = new HSSFDataFormatter();

	/**
	 * Copy constructor: builds a blank cell at the target position, then gives it a new registered
	 * copy of the source style, so later style edits to either cell stay separate. The value is
	 * taken from the source's displayed text, or from "=" plus its formula text when the source is
	 * a formula. It then goes through setValueInternal with hyperlink detection on and the current
	 * style kept. With a null source the value is "" and the cell stays blank.
	 */
	public XmlCell(final XmlCell xPOICell, XPOIRow row2, final int colIndex, final int rowIndex) {
		this(row2, rowIndex, colIndex);
		if (xPOICell != null && workbook != null) {
			final CellFormatRecord copiedFormat = (CellFormatRecord) workbook.createCellStyle(XPOICellFormatsContainer.getFormat(xPOICell.styleIndex));
			XPOICellFormatsContainer.getInstance().addFormat(copiedFormat);
			this.styleIndex = copiedFormat.getIndex();
		}
		final String s = (xPOICell != null) ? xPOICell.getFormatString() : "";
		String rawValue;
		if (xPOICell != null && xPOICell.cellType == 2) {
			rawValue = "=" + xPOICell.getFormulaText();
		} else {
			rawValue = CellRefs.toLocaleDecimal(s);
		}
		this.setValueInternal(rawValue, true, true);
	}

	/**
	 * Only attaches the element as the row, cast to XPOIRow. Type, value and column stay at their
	 * defaults until loadFromXml reads them.
	 */
	public XmlCell(final XPOIStubObject xmlElement) {
		this.setRow(xmlElement);
	}

	/**
	 * Creates a blank cell (type 3, empty value) styled with the row's format. It widens the row
	 * and sheet bounds so they include this cell, then registers it in the row.
	 */
	public XmlCell(final XPOIRow row, final int rowIndex, final int colIndex) {
		this.setRow(row);
		this.cellType = 3;
		this.rawValue = "";
		this.styleIndex = row.getRowFormat();
		this.colIndex = colIndex;
		if (this.formula != null) {
			this.formula.setRow(rowIndex);
			this.formula.setColumn(this.colIndex);
		}
		final XPOISheet sheet = (XPOISheet) row.getParent();
		// Grows the row's column count to take the new column. For example, colIndex 5 on a row
		// whose last cell number is 3 sets the count to 6.
		if (colIndex > row.getLastCellNum()) {
			row.setColumnCount((short) colIndex + 1);
		}
		if (sheet != null && colIndex > sheet.getLastColumnNum()) {
			sheet.setLastColumn((short) colIndex + 1);
		}
		if (sheet != null && rowIndex > sheet.getLastRowNum()) {
			sheet.setLastRow((short) rowIndex + 1);
		}
		row.putCell(this);
	}

	// Accounting-style negatives are written in parentheses.
	private static double parseNumber(String trim) {
		// Callers only pass non-empty text, because charAt(0) fails on "". Example: "(1,234.5)"
		// becomes "-1,234.5" and parses to -1234.5. The English number format accepts the grouping
		// comma.
		if (trim.charAt(0) == '(' && trim.charAt(trim.length() - 1) == ')') {
			trim = "-" + trim.substring(1, trim.length() - 1);
		}
		Number parse;
		try {
			// Text containing "E" goes to Double.parseDouble, so exponent forms such as "1.5E3"
			// parse to 1500. The number format is used otherwise, and its ParseException is
			// rethrown as a NumberFormatException.
			if (trim.indexOf("E") == -1) {
				parse = DecimalFormat.getNumberInstance(Locale.ENGLISH).parse(trim);
			} else {
				parse = Double.parseDouble(trim);
			}
		} catch (ParseException ex) {
			throw new NumberFormatException("For input string: " + trim);
		}
		return CellRefs.normalizeNumber(parse);
	}

	// Replaces numeric external book references like [1] with the book's path and name.
	private static String resolveSheetRefs(String s) {
		// The pattern also matches "[]", whose empty digit string makes parseInt throw; that is
		// caught and the match skipped. The matcher scans the original text while the replacements
		// build up in s. Example: "[1]Sheet1!A1" becomes the workbook file path, then "[" plus
		// external link 1's name plus "]", then "Sheet1!A1".
		final Matcher matcher = Pattern.compile("\\[[1-9]*\\]").matcher(s);
		while (matcher.find()) {
			final String substring = matcher.group().substring(1, matcher.group().length() - 1);
			try {
				final Integer value = Integer.parseInt(substring);
				final String b = workbook.getExternalLinkName(value.intValue());
				// replaceAll swaps every occurrence of this bracketed number at once.
				// quoteReplacement keeps "$" and "\" in the path from being read as group
				// references.
				s = s.replaceAll("\\[" + value + "\\]", Matcher.quoteReplacement(workbook.getFilePath() + "[" + b + "]"));
			} catch (NumberFormatException ex) {
			}
		}
		return s;
	}

	/**
	 * Returns a new hyperlink when s is an e-mail address (prefixed with "mailto:", type 3) or a
	 * URL (type 1), and null for any other text. When b is false the cell is restyled with a
	 * colored, underlined copy of font 0. The link covers only this cell. It gets a hyperlink
	 * relationship in the sheet's part, which is then saved, and it is added to ContextHolder.
	 * getDataFormat dereferences row, so the cell must belong to a row.
	 */
	private XPOIHyperLink makeHyperLink(String s, final boolean b) {
		final XPOIHyperLink xpoiHyperLink = (XPOIHyperLink) this.getDataFormat();
		new UrlValidator();
		final XPOIHyperLink existingLink = (!UrlValidator.isEmail(s) && !UrlValidator.isUrl(s)) ? xpoiHyperLink : null;
		XPOIHyperLink xpoiHyperLink2 = null;
		if (UrlValidator.isEmail(s)) {
			if (!s.startsWith("mailto:")) {
				s = "mailto:" + s;
			}
			xpoiHyperLink2 = new XPOIHyperLink(s, 3);
		} else if (UrlValidator.isUrl(s)) {
			xpoiHyperLink2 = new XPOIHyperLink(s, 1);
		}
		if (xpoiHyperLink2 != null) {
			if (this.row != null && this.row.getParent() != null && this.row.getParent() instanceof XPOISheet) {
				xpoiHyperLink2.setSheetRelId(((XPOISheet) this.row.getParent()).getSheetId().getRelId());
			}
			// Inside this branch s is an e-mail address or URL, so existingLink is always null and
			// restyling depends only on b. setFormula and the copy constructor pass true to keep
			// the current look.
			if (existingLink == null && !b) {
				final CellFormatRecord cellFormat = new CellFormatRecord(XPOICellFormatsContainer.getFormat(this.styleIndex));
				XPOIFontsContainer.getInstance();
				final XPOIFont font = XPOIFontsContainer.getFont(0);
				final XPOIFont xpoiFont = new XPOIFont(font);
				xpoiFont.setColor(new XPOIColor((short) 255, (short) 0, (short) 0, (short) 255));
				xpoiFont.setUnderline(true);
				cellFormat.setFont((IFont) xpoiFont);
				this.setStyle(cellFormat);
			}
			if (xpoiHyperLink2 != null) {
				final String address = s.toLowerCase().startsWith("www.") ? "http://" + s : s;
				xpoiHyperLink2.setFirstCol(this.colIndex);
				xpoiHyperLink2.setLastCol(this.colIndex);
				final int rowIndex = this.row.getRowNum();
				xpoiHyperLink2.setFirstRow(rowIndex);
				xpoiHyperLink2.setLastRow(rowIndex);
				xpoiHyperLink2.setLabel(s);
				xpoiHyperLink2.setAddress(address);
				if (this.row != null && this.row.getParent() != null && this.row.getParent() instanceof XPOISheet) {
					final XPOISheetID sheetID = ((XPOISheet) this.row.getParent()).getSheetId();
					if (workbook != null && sheetID != null) {
						try {
							final RelationshipManager sheetRels = workbook.getDocumentPart().getRelatedPart(sheetID.getRelId()).getRelationshipManager();
							xpoiHyperLink2.setRelId(sheetRels.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", xpoiHyperLink2.getAddress(), true).getId());
							sheetRels.save();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
				ContextHolder.getInstance().addHyperlink(xpoiHyperLink2);
			}
		}
		return xpoiHyperLink2;
	}

	/**
	 * Reads the container's count before the format is added, so the stored index equals the
	 * number of formats held before the append.
	 */
	private void setStyle(final CellStyle style) {
		XPOICellFormatsContainer.getInstance();
		this.styleIndex = XPOICellFormatsContainer.getCount();
		XPOICellFormatsContainer.getInstance().addFormat((CellFormatRecord) style);
	}

	public static void setWorkbook(WorkbookDocument workbook) {
		XmlCell.workbook = workbook;
	}

	/**
	 * Core of the text setters. It handles date-formatted input first, then percentages, then
	 * chooses the type, then runs link handling when b is true, and finally stores the value
	 * through setRawValue. b2 is passed on as makeHyperLink's keep-style flag. trim is the
	 * normalized text that gets stored, while trim2 is the raw trimmed input used for the "=", "@"
	 * and "#ERROR" tests.
	 */
	private void setValueInternal(final String s, final boolean b, final boolean b2) {
		if (s == null) {
			AppLog.logErrorMessage("HSSFCell.setCellValue: input argument equals null!");
			return;
		}
		String trim = FormulaCell.normalizeInput(s).trim();
		final String trim2 = s.trim();
		if (this.rawValue == null) {
			this.rawValue = "";
		}
		final CellStyle format = XPOICellFormatsContainer.getFormat(this.styleIndex);
		String formatName = "General";
		if (format != null) {
			formatName = format.getFormatName();
		}
		// Only applies when the style's format name is a date format and the text is non-empty. A
		// successful parse stores the date as its serial number (type 0) and drops any formula. A
		// failed parse falls through to the other rules below.
		if (!trim.equals("") && HSSFDateUtil.isADateFormat(60, formatName)) {
			try {
				final double a2 = DateFormats.parseDate(trim, false);
				this.cellType = 0;
				this.formula = null;
				this.setRawValue(String.valueOf(a2), b);
				return;
			} catch (Exception ex) {
			}
		}
		// Example: "50%" parses to 50 in the default locale and becomes 0.5, and "200%" becomes
		// 2.0, which equals its floor and so is written as "2". On a ParseException the trace is
		// printed and the "%" text goes on unchanged.
		if (trim.endsWith("%")) {
			try {
				final String substring = trim.substring(0, trim.length() - 1);
				Number parse;
				if (substring.indexOf("E") == -1) {
					parse = DecimalFormat.getNumberInstance(Locale.getDefault()).parse(substring);
				} else {
					parse = Double.parseDouble(substring);
				}
				final double n = CellRefs.normalizeNumber(parse) / 100.0;
				if (n == Math.floor(n) && !Double.isInfinite(n)) {
					trim = Integer.toString((int) n);
				} else {
					trim = Double.toString(n);
				}
				trim = CellRefs.toLocaleDecimal(trim);
			} catch (ParseException ex2) {
				ex2.printStackTrace();
			}
		}
		// The checks run in this order. Text format "@" forces text unless the input starts with
		// "=". An input starting with "=" becomes a formula, unless the normalized text is only
		// "=". Numeric text becomes a number and "#ERROR" becomes an error. Anything else is
		// stored as text using the original untrimmed input.
		if (formatName.equals("@") && trim2.length() > 0 && !trim2.startsWith("=")) {
			this.cellType = 1;
		} else if (trim2 != null && trim2.startsWith("=") && !trim.equals("=")) {
			this.cellType = 2;
		} else if (FormulaCell.isNumericText(trim)) {
			this.cellType = 0;
		} else if (trim2 != null && trim2.equals("#ERROR")) {
			this.cellType = 5;
		} else {
			this.cellType = 1;
			trim = s;
		}
		// A value typed over a formula, or an undone formula, leaves the cell with the value only.
		if (this.cellType != 2) {
			this.formula = null;
		}
		// Blank text removes any link on the cell first. Non-link text makes makeHyperLink return
		// null, so plain values add nothing.
		if (b) {
			this.clearHyperLinkIfBlank(trim);
			this.makeHyperLink(trim, b2);
		}
		this.setRawValue(trim, false);
	}

	/**
	 * Parses the current formula text into parsedFormula and returns whether that worked. Any
	 * Throwable counts as a failure, and in that case parsedFormula keeps its previous tokens.
	 */
	private boolean tryParseFormula() {
		boolean b = false;
		try {
			if (this.formulaContext == null) {
				this.formulaContext = FormulaContext.create(workbook);
			}
			this.parsedFormula = FormulaParser.parseKnownFunctions(this.getFormulaText(), this.formulaContext);
			b = true;
		} catch (Throwable t) {
		}
		return b;
	}

	/**
	 * An empty or null value on a cell that has a link calls setBooleanValue(true), which removes
	 * the link and restyles the font.
	 */
	private void clearHyperLinkIfBlank(final String s) {
		if ((s == null || s.isEmpty()) && this.getDataFormat() != null) {
			this.setBooleanValue(true);
		}
	}

	@Override
	@Deprecated
	public final int getLegacyRowIndex() {
		// Gives the row's number as stored, with 1 when the cell has no row. getRowIndex gives the
		// zero-based form.
		return (this.row != null) ? this.row.getRowNum() : 1;
	}

	@Override
	public final CellStyle getCellStyle() {
		return XPOICellFormatsContainer.getFormat(this.styleIndex);
	}

	@Override
	public final NamedEntry getDataFormat() {
		// Searches in two passes. The first looks for a link spanning exactly this cell on the
		// same sheet relationship. The second takes the first link on the sheet whose range
		// contains the cell. Returns null when neither finds one.
		final Collection hyperlinks = ContextHolder.getInstance().hyperlinks;
		final XPOISheet parent = (XPOISheet) this.row.getParent();
		final int index = this.row.getRowNum();
		for (final Object entry : hyperlinks) {
			final NamedEntry namedEntry2 = (NamedEntry) entry;
			if (namedEntry2 != null && ((XPOIHyperLink) namedEntry2).getFirstCol() == this.colIndex && ((XPOIHyperLink) namedEntry2).getLastCol() == this.colIndex && ((XPOIHyperLink) namedEntry2).getFirstRow() == index && ((XPOIHyperLink) namedEntry2).getLastRow() == index && ((XPOIHyperLink) namedEntry2).getSheetRelId() != null && ((XPOIHyperLink) namedEntry2).getSheetRelId().equals(parent.getSheetId().getRelId())) {
				return namedEntry2;
			}
		}
		for (final Object entry : hyperlinks) {
			final NamedEntry namedEntry2 = (NamedEntry) entry;
			if (namedEntry2 != null && ((XPOIHyperLink) namedEntry2).getSheetRelId() != null && parent != null && parent.getSheetId() != null && ((XPOIHyperLink) namedEntry2).getSheetRelId().equals(parent.getSheetId().getRelId()) && new CellRange3(((XPOIHyperLink) namedEntry2).getFirstRow(), ((XPOIHyperLink) namedEntry2).getFirstCol(), ((XPOIHyperLink) namedEntry2).getLastRow(), ((XPOIHyperLink) namedEntry2).getLastCol(), parent.getWorkbook().indexOfSheet(parent)).containsCell(index, this.colIndex)) {
				return namedEntry2;
			}
		}
		return null;
	}

	@Override
	public final ChartSheetModel getWorkbook() {
		return (XPOISheet) this.row.getParent();
	}

	public final RichTextString getRichText() {
		// An inline string wins over the shared-string item.
		return (this.inlineString != null) ? this.inlineString : this.getStringItem();
	}

	public final CellFormula getFormula() {
		return this.formula;
	}

	/**
	 * Stores the text of the value the cell's formula last evaluated to; the formula is kept.
	 */
	public final void setCachedResult(final String result) {
		// Ignored unless the cell is a formula. setRawValue never writes rawValue for formulas, so
		// rawValue only holds a result that arrives this way or from the file.
		if (this.cellType == 2) {
			this.rawValue = result;
		}
	}

	/**
	 * Gives the formula text when a formula with non-null text exists, and otherwise the raw
	 * value, so a null formula text falls back to the cached result.
	 */
	public final String getCachedValue() {
		String formulaText;
		if (this.formula != null) {
			this.getLegacyRowIndex();
			formulaText = this.formula.getFormulaText();
			if (formulaText == null) {
				formulaText = this.rawValue;
			}
		} else {
			formulaText = this.rawValue;
		}
		return formulaText;
	}

	public final String toAddress(final int n) {
		return CellRefs.formatRef(n, this.colIndex);
	}

	@Override
	public final Date getDateValue() {
		// Blank cells give null. Otherwise the numeric value is read as a 1900-based date serial,
		// so the same exceptions as getNumericValue apply.
		return (this.cellType == 3) ? null : HSSFDateUtil.getJavaDate(this.getNumericValue(), false);
	}

	@Override
	public final HSSFDataFormatter getDataFormatter() {
		return XmlCell.dataFormatter;
	}

	public final XPOIInlineString getInlineString() {
		return this.inlineString;
	}

	/**
	 * stringIndex -1 means no shared item, but the field starts at 0 until setRawValue or
	 * loadFromXml assigns it. Any failure in the lookup is swallowed and gives null.
	 */
	public final XPOIStringItem getStringItem() {
		XPOIStringItem item = null;
		if (this.stringIndex != -1) {
			try {
				final Integer value = this.stringIndex;
				item = (XPOIStringItem) workbook.getConfig().objectIds.get(value);
			} catch (Exception e) {
			}
		}
		return item;
	}

	@Override
	public final short getFormatIndex() {
		return 0 ;
	}

	public final void resolveStringItem() {
		// Only runs for text or blank cells that have no string index. rawValue must then hold an
		// integer, since parseInt throws NumberFormatException for anything else, "" included.
		if (this.stringIndex == -1 && (this.cellType == 1 || this.cellType == 3) && this.rawValue != null) {
			final int parseInt = Integer.parseInt(this.rawValue);
			this.stringIndex = workbook.getStringIndex(parseInt);
		}
	}

	@Override
	public final void setByteValue(final byte b) {
		// Turns the cell into an error, storing both the code and its display text from
		// ErrorCodes.
		this.cellType = 5;
		this.errorCode = b;
		this.rawValue = ErrorCodes.getErrorText(b);
	}

	@Override
	public final void setNumericValue(final double n) {
		// Whole numbers are written as a typed number or a formula result is, 15 rather than 15.0.
		this.setValueInternal(CellRefs.toLocaleDecimal(ValueToken.formatNumber(n)), true, false);
	}

	@Override
	public final void setIntValue(int cellType) {
		// A number given back its text type (after a copy, a fill or an undo) keeps the text it was
		// just given, not an older string of the cell.
		final boolean toText = cellType == 1 && this.cellType == 0;
		// Accepts any code without checking it. The numeric-to-text case rewrites the value
		// through setRawValue, which resets stringIndex to -1 when there is no inline string, so
		// getStringItem no longer finds a stale shared item.
		this.cellType = cellType;
		if (toText) {
			this.setRawValue(this.rawValue, false);
		}
	}

	@Override
	public final void copyCellFrom(final CellEvaluationContext cellEvaluationContext, final boolean b) {
		// Copies only the source cell's hyperlink, not its value. With no source link,
		// setBooleanValue(false) removes this cell's own link without restyling. When b is true
		// the source link object itself is moved here; otherwise a new link with the same address
		// and type is made.
		if (cellEvaluationContext != null) {
			final XPOIHyperLink xpoiHyperLink = (XPOIHyperLink) cellEvaluationContext.getDataFormat();
			if (xpoiHyperLink == null) {
				this.setBooleanValue(false);
				return;
			}
			final XPOIHyperLink xpoiHyperLink2 = b ? xpoiHyperLink : new XPOIHyperLink(xpoiHyperLink.getAddress(), xpoiHyperLink.getType());
			xpoiHyperLink2.setFirstRow(this.getLegacyRowIndex());
			xpoiHyperLink2.setLastRow(this.getLegacyRowIndex());
			xpoiHyperLink2.setFirstCol(this.colIndex);
			xpoiHyperLink2.setLastCol(this.colIndex);
			xpoiHyperLink2.setLabel(xpoiHyperLink.getLabel());
			xpoiHyperLink2.setLocation(xpoiHyperLink.getLocation());
			xpoiHyperLink2.setAddress(xpoiHyperLink.getAddress());
			if (this.row != null && this.row.getParent() != null && this.row.getParent() instanceof XPOISheet) {
				final XPOISheetID sheetID = ((XPOISheet) this.row.getParent()).getSheetId();
				if (workbook != null && sheetID != null) {
					try {
						final RelationshipManager sheetRels = workbook.getDocumentPart().getRelatedPart(sheetID.getRelId()).getRelationshipManager();
						xpoiHyperLink2.setRelId(sheetRels.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", xpoiHyperLink2.getAddress(), true).getId());
						sheetRels.save();
						// The sheet relationship id is set only after the relationship was added
						// and saved, so after an IOException the link has none and getDataFormat
						// cannot match it.
						xpoiHyperLink2.setSheetRelId(sheetID.getRelId());
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			ContextHolder.getInstance().addHyperlink(xpoiHyperLink2);
		}
	}

	/**
	 * Attach the formula before loadFromXml, because type detection there checks whether formula
	 * is set.
	 */
	public final void setFormulaObject(final CellFormula xPOICellFormula) {
		this.formula = xPOICellFormula;
		this.tryParseFormula();
	}

	@Override
	public final void setStringValue(final String s) {
		this.setValueInternal(s, true, false);
	}

	@Override
	public final void replaceText(final String s, final String s2) {
		this.replaceTextMatchCase(s, s2, false);
	}

	@Override
	public final void replaceTextMatchCase(final String b, final String s, final boolean b2) {
		// The link is built from the replacement text, and its label is then overwritten with the
		// first argument. b2 is passed to makeHyperLink as its keep-style flag.
		final XPOIHyperLink hyperLink = this.makeHyperLink(s, b2);
		if (hyperLink != null) {
			hyperLink.setLabel(b);
		}
	}

	/**
	 * Stores a value already typed by cellType. When b is true it first runs the blank-link
	 * removal and hyperlink detection, with restyling allowed.
	 */
	public final void setRawValue(String rawValue, final boolean b) {
		if (b) {
			this.clearHyperLinkIfBlank(rawValue);
			this.makeHyperLink(rawValue, false);
		}
		switch (this.cellType) {
			case 5:
				// Error and blank cells store null as "".
				if (rawValue != null) {
					this.rawValue = rawValue;
					break;
				}
				this.rawValue = "";
				break;
			case 2:
				// The volatile flag is decided only when the formula object is first created, by a
				// case-insensitive search for "now(", "today(" or "rand(". A later edit to an
				// existing formula keeps the old flag.
				if (this.formula == null) {
					this.formula = new CellFormula(workbook, (XPOISheet) this.row.getParent());
					if (rawValue != null && (rawValue.toLowerCase().contains("now(") || rawValue.toLowerCase().contains("today(") || rawValue.toLowerCase().contains("rand("))) {
						this.formula.setVolatile(true);
					}
				}
				this.formula.setFormulaText(rawValue);
				this.formula.setRow(this.getLegacyRowIndex());
				this.formula.setColumn(this.colIndex);
				// On success the text is rebuilt from the parsed tokens, so the stored formula is
				// in normalized form. On failure the cell becomes error 29 through setByteValue,
				// while the formula object remains.
				if (this.tryParseFormula()) {
					this.formula.setFormulaText(FormulaTextBuilder.build(workbook, this.parsedFormula));
					break;
				}
				this.setByteValue((byte) 29);
				break;
			case 3:
				if (rawValue != null) {
					this.rawValue = rawValue;
					break;
				}
				this.rawValue = "";
				break;
			case 0:
				// Numbers are stored with the decimal separator converted back from the locale
				// form that setNumericValue and the copy constructor produce.
				this.rawValue = CellRefs.fromLocaleDecimal(rawValue);
				break;
			case 1:
				// With an inline string, both it and rawValue get the text. Otherwise stringIndex
				// is set to -1 so getStringItem stops returning an old shared item.
				if (this.inlineString != null) {
					this.inlineString.setText(rawValue);
					this.rawValue = rawValue;
					break;
				}
				this.rawValue = rawValue;
				this.stringIndex = -1;
				break;
			case 4:
				if (rawValue != null) {
					// Only "1" and "TRUE" (case-sensitive here) become "TRUE"; any other non-null
					// text becomes "FALSE".
					if (!"1".equals(rawValue) && !"TRUE".equals(rawValue)) {
						this.rawValue = "FALSE";
						break;
					}
					this.rawValue = "TRUE";
					break;
				} else {
					this.rawValue = "";
					break;
				}
			default:
				this.rawValue = "";
				break;
		}
	}

	public final void setRow(final XPOIStubObject row) {
		this.row = (XPOIRow) row;
	}

	/**
	 * Error code read by getByteValue, set by setByteValue or by loadFromXml when the raw text
	 * matches a known error text.
	 */
	private int errorCode;

	/**
	 * Index into XPOICellFormatsContainer. Several oddly named accessors (setColumnIndex,
	 * getSheetIndex, getCachedStyleIndex) read or write this same field.
	 */
	private int styleIndex;

	/**
	 * Text form of the value: the number, boolean, error text or plain text itself, a
	 * shared-string index before resolution, or a formula's cached result.
	 */
	private String rawValue;

	/**
	 * Column position as stored. getColumnIndex reports it one lower, and getLegacySheetIndex
	 * returns it unchanged.
	 */
	private int colIndex;

	private CellFormula formula;

	/**
	 * Key into the workbook config's object-id map for the shared-string item. -1 means none.
	 */
	private int stringIndex;

	/**
	 * Shared-string index parsed from the file for t="s" or t="inlineStr" cells, kept after being
	 * mapped to stringIndex.
	 */
	private int sharedIndex;

	private boolean shared;

	private XPOIRow row;

	/**
	 * Tokens from the last successful parse. The accessor pair below locks on this, while
	 * tryParseFormula and clearParsedFormula write it without a lock.
	 */
	private FormulaToken[] parsedFormula;

	private XPOIInlineString inlineString;

	public final void setInlineString(final XPOIInlineString inlineString) {
		this.inlineString = inlineString;
	}

	public final void setParsedFormula(final FormulaToken[] parsedFormula) {
		synchronized (this) {
			this.parsedFormula = parsedFormula;
		}
	}

	public final boolean isShared() {
		return this.shared;
	}

	public final FormulaToken[] getParsedFormula() {
		synchronized (this) {
			return this.parsedFormula;
		}
	}

	@Override
	public final byte getByteValue() {
		return (byte) this.errorCode;
	}

	@Override
	public final double getNumericValue() {
		// Numbers and formula results parse rawValue with parseNumber, so "(12)" gives -12. Text
		// and blank give 0, and a boolean gives 1 or 0. A formula with no cached result throws, as
		// do errors and unknown types.
		double parseNumber = 0.0;
		switch (this.cellType) {
			case 0:
				if (this.rawValue != null && !this.rawValue.equals("")) {
					parseNumber = parseNumber(this.rawValue);
					break;
				}
				break;
			case 1:
				break;
			case 3:
				break;
			case 2:
				if (this.rawValue != null && !this.rawValue.equals("")) {
					parseNumber = parseNumber(this.rawValue);
					break;
				}
				throw new IllegalStateException("Cannot get a NumericCellValue");
			case 4:
				if (this.rawValue != null && !this.rawValue.equals("")) {
					parseNumber = (this.getBooleanValue() ? 1 : 0);
					break;
				}
				break;
			default:
				throw new IllegalStateException("Cannot get a NumericCellValue from a cell with type " + this.cellType);
		}
		return parseNumber;
	}

	@Override
	public final int getRowIndex() {
		// The zero-based row: row number 5 gives 4, while row number 0 or no row gives 0.
		int n = 0;
		if (this.row != null) {
			n = this.row.getRowNum() - 1;
		}
		return (n >= 0) ? n : 0;
	}

	@Override
	public final String getFormulaText() {
		String resolveSheetRefs;
		// Bracketed external book numbers in the formula are expanded to path and name by
		// resolveSheetRefs. Without a formula, the raw value is returned as is.
		if (this.formula != null) {
			this.getLegacyRowIndex();
			resolveSheetRefs = this.formula.getFormulaText();
			if (CellFormula.hasExternalReference(resolveSheetRefs)) {
				resolveSheetRefs = resolveSheetRefs(resolveSheetRefs);
			}
		} else {
			resolveSheetRefs = this.rawValue;
		}
		return resolveSheetRefs;
	}

	public final void clearParsedFormula() {
		this.parsedFormula = null;
	}

	@Override
	public final void setColumnIndex(final int styleIndex) {
		// Sets the style index directly, without copying or registering a format.
		this.styleIndex = styleIndex;
	}

	@Override
	public final void setFormula(final String s) {
		// Same path as a typed value, but with keep-style on, so a link found in the text doesn't
		// restyle the cell.
		this.setValueInternal(s, true, true);
	}

	@Override
	public final void replaceFormulaText(final String s, final String s2) {
		// Renames sheet s to s2 inside the formula text. Without a formula the result is computed
		// and then discarded.
		final String replaceSheetName = FormulaUtils.replaceSheetName(s, s2, this.getFormulaText());
		if (this.formula != null) {
			this.formula.setFormulaText(replaceSheetName);
		}
	}

	/**
	 * Fills the cell from an element's "text", "r", "s" and "t" attributes. The static workbook,
	 * the row, any inline string and any formula must already be set, because type detection and
	 * string lookup read them. A "t" value it does not know logs and throws a RuntimeException.
	 * Ends by putting the cell into its row unless it is plainly empty.
	 */
	public final void loadFromXml(final XPOIStubObject xmlElement) {
		if (this.formulaContext == null) {
			this.formulaContext = FormulaContext.create(workbook);
		}
		final String attribute = xmlElement.getAttribute("text");
		if (attribute != null) {
			this.rawValue = XmlEscape.unescape(attribute);
		}
		final String attribute2 = xmlElement.getAttribute("r");
		if (attribute2 != null) {
			this.colIndex = CellRefs.parseColumnIndex(attribute2);
		}
		final String attribute3 = xmlElement.getAttribute("s");
		if (attribute3 != null) {
			this.styleIndex = Integer.parseInt(attribute3);
		}
		final String attribute4 = xmlElement.getAttribute("t");
		// With no "t", the type is guessed from content. English-locale numeric text is a number,
		// other non-empty text is text, and an empty value is blank. The inline string is checked
		// before the raw value.
		if (attribute4 == null) {
			if (this.inlineString != null && this.inlineString.getText() != null) {
				final String b = this.inlineString.getText();
				if (FormulaCell.isNumber(b, Locale.ENGLISH)) {
					this.cellType = 0;
				} else if (!"".equals(b)) {
					this.cellType = 1;
				} else {
					this.cellType = 3;
				}
			} else if (this.rawValue != null) {
				if (FormulaCell.isNumber(this.rawValue, Locale.ENGLISH)) {
					this.cellType = 0;
				} else if (!"".equals(this.rawValue)) {
					this.cellType = 1;
				} else {
					this.cellType = 3;
				}
			} else if (this.formula != null) {
				this.cellType = 0;
			} else {
				this.cellType = 3;
			}
		} else if (attribute4.equals("b")) {
			this.cellType = 4;
		} else if (attribute4.equals("e")) {
			this.cellType = 5;
		} else if (attribute4.equals("inlineStr")) {
			this.cellType = 1;
		} else if (attribute4.equals("n")) {
			this.cellType = 0;
		} else if (attribute4.equals("s")) {
			this.shared = true;
			this.cellType = 1;
		} else if (attribute4.equals("str")) {
			this.cellType = 2;
		} else {
			AppLog.logErrorMessage("XPOICell.setCellType() = I have no idea what type that is!");
			throw new RuntimeException("I have no idea what type that is!");
		}
		// A formula element overrides the content-based guess above, so a cell without t (or with
		// the default t="n") that has a formula always ends up type 2.
		if ((attribute4 == null || attribute4.equals("n")) && this.formula != null) {
			this.cellType = 2;
		}
		final ArrayList<String> errorTexts = ErrorCodes.getErrorTexts();
		// Raw text equal to a known error text records its code, whatever the type, so
		// getByteValue can report it.
		if (this.rawValue != null) {
			for (int i = 0; i < errorTexts.size(); ++i) {
				final String s = errorTexts.get(i);
				if (this.rawValue.equals(s)) {
					this.errorCode = ErrorCodes.getErrorCode(this.rawValue);
				}
			}
		}
		// For these types the raw value is an index into the string table. Non-numeric values are
		// ignored, leaving stringIndex unchanged.
		if ("inlineStr".equals(attribute4) || "s".equals(attribute4)) {
			final String rawValue = this.rawValue;
			if (rawValue != null) {
				try {
					this.sharedIndex = Integer.parseInt(rawValue);
					this.stringIndex = workbook.getStringIndex(this.sharedIndex);
				} catch (NumberFormatException ex) {
				}
			}
		}
		// The formula's row and column come from the "r" reference, such as "C7".
		if (this.formula != null) {
			this.formula.setColumn(CellRefs.parseColumnIndex(attribute2));
			this.formula.setRow(CellRefs.parseRowIndex(attribute2));
		}
		if (this.formula != null) {
			if (FormulaCache.shouldTrack(this.getFormulaText())) {
				FormulaCache.getInstance();
				FormulaCache.track(this);
			}
			this.tryParseFormula();
		}
		// Only cells with a non-default style or some content are attached to the row.
		final CellFormatRecord cellFormat = XPOICellFormatsContainer.getFormat(this.styleIndex);
		// A cell counts as plainly empty when its style index is 0 or less and it has no format,
		// or a format with font, fill and border id 0, and its displayed text is "". For example,
		// style 3 always attaches, while style 0 with empty text does not.
		final boolean b = this.styleIndex <= 0 && (cellFormat == null || (cellFormat.getFontId() == 0 && cellFormat.getFillId() == 0 && cellFormat.getBorderId() == 0 && this.getFormatString().equals("")));
		if (!b) {
			this.row.putCell(this);
		}
	}

	@Override
	public final void setBooleanValue(final boolean b) {
		// Always removes the link found at this cell. When b is true it also restyles the cell
		// with a recolored copy of font 0. The boolean value itself is never stored.
		final NamedEntry dataFormat = this.getDataFormat();
		ContextHolder.getInstance();
		ContextHolder.removeHyperlink(dataFormat);
		if (b) {
			final CellFormatRecord cellFormat = new CellFormatRecord(XPOICellFormatsContainer.getFormat(this.styleIndex));
			XPOIFontsContainer.getInstance();
			final XPOIFont font = XPOIFontsContainer.getFont(0);
			final XPOIFont xpoiFont = new XPOIFont(font);
			xpoiFont.setColor(new XPOIColor((short) 255, (short) 0, (short) 0, (short) 0));
			cellFormat.setFont((IFont) xpoiFont);
			this.setStyle(cellFormat);
		}
	}

	@Override
	public final boolean getBooleanValue() {
		boolean b = false;
		// A formula result "1" or "TRUE" gives true, and "0" or "FALSE" gives false, both ignoring
		// case. Any other formula result throws, as do number, text and error cells. Blank gives
		// false.
		switch (this.cellType) {
			case 2:
				if (this.rawValue == null || (!this.rawValue.equals("1") && !this.rawValue.equalsIgnoreCase("TRUE"))) {
					if (this.rawValue != null && (this.rawValue.equals("0") || this.rawValue.equalsIgnoreCase("FALSE"))) {
						b = false;
						break;
					}
					throw new IllegalStateException("Cannot get a BooleanCellValue");
				}
				b = true;
				break;
			case 3:
				b = false;
				break;
			case 4:
				if (this.rawValue != null && (this.rawValue.equals("1") || this.rawValue.equalsIgnoreCase("TRUE"))) {
					b = true;
					break;
				}
				b = false;
				break;
			default:
				throw new IllegalStateException("Cannot get a BooleanCellValue");
		}
		return b;
	}

	@Override
	@Deprecated
	public final int getLegacySheetIndex() {
		return this.colIndex;
	}

	@Override
	public final String getFormatString() {
		String rawValue = "";
		// Builds the displayed text by type. Text comes from the inline string, else the joined
		// runs of the shared item, else the raw value. Formula results are XML-unescaped. Booleans
		// show "TRUE" only for "1" or "TRUE". Unknown types give "".
		switch (this.cellType) {
			case 1:
				if (this.inlineString != null) {
					rawValue = this.inlineString.getText();
					break;
				}
				if (this.getStringItem() != null) {
					rawValue = "";
					final XPOIStringItem stringItem = this.getStringItem();
					if (stringItem != null) {
						rawValue = stringItem.joinRichTextRuns();
						break;
					}
					break;
				} else {
					rawValue = this.rawValue;
					break;
				}
			case 2:
				if (this.rawValue != null) {
					rawValue = XmlEscape.unescape(this.rawValue);
					break;
				}
				rawValue = "";
				break;
			case 3:
				if (this.rawValue != null) {
					rawValue = this.rawValue;
					break;
				}
				rawValue = "";
				break;
			case 0:
				rawValue = this.rawValue;
				break;
			case 4:
				if (this.rawValue != null) {
					rawValue = (this.rawValue.equals("1") || this.rawValue.equals("TRUE")) ? "TRUE" : "FALSE";
					break;
				}
				rawValue = "";
				break;
			case 5:
				if (this.rawValue != null) {
					rawValue = this.rawValue;
					break;
				}
				rawValue = "";
				break;
			case 6:
				rawValue = "";
				break;
		}
		return rawValue;
	}

	@Override
	public final void setFormatIndex(final int styleIndex) {
		// Also clears the rich-text runs of the inline or shared string, so the text carries no
		// run-level formatting that would override the new style.
		this.styleIndex = styleIndex;
		final XPOIStringItem stringItem = this.getStringItem();
		final XPOIInlineString inlineString = this.inlineString;
		if (stringItem != null || inlineString != null) {
			List<XPOIRichTextRun> list;
			if (inlineString != null) {
				list = inlineString.getRichTextRuns();
			} else {
				list = stringItem.getRichTextRuns();
			}
			if (list != null) {
				list.clear();
			}
		}
	}

	@Override
	public final void setFormatString(final String s) {
		// Stores text with b false, so no hyperlink detection or link removal happens.
		this.setValueInternal(s, false, false);
	}

	@Override
	public final boolean isDateFormatted() {
		// True only when the raw value is null or empty; the style is not read.
		return this.rawValue == null || this.rawValue.length() == 0;
	}

	@Override
	public final int getColumnIndex() {
		// colIndex 3 gives 2.
		return this.colIndex - 1;
	}

	@Override
	public final String getCellType() {
		// Renders through the shared formatter, then replaces the won sign (U+20A9) with its
		// full-width form (U+FFE6).
		return XmlCell.dataFormatter.formatCellValue(this).replace("\u20a9", "\uffe6");
	}

	@Override
	public final int getResultType() {
		// For formulas the cached result decides: numeric text gives 0, and anything else, null
		// included, gives 1.
		if (this.cellType != 2) {
			return this.cellType;
		}
		return this.rawValue != null && FormulaCell.isNumericText(this.rawValue) ? 0 : 1;
	}

	public final void setColIndex(final int colIndex) {
		this.colIndex = colIndex;
	}

	@Override
	public final void setLegacyText(final String s) {
		// Reuses the id of a registered format whose pattern equals s, and otherwise takes the
		// next free id. Example: if "0.00" is already registered under 2, id 2 is used. A style is
		// then created from the current one and given that id, and the cell switches to its index.
		final HashMap<Integer, String> formats = NumberFormatRegistry.getFormats();
		int b = NumberFormatRegistry.getNextFormatId();
		for (final Map.Entry<Integer, String> entry : formats.entrySet()) {
			if (entry.getValue().equals(s)) {
				b = entry.getKey().intValue();
				break;
			}
		}
		final CellFormatRecord cellFormat = XPOICellFormatsContainer.getFormat(this.styleIndex);
		final CellStyle style = workbook.createCellStyle(cellFormat);
		NumberFormatRegistry.register(b, s);
		((CellFormatRecord) style).setFormatId(b);
		this.setFormatIndex(workbook.getCellStyleIndex(style));
	}

	@Override
	public final int getLastRowIndex() {
		// Returns the cell-type code.
		return this.cellType;
	}

	@Override
	public final int getErrorCode() {
		// Infers a type code from the raw text alone. Null gives 3. English-locale numeric text
		// gives 0, or 4 in a boolean cell. A known error text gives 5, "true" or "false" in any
		// case keeps 4, and other text gives 1. For example, "12" in a type-4 cell gives 4, and
		// "abc" gives 1.
		int n = 4;
		if (this.rawValue == null) {
			n = 3;
		} else if (FormulaCell.isNumber(this.rawValue, Locale.ENGLISH)) {
			if (this.cellType == 4) {
				n = 4;
			} else {
				n = 0;
			}
		} else if (ErrorCodes.getErrorCode(this.rawValue) != -1) {
			n = 5;
		} else if (!this.rawValue.equalsIgnoreCase("TRUE") && !this.rawValue.equalsIgnoreCase("FALSE")) {
			n = 1;
		}
		return n;
	}

	@Override
	public final int getSheetIndex() {
		return this.styleIndex;
	}

	public final int getCachedStyleIndex() {
		return this.styleIndex;
	}

	public final int getRowRecordIndex() {
		// Returns the row's format index, or 0 when there is no row.
		return (this.row != null && this.row instanceof XPOIRow) ? this.row.getRowFormat() : 0;
	}

	public final int getSharedIndex() {
		return this.sharedIndex;
	}

}
