package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.util.CellReference;

/**
 * Walks every formula cell of a workbook and collects the cells its formulas refer to, each named
 * with its sheet (an unprefixed reference names the formula's own sheet).
 */
abstract class FormulaReferenceCollector {

	/** Optional sheet prefix ending in '!', then an A1 style reference with optional '$' markers. */
	private static final Pattern REFERENCE = Pattern.compile("((?:'(?:[^']|'')+'|[A-Za-z0-9_.]+)!)?\\$?[A-Za-z]{1,3}\\$?[0-9]+");

	private final ChartWorkbook book;

	FormulaReferenceCollector(ChartWorkbook book) {
		this.book = book;
	}

	final HashSet<SheetReference> collect() {
		HashSet<SheetReference> references = new HashSet<SheetReference>();
		for (int sheetIndex = 0; sheetIndex < book.getSheetCount(); sheetIndex++) {
			String sheetName = book.getSheetName(sheetIndex);
			Iterator<ChartRow> rows = book.getSheet(sheetIndex).rowIterator();
			while (rows.hasNext()) {
				ChartRow row = rows.next();
				if (row == null) {
					continue;
				}
				Iterator<CellEvaluationContext> cells = row.cellIterator();
				while (cells.hasNext()) {
					CellEvaluationContext cell = cells.next();
					String formula = cell != null ? cell.getFormulaText() : null;
					if (formula != null && formula.length() > 0) {
						addReferences(formula, sheetName, references);
					}
				}
			}
		}
		return references;
	}

	private static void addReferences(String formula, String sheetName, HashSet<SheetReference> references) {
		Matcher matcher = REFERENCE.matcher(formula);
		while (matcher.find()) {
			// Skips matches inside a longer name, such as the "A1" of "XA1B".
			int start = matcher.start();
			int end = matcher.end();
			if ((start > 0 && Character.isLetterOrDigit(formula.charAt(start - 1)))
					|| (end < formula.length() && (Character.isLetterOrDigit(formula.charAt(end)) || formula.charAt(end) == '('))) {
				continue;
			}
			try {
				CellReference parsed = new CellReference(matcher.group());
				String sheet = parsed.getSheetName() != null ? parsed.getSheetName() : sheetName;
				references.add(new CellReference(sheet, parsed.getRow(), parsed.getCol(), true, true));
			} catch (CellReference.NotSupportCellReferenceException e) {
				// References into other workbooks are not collected.
			}
		}
	}
}
