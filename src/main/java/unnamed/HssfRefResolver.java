package unnamed;

import java.util.HashSet;

/**
 * Collects the cells the formulas of a binary .xls workbook (XlsStyleSource) refer to, for the conditional format resolver.
 * isReady tells whether a collection has finished and not been released since.
 */
public final class HssfRefResolver extends FormulaReferenceCollector {

	private static volatile boolean ready;

	public HssfRefResolver(XlsStyleSource book) {
		super(book);
	}

	public static HashSet<SheetReference> collectReferences(XlsStyleSource book, HssfRefResolver resolver) {
		ready = false;
		HashSet<SheetReference> references = resolver.collect();
		ready = true;
		return references;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void release() {
		ready = false;
	}
}
