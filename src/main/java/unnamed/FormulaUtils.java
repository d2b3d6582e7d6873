/*
 * Static helpers for formula text and cells: decimal and list separators that depend on the
 * locale, case-insensitive renaming of a sheet prefix inside an expression, a check for missing
 * cells or values, and a step that gives date and time formulas a date or time format while their
 * style is still General. The separators follow the JVM default locale at each call.
 * applyDateTimeFormat works through the cell's workbook to get a style with the new format and
 * assign it.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public final class FormulaUtils {

	/**
	 * Group 3 captures the column letters and group 4 the row digits, each optionally preceded by
	 * $, with an optional sheet prefix ending in '!'.
	 */
	private static Pattern cellRefPattern = Pattern.compile("((\\'?[A-Za-z0-9 -!~!@#$%^&*,]*\\'?\\!{1}){1})?\\$?([A-Za-z]+)\\$?([0-9]+)");

	/**
	 * A '.' decimal separator gives ',' as the list separator; any other gives ';', so under a
	 * German locale, whose decimal mark is ',', arguments are split by ';'.
	 */
	public static char getListSeparator()
	{
		char separator = getDecimalSeparator2()=='.' ? ',' : ';';
		return separator;
	}

	/**
	 * Matches the old name followed by '!' in any letter case and writes the new name as given:
	 * old "Data", new "Sales" turns "=data!A1+DATA!B2" into "=Sales!A1+Sales!B2". A null
	 * expression returns "".
	 */
	public static String replaceSheetName(String oldSheetName, String newSheetName, String expression) {
		String oldName = null;
		if (expression != null) {
			int index = 0;// from starting index
			oldName = oldSheetName.toLowerCase() + "!";
			StringBuilder newString = new StringBuilder(expression);
			String newName = newSheetName + "!";
			while (true) {

				int sheetNamePosition = newString.toString().toLowerCase()
						.indexOf(oldName, index);
				if (sheetNamePosition != -1) {
					newString.replace(sheetNamePosition, sheetNamePosition
							+ oldName.length(), newName);
					// Resuming after the inserted text keeps a new name that contains the old one
					// from being matched again.
					index = sheetNamePosition + newName.length();
				} else {
					return newString.toString();
				}
			}
		}
		return "";
	}

	/**
	 * The first matching test wins, in the order today(, date(, now(, time(, and only while the
	 * style's format name is General in any case. Substring matching also catches longer names:
	 * "=EDATE(A1,1)" contains "date(" and gets the date pattern.
	 */
	public static void applyDateTimeFormat(CellEvaluationContext formulaCell) {
		if (formulaCell.getFormulaText().toLowerCase().contains("today(")
				&& formulaCell.getCellStyle() != null
				&& formulaCell.getCellStyle().getFormatName()
						.equalsIgnoreCase("General")) {
			applyFormat(formulaCell,
					DateFormats
							.getDatePattern(DateFormats.dateFormats.get(0)));
		} else if (formulaCell.getFormulaText().toLowerCase()
				.contains("date(")
				&& formulaCell.getCellStyle() != null
				&& formulaCell.getCellStyle().getFormatName()
						.equalsIgnoreCase("General")) {
			applyFormat(formulaCell, DateFormats
					.getDatePattern(DateFormats.dateFormats.get(0)));
		} else if (formulaCell.getFormulaText().toLowerCase()
				.contains("now(")
				&& formulaCell.getCellStyle() != null
				&& formulaCell.getCellStyle().getFormatName()
						.equalsIgnoreCase("General")) {
			applyFormat(formulaCell, DateFormats
					.getDatePattern(DateFormats.dateFormats.get(12)));
		} else if (formulaCell.getFormulaText().toLowerCase()
				.contains("time(")
				&& formulaCell.getCellStyle() != null
				&& formulaCell.getCellStyle().getFormatName()
						.equalsIgnoreCase("General")) {
			applyFormat(formulaCell, DateFormats
					.getTimePattern(DateFormats.timeFormats.get(1)));
		}
	}

	private static void applyFormat(CellEvaluationContext cellValueStructure,
			String formatName) {

		CellStyle cellStyle = cellValueStructure.getWorkbook().getWorkbook()
				.createCellStyle(cellValueStructure.getCellStyle());
		cellStyle.setFormatName(formatName);
		cellValueStructure.setColumnIndex(cellValueStructure.getWorkbook()
				.getWorkbook().getCellStyleIndex(cellStyle));
	}

	

	/**
	 * True only for a missing cell or a null value; any non-null value counts as content.
	 */
	public static boolean isCellEmpty(SpreadsheetController sheet,int row, int column)
	{
		CellData cell = sheet.getCell(row,column);
		if(cell==null)
		{
			return true;
		}
		if(cell.getValue()==null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the JVM default locale on each call, so a change to it applies from the next call.
	 */
	public static char getDecimalSeparator2()
	{
		Locale locale = Locale.getDefault();
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(locale);

		return otherSymbols.getDecimalSeparator();
	}

}
